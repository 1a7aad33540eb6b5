/*
 * Room entity for a fake_call row, holding contact details, media and theme strings, three
 * timestamp columns and a few flags. Room builds rows through the primary constructor. The
 * no-argument constructor gives callers an empty instance to fill in, and copyFrom overwrites an
 * existing object in place from another.
 */
package com.valdalio.videocallsanta.callsantaclaus.database.fakecall

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "fake_call")
class FakeCall(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    @ColumnInfo(name = "turnOff")
    var turnOff: Boolean,
    @ColumnInfo(name = "avatar")
    var avatar: String,
    @ColumnInfo(name = "name")
    var name: String,
    @ColumnInfo(name = "phone")
    var phone: String,
    @ColumnInfo(name = "video")
    var video: String,
    @ColumnInfo(name = "type")
    var type: Int = 0,
    @ColumnInfo(name = "timeSaveEdit")
    var timeSaveEdit: Long,
    @ColumnInfo(name = "timeStart")
    var timeStart: Long,
    @ColumnInfo(name = "timeEnd")
    var timeEnd: Long,
    @ColumnInfo(name = "nameSound")
    var nameSound: String,
    @ColumnInfo(name = "sound")
    var sound: String,
    @ColumnInfo(name = "nameRingtone")
    var nameRingtone: String,
    @ColumnInfo(name = "ringtone")
    var ringtone: String,
    @ColumnInfo(name = "theme")
    var theme: String,
    @ColumnInfo(name = "themeName")
    var themeName: String,
    @ColumnInfo(name = "themeBackground")
    var themeBackground: String,
    @ColumnInfo(name = "ads")
    var ads: Boolean = false,
    @ColumnInfo(name = "checkSelect")
    var checkSelect: Boolean = false,
) : Serializable {

    @Ignore
    constructor() : this(0L, false, "", "", "", "", 0, 0L, 0L, 0L, "", "", "", "", "", "", "", false, false)

    fun copyFrom(fakeCall: FakeCall) {
        // The id is copied as well, so a later FakeDao.update of this object writes to the
        // source's row, not the receiver's former one.
        id = fakeCall.id
        turnOff = fakeCall.turnOff
        avatar = fakeCall.avatar
        name = fakeCall.name
        phone = fakeCall.phone
        video = fakeCall.video
        type = fakeCall.type
        timeSaveEdit = fakeCall.timeSaveEdit
        timeStart = fakeCall.timeStart
        timeEnd = fakeCall.timeEnd
        nameSound = fakeCall.nameSound
        sound = fakeCall.sound
        nameRingtone = fakeCall.nameRingtone
        ringtone = fakeCall.ringtone
        theme = fakeCall.theme
        themeName = fakeCall.themeName
        themeBackground = fakeCall.themeBackground
        ads = fakeCall.ads
        checkSelect = fakeCall.checkSelect
    }

}
