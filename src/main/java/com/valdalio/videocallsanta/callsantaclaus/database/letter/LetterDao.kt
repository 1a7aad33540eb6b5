/*
 * Room access for LetterModel rows: a Flow of the whole table, a bulk insert that overwrites rows
 * with the same key, a delete of every row, and an update of one row by primary key.
 */
package com.valdalio.videocallsanta.callsantaclaus.database.letter

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface LetterDao {

    /**
     * Room emits the full list again whenever the table changes.
     */
    @Query("SELECT * FROM LetterModel")
    fun getAllLetterFlow(): Flow<List<LetterModel>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllLetter(letters: List<LetterModel>)

    @Query("DELETE FROM LetterModel")
    fun deleteAllLetter()

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateLetter(letter: LetterModel)

}
