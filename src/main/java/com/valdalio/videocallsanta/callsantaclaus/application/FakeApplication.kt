/*
 * Application entry that sets up the Facebook SDK and the ad revenue token at start, and follows
 * app-wide foreground and background moves through one activity lifecycle listener that opens the
 * welcome screen on return. The token and Facebook id getters hand string resources to the
 * AdsApplication base.
 */
package com.valdalio.videocallsanta.callsantaclaus.application

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.amazic.library.ads.admob.Admob
import com.amazic.library.ads.app_open_ads.AppOpenManager
import com.amazic.library.application.AdsApplication
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.call.InComingActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.FakeCallAudioActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.FakeCallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.no_internet.NoInternetActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.wellcome.WellComeActivity
import com.facebook.FacebookSdk

class FakeApplication : AdsApplication() {

    override fun onCreate() {
        super.onCreate()
        FacebookSdk.sdkInitialize(applicationContext)
        Admob.getInstance().setTokenEventAdjust(getString(R.string.adjust_key_revenue))
        // Registered once at process start, so the listener sees every activity from the first one
        // on.
        registerActivityLifecycleCallbacks(comeBack)
    }

    /**
     * The return-to-app moment: when the app comes back from the background and "resume_wb"
     * holds, the welcome-back screen opens over the screen the user left, unless that screen
     * disabled app resume before leaving, or a call screen opened by itself. Leaving by finishing
     * the last screen is no stay in the background.
     */
    private val comeBack = object : ActivityLifecycleCallbacks {
        // Count of started activities; it is 0 only when no screen of the app is visible.
        private var started = 0
        // Written on each drop of the count to 0 and read only on the next rise from 0.
        private var wasInBackground = false

        override fun onActivityStarted(activity: Activity) {
            // started++ == 0 tests the count before it is incremented, so only the first screen
            // started after the count hit 0 can open the welcome screen; later starts in the same
            // visit skip it.
            if (started++ == 0 && wasInBackground && activity !is WellComeActivity && activity !is NoInternetActivity &&
                activity !is InComingActivity && activity !is FakeCallAudioActivity && activity !is FakeCallVideoActivity &&
                !AppOpenManager.getInstance().isDisabledAppResumeWithActivity(activity.javaClass) &&
                Admob.getInstance().checkCondition(activity, "resume_wb")) {
                val intent = Intent(activity, WellComeActivity::class.java)
                // NEW_TASK allows starting from an activity context in any task; CLEAR_TOP clears
                // screens above an existing welcome screen instead of stacking a second one.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(intent)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // A rotation drops the count to 0, but isChangingConfigurations is true then, so no
            // background stay is recorded and the recreated screen shows no welcome screen.
            if (--started == 0) wasInBackground = !activity.isChangingConfigurations && !activity.isFinishing
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    override fun getAppTokenAdjust(): String {
        return getString(R.string.adjust_key)
    }

    override fun getFacebookID(): String {
        return getString(R.string.facebook_app_id)
    }
}
