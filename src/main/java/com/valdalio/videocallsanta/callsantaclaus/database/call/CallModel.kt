package com.valdalio.videocallsanta.callsantaclaus.database.call

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
data class CallModel(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var schedule: Int = 0,  //schedule call after time
    var type: Int = 0,  //chọn action type
    var hour: Int = 0,  //chon giờ
    var min: Int = 0, // chọn phút
    var date: Long = 0, //chon ngày
    var name: String, // caler name
    var video: String, //url video
    var videoPath: String, //url video
    var pathType: String, //video kiểu gì
    var phone: String, // số điện thoại
    var avatar: String, // link avt
    var time: Long,
    var isCreate: Boolean,
    var isViewedReward: Boolean,
): Serializable {
    /**
     * Not stored by Room, so it is always false when read back.
     */
    @Ignore
    var isAdsNative = false

    /**
     * Room ignores this constructor; it gives an empty call with isCreate true and id 0, so insert
     * assigns an id.
     */
    @Ignore
    constructor(): this(0,0,0,0,0,0,"","","","","","",0,true,false)
}
