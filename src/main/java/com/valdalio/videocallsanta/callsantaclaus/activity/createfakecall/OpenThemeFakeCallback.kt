/*
 * Ad callback for CreateFakeCallActivity: when onNextAction fires, it opens ThemeFakeActivity with
 * the fake call's theme name and type as extras, read from activity.fakeCall at that moment.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.createfakecall

import android.content.Intent
import com.amazic.library.ads.callback.InterCallback
import com.valdalio.videocallsanta.callsantaclaus.activity.themefakecall.ThemeFakeActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil

class OpenThemeFakeCallback(
    private val activity: CreateFakeCallActivity,
) : InterCallback() {
    override fun onNextAction() {
        super.onNextAction()
        activity.startActivity(
            Intent(
                activity.baseContext,
                ThemeFakeActivity::class.java
            )
                .putExtra(SystemUtil.DATA_THEME_NAME, activity.fakeCall.themeName)
                .putExtra(SystemUtil.TYPE_FAKE, activity.fakeCall.type)
        )

    }

}
