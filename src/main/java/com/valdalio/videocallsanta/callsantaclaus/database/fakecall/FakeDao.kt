/*
 * Room DAO for fake_call: reads every row, the rows of one type, or one row by id (null if
 * absent), plus insert returning the new id, update and delete.
 */
package com.valdalio.videocallsanta.callsantaclaus.database.fakecall

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface FakeDao {

    @Query("SELECT * FROM fake_call")
    fun getAll(): List<FakeCall>

    @Query("SELECT * FROM fake_call WHERE type = :type")
    fun getAll(type: Int): List<FakeCall>

    @Query("SELECT * FROM fake_call WHERE id = :id")
    fun getCallById(id: Long): FakeCall?

    @Update
    fun update(fakeCall: FakeCall)

    @Query("DELETE FROM fake_call WHERE id = :id")
    fun deleteById(id: Long)

    @Insert
    fun insert(fakeCall: FakeCall): Long

    @Delete
    fun delete(fakeCall: FakeCall)

    /**
     * Counts rows with exactly this name, so 0 means no row uses it.
     */
    @Query("SELECT COUNT(*) FROM fake_call WHERE name = :name")
    fun isNameExist(name: String): Int

    /**
     * The WHERE clause limits the change to rows whose sound equals oldSound, and each of those
     * rows gets both newSound and newNameSound.
     */
    @Query("UPDATE fake_call SET sound = CASE WHEN sound = :oldSound THEN :newSound ELSE sound END, nameSound = :newNameSound WHERE sound = :oldSound")
    fun updateSoundsAndNameSoundWithCondition(oldSound: String, newSound: String, newNameSound: String)

}
