/*
 * Ad callback for CreateFakeCallActivity: when onNextAction fires, it opens SoundActivity with the
 * fake call's sound, sound name and type as extras. These are read from activity.fakeCall at that
 * moment, not when the callback is built.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.createfakecall

import android.content.Intent
import com.amazic.library.ads.callback.InterCallback
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.SoundActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil

class OpenSoundCallback(
    private val activity: CreateFakeCallActivity
) : InterCallback() {
    override fun onNextAction() {
        super.onNextAction()
        activity.startActivity(
            Intent(
                activity.baseContext,
                SoundActivity::class.java
            )
                .putExtra(SystemUtil.DATA_SOUND, activity.fakeCall.sound)
                .putExtra(SystemUtil.DATA_NAME_SOUND, activity.fakeCall.nameSound)
                .putExtra(SystemUtil.TYPE_FAKE, activity.fakeCall.type)


        )

    }

}
