/*
 * Ad callback for CreateFakeCallActivity: when onNextAction fires, it opens SetRingtoneActivity
 * with the fake call's ringtone, ringtone name and type as extras. These are read from
 * activity.fakeCall at that moment, not when the callback is built.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.createfakecall

import android.content.Intent
import com.amazic.library.ads.callback.InterCallback
import com.valdalio.videocallsanta.callsantaclaus.activity.ringtone.SetRingtoneActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil

class OpenSetRingtoneCallback(
    private val activity: CreateFakeCallActivity
) : InterCallback() {
    override fun onNextAction() {
        super.onNextAction()
        activity.startActivity(
            Intent(
                activity.baseContext,
                SetRingtoneActivity::class.java
            )
                .putExtra(SystemUtil.DATA_RING_TONE, activity.fakeCall.ringtone)
                .putExtra(SystemUtil.DATA_NAME_RING_TONE, activity.fakeCall.nameRingtone)
                .putExtra(SystemUtil.TYPE_FAKE, activity.fakeCall.type)
        )
    }
}
