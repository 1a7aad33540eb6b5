package com.valdalio.videocallsanta.callsantaclaus.activity.createfakecall

import com.valdalio.videocallsanta.callsantaclaus.listener.Listener

class TimeEndSelectListener(
    private val activity: CreateFakeCallActivity
): Listener() {
    override fun onClick(position: Int) {
        super.onClick(position)
        // Stores the tapped option's duration as the pending end time. The position must be a
        // valid index into listTimeCall.
        activity.pendingTimeEnd = activity.listTimeCall[position].duration
    }
}
