/*
 * Exposes the DAO's letters as a read-only StateFlow, which starts as an empty list and is updated
 * by a collector while viewModelScope is alive.
 */
package com.valdalio.videocallsanta.callsantaclaus.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valdalio.videocallsanta.callsantaclaus.database.letter.LetterDao
import com.valdalio.videocallsanta.callsantaclaus.database.letter.LetterModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SelectLetterViewModel(private val dao: LetterDao) : ViewModel() {

    internal val _letterModelState = MutableStateFlow<List<LetterModel>>(emptyList())
    val letterModelState: StateFlow<List<LetterModel>> = _letterModelState

    init {
        viewModelScope.launch(Dispatchers.IO) {
            dao.getAllLetterFlow().collect(LetterStateCollector(this@SelectLetterViewModel))
        }
    }

    /**
     * The update runs on the IO dispatcher and gives the caller no completion signal. A change is
     * seen only when the DAO flow emits again.
     */
    fun updateStateLetter(letterModel: LetterModel) {
        viewModelScope.launch(Dispatchers.IO) {
            dao.updateLetter(letterModel)
        }
    }
}
