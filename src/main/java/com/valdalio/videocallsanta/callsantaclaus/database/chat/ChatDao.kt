/*
 * Room DAO for chat_tb with non-suspending calls: read every row or one by id, insert returning
 * the generated row id, update, and delete either by entity or by id alone.
 */
package com.valdalio.videocallsanta.callsantaclaus.database.chat

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface ChatDao {

    @Query("SELECT * FROM chat_tb")
    fun getAll(): List<Chat>

    @Query("SELECT * FROM chat_tb WHERE id = :id")
    fun getChatById(id: Int): Chat

    @Update
    fun update(chat: Chat)

    @Query("DELETE FROM chat_tb WHERE id = :id")
    fun deleteById(id: Long)

    @Insert
    fun insert(chat: Chat): Long

    @Delete
    fun delete(chat: Chat)

}
