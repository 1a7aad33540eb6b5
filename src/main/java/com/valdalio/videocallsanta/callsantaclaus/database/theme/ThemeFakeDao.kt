/*
 * Room access to the theme table. It offers an insert-or-replace that returns the row id, reads of
 * all rows or only those of one type, lookup and delete by id, and delete and update by entity.
 */
package com.valdalio.videocallsanta.callsantaclaus.database.theme

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ThemeFakeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(themeFakeModel: ThemeFakeModel): Long

    @Query("select * from theme")
    fun getAll(): List<ThemeFakeModel>

    @Query("select * from theme where type = :type")
    fun getAll(type: Int): List<ThemeFakeModel>

    /**
     * Returns null when no row has that id.
     */
    @Query("select * from theme where id = :id")
    fun getThemeById(id: Long): ThemeFakeModel?

    @Query("delete from theme where id = :id")
    fun deleteById(id: Long)

    @Delete
    fun delete(themeFakeModel: ThemeFakeModel)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(themeFakeModel: ThemeFakeModel)

}
