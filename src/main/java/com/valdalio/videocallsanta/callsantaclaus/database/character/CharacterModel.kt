/*
 * Room entity for one character_tb row; every column has a default, so it can be built with no
 * arguments.
 */
package com.valdalio.videocallsanta.callsantaclaus.database.character

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "character_tb")
data class CharacterModel(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0,
    @ColumnInfo(name = "name")
    var name: String = "",
    @ColumnInfo(name = "imgPreview")
    var imgPreview: Int = 0,
    @ColumnInfo(name = "isAdsNative")
    var isAdsNative: Boolean = false,
    @ColumnInfo(name = "isViewedReward")
    var isViewedReward: Boolean = false
) : Serializable
