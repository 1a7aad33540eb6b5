/*
 * Exposes the DAO's characters as a read-only StateFlow and writes single-character updates on the
 * IO dispatcher. The StateFlow starts as an empty list, and a collector started in init updates it
 * while viewModelScope is alive.
 */
package com.valdalio.videocallsanta.callsantaclaus.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valdalio.videocallsanta.callsantaclaus.database.character.CharacterDao
import com.valdalio.videocallsanta.callsantaclaus.database.character.CharacterModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SelectCharacterViewModel(private val dao: CharacterDao) : ViewModel() {

    internal val _characterModelState = MutableStateFlow<List<CharacterModel>>(emptyList())
    val characterModelState: StateFlow<List<CharacterModel>> = _characterModelState

    init {
        viewModelScope.launch(Dispatchers.IO) {
            dao.getAllCharacterFlow().collect(CharacterStateCollector(this@SelectCharacterViewModel))
        }
    }

    fun updateStateCharacter(characterModel: CharacterModel, onCompletion: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            dao.update(characterModel)
        }.invokeOnCompletion {
            onCompletion.invoke()
        }
    }
}
