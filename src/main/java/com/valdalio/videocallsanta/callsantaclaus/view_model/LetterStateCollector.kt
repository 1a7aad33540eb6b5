/*
 * Copies each list that the letter flow emits into SelectLetterViewModel's state flow, replacing
 * the previous list.
 */
package com.valdalio.videocallsanta.callsantaclaus.view_model

import com.valdalio.videocallsanta.callsantaclaus.database.letter.LetterModel

import kotlinx.coroutines.flow.FlowCollector

internal class LetterStateCollector(private val model: SelectLetterViewModel) : FlowCollector<List<LetterModel>> {
    override suspend fun emit(value: List<LetterModel>) {
        model._letterModelState.value = value
    }
}
