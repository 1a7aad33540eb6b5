package com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.endcall.EndCallActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment.DefaultAudioCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment.OppoAudioCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment.RealmeAudioCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment.SamSungAudioCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment.VivoAudioCallFragment
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityFakeCallAudioBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.Data
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.showOverLockScreen

/**
 * The ringing screen of every fake call, video or audio. The fragment follows the call's theme
 * name; an audio call stays here as the in-call screen once answered.
 */
class FakeCallAudioActivity : BaseActivity<ActivityFakeCallAudioBinding>() {
    var handler: Handler? = null
    var runnable: Runnable? = null
    var fakeCall: FakeCall? = null

    private var vibrator: Vibrator? = null
    private var torchCameraId: String? = null

    /**
     * Back press is ignored: the call is answered or declined from the fragment.
     */
    override fun onBackPressed() {
    }

    override fun setBinding(layoutInflater: LayoutInflater): ActivityFakeCallAudioBinding {
        return ActivityFakeCallAudioBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // An alarm may start this screen while the device is locked.
        showOverLockScreen()
        super.onCreate(savedInstanceState)
        isActivity = true
        fakeCall =
            intent.getSerializableExtra(SystemUtil.DATA_FAKE_CALL) as? FakeCall ?: FakeCall()
        fakeCall?.let {
            // Theme names must match exactly; any other name closes the screen.
            val fragment = when (it.themeName) {
                "Default" -> DefaultAudioCallFragment.newInstance(it)
                "VIVO" -> VivoAudioCallFragment.newInstance(it)
                "REALME" -> RealmeAudioCallFragment.newInstance(it)
                "OPPO" -> OppoAudioCallFragment.newInstance(it)
                "SAMSUNG" -> SamSungAudioCallFragment.newInstance(it)
                else -> {
                    finish()
                    return
                }
            }
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
        }
        overridePendingTransition(0, 0)
        startFlashAndVibration()
    }

    /**
     * Vibrates and lights the torch while ringing, as the drawer's switches (utils.Data) say.
     */
    private fun startFlashAndVibration() {
        if (Data.getTypeVibration(this)) {
            try {
                vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Vibrates 1 s, pauses 1 s, repeating from index 0 until cancelled.
                vibrator?.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 1000, 1000), 0))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (Data.getTypeFlash(this)) {
            try {
                val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
                torchCameraId = cameraManager.cameraIdList.firstOrNull {
                    cameraManager.getCameraCharacteristics(it)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
                }
                torchCameraId?.let { cameraManager.setTorchMode(it, true) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stops the ringing vibration and turns the torch off; safe to call more than once.
     */
    fun stopFlashAndVibration() {
        try {
            vibrator?.cancel()
            vibrator = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            torchCameraId?.let {
                (getSystemService(Context.CAMERA_SERVICE) as CameraManager).setTorchMode(it, false)
            }
            torchCameraId = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ends the answered call after the call's end time: the end screen opens and this one closes.
     */
    fun finishTimeCall() {
        handler = Handler(Looper.getMainLooper())
        runnable = Runnable {
            startActivity(Intent(baseContext, EndCallActivity::class.java).apply {
                putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
            })
            finish()
        }
        handler?.postDelayed(runnable!!, fakeCall?.timeEnd ?: 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            runnable?.let {
                handler?.removeCallbacks(it)
            }
            stopFlashAndVibration()
            isActivity = false
            setFirstOpen(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * True only between onCreate and onDestroy of this screen.
         */
        var isActivity = false
    }
}
