/*
 * Copies each list that the character flow emits into SelectCharacterViewModel's state flow,
 * replacing the previous list.
 */
package com.valdalio.videocallsanta.callsantaclaus.view_model

import com.valdalio.videocallsanta.callsantaclaus.database.character.CharacterModel

import kotlinx.coroutines.flow.FlowCollector

internal class CharacterStateCollector(private val model: SelectCharacterViewModel) : FlowCollector<List<CharacterModel>> {
    override suspend fun emit(value: List<CharacterModel>) {
        model._characterModelState.value = value
    }
}
