/*
 * Room entity for a chat_tb row; inserting one with id 0 lets Room generate the key, which
 * ChatDao.insert returns.
 */
package com.valdalio.videocallsanta.callsantaclaus.database.chat

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chat_tb")
class Chat(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long,
    @ColumnInfo(name = "type")
    var type: Int,
    @ColumnInfo(name = "messenger")
    var messenger: Int,
    @ColumnInfo(name = "time")
    var time: Long
)
