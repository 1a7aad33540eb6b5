/*
 * Room DAO for character_tb: a Flow that emits the full list and re-emits whenever the table
 * changes, plus row update, full wipe and bulk insert.
 */
package com.valdalio.videocallsanta.callsantaclaus.database.character

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface CharacterDao {

    @Query("SELECT * FROM character_tb")
    fun getAllCharacterFlow(): Flow<List<CharacterModel>>

    @Update
    fun update(model: CharacterModel)

    @Query("DELETE FROM character_tb")
    fun deleteAllCharacter()

    @Insert
    fun insertAll(list: List<CharacterModel>)

}
