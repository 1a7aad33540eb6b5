/*
 * Room entity stored in the theme table. An id of 0 on insert makes Room generate the key.
 */
package com.valdalio.videocallsanta.callsantaclaus.database.theme

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "theme")
class ThemeFakeModel(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    var background: String,
    var theme: String,
    var name: String,
    var type: Int = 0,
    var checkSelect: Boolean = false,
    var ads: Boolean = false
) {
    /**
     * No-argument constructor: id 0, empty strings, type 0 and both flags false.
     */
    constructor() : this(0, "", "", "", 0, false, false)
}
