/*
 * Builds the app's view models and gives each database-backed one its DAO from the shared Database
 * instance. create tests the requested class against each known type in order and casts the new
 * instance to T; the cast holds because the built type is the one that matched. Any other class
 * throws IllegalArgumentException.
 */
package com.valdalio.videocallsanta.callsantaclaus.view_model

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valdalio.videocallsanta.callsantaclaus.database.Database

class ViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(SelectLetterViewModel::class.java) -> SelectLetterViewModel(
                Database.getInstance(context).letterDao()
            ) as T

            modelClass.isAssignableFrom(SelectSantaViewModel::class.java) -> SelectSantaViewModel(
                Database.getInstance(context).callDao()
            ) as T

            modelClass.isAssignableFrom(SelectCharacterViewModel::class.java) -> SelectCharacterViewModel(
                Database.getInstance(context).characterDao()
            ) as T

            // CommonVM takes no constructor arguments and needs no DAO.
            modelClass.isAssignableFrom(CommonVM::class.java) -> CommonVM() as T

            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
