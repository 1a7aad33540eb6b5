/*
 * Hosts a simulated incoming video call. It reads a FakeCall from the launching intent, shows the
 * fragment that matches the call's themeName, and schedules the switch to EndCallActivity after
 * the call's timeEnd. The handler and runnable are kept in fields so onDestroy can cancel the
 * pending end. That matters when a fragment ends the call first by finishing this activity. The
 * companion flag is true from onCreate until onDestroy.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.endcall.EndCallActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.fragment.DefaultVideoCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.fragment.OppoVideoCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.fragment.RealmeVideoCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.fragment.SamSungVideoCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.fragment.VivoVideoCallFragment
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityFakeCallVideoBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil

class FakeCallVideoActivity : BaseActivity<ActivityFakeCallVideoBinding>() {
    var handler: Handler? = null
    var runnable: Runnable? = null
/**
 * The empty body has no super call, so the back key is swallowed. The call screen closes only
 * through the timed end, a fragment's own action, or an unknown theme.
 */
override fun onBackPressed() {

}
    override fun setBinding(layoutInflater: LayoutInflater): ActivityFakeCallVideoBinding {
        return ActivityFakeCallVideoBinding.inflate(layoutInflater)
    }

    var fakeCall: FakeCall? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isActivity = true
        // The safe cast with a default means a missing or mismatched extra still yields a
        // FakeCall, so the let block below always runs.
        fakeCall =
            intent.getSerializableExtra(SystemUtil.DATA_FAKE_CALL) as? FakeCall ?: FakeCall()
        fakeCall?.let {

            // Matching is exact and case-sensitive, so any other themeName, for example "vivo",
            // finishes the activity without showing a fragment.
            when (it.themeName) {
                "Default" -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, DefaultVideoCallFragment.newInstance(it))
                        .commit()
                }

                "VIVO" -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, VivoVideoCallFragment.newInstance(it))
                        .commit()
                }

                "REALME" -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, RealmeVideoCallFragment.newInstance(it))
                        .commit()
                }

                "OPPO" -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, OppoVideoCallFragment.newInstance(it))
                        .commit()
                }

                "SAMSUNG" -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, SamSungVideoCallFragment.newInstance(it))
                        .commit()
                }

                else -> {
                    finish()
                }
            }
        }
        // Passing 0 for both animations suppresses the enter transition, so the call screen
        // appears at once.
        overridePendingTransition(0, 0)
        finishTimeCall()
    }

    // Ends the call automatically after the call's configured duration
    fun finishTimeCall() {
        // The main looper runs the runnable on the UI thread, where starting the next screen and
        // finishing are allowed.
        handler = Handler(Looper.getMainLooper())
        runnable = Runnable {
            startActivity(Intent(baseContext, EndCallActivity::class.java).apply {
                putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
            })
            finish()
        }
        // The delay is in milliseconds: a timeEnd of 30000 ends the call after 30 seconds, and
        // 1000 is used when no value comes back.
        handler?.postDelayed(runnable!!, fakeCall?.timeEnd ?: 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Removing the pending runnable keeps EndCallActivity from being opened after this
            // screen is already gone.
            runnable?.let {
                handler?.removeCallbacks(it)
            }

            isActivity = false
            setFirstOpen(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        var isActivity = false
    }
}
