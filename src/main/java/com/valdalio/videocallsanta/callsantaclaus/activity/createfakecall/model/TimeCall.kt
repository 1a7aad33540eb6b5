package com.valdalio.videocallsanta.callsantaclaus.activity.createfakecall.model

/**
 * Holds one call time option; duration defaults to 0 when omitted, while time and isChecked must
 * always be supplied.
 */
data class TimeCall(
    var duration : Long = 0,
    var time : String,
    var isChecked: Boolean
)
