/*
 * Room DAO for CallModel rows: blocking reads of every call ordered by id, of one call by id, or
 * of the calls matching an isCreate value, plus a Flow that emits the id-ordered list again when
 * the table changes.
 */
package com.valdalio.videocallsanta.callsantaclaus.database.call

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface CallDao {

    @Query("SELECT * FROM CallModel order by id asc")
    fun getAll() : List<CallModel>

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM CallModel WHERE id= :id")
    fun getCallById(id : Long) : CallModel?

    @Query("SELECT * FROM CallModel Where isCreate =:isCreate")
    fun getAll(isCreate : Boolean) : List<CallModel>

    @Query("SELECT * FROM CallModel order by id asc")
    fun getAllCallFlow() : Flow<List<CallModel>>

    @Query("DELETE FROM CallModel WHERE id = :id")
    fun deleteById(id: Long)

    /**
     * Empties the whole table in one statement.
     */
    @Query("DELETE FROM CallModel")
    fun deleteAllCall()

    /**
     * ABORT makes an insert with an id already in the table throw; an id of 0 lets Room generate
     * one, and the returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(callModel: CallModel): Long

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertAll(list: List<CallModel>)

    /**
     * Rows are matched by primary key; a model whose id has no row changes nothing.
     */
    @Update
    fun update(callModel: CallModel)

    @Delete
    fun delete(callModel: CallModel)
}
