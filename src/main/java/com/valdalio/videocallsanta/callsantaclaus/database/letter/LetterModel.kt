/*
 * Room entity for one letter. An id of 0 lets Room assign the key on insert, and the defaults
 * allow building a letter with no arguments.
 */
package com.valdalio.videocallsanta.callsantaclaus.database.letter

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.valdalio.videocallsanta.callsantaclaus.activity.letter.LetterType

@Entity
data class LetterModel(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var nameTheme: String = "Theme1Activity",
    var image: Int = 0,
    var type: LetterType = LetterType.DEFAULT
)
