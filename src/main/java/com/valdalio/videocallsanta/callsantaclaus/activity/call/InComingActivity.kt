/*
 * Shows the incoming Santa call held in the companion's callModel, wakes the screen with a wake
 * lock, draws over the lock screen and loops the device's default ringtone. Answering hands the
 * same model to CallVideoActivity or CallAudioActivity through their static callModel field and
 * closes this screen. Declining counts an app open, sends the model to EndValdaLioActivity in a
 * Bundle and closes. onDestroy resets the shared companion state and releases the player and the
 * wake lock, so the caller must set callModel again before each launch.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.call

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import com.bumptech.glide.Glide
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.end_call_santa.EndValdaLioActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityInCommingBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.launchActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.showOverLockScreen

/**
 * The Santa ringing screen. Its call comes through the static callModel (set by Overview, CallSetting
 * and AlarmReceiver); type 1 answers as a video call, type 0 as an audio call.
 */
class InComingActivity : BaseActivity<ActivityInCommingBinding>() {

    override fun setBinding(layoutInflater: LayoutInflater): ActivityInCommingBinding {
        return ActivityInCommingBinding.inflate(layoutInflater)
    }

    /**
     * Stays null until ring() has prepared and started a player; released and cleared in
     * onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set by turnScreenOn() and acquired with no timeout, so it is held until onDestroy releases
     * it.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    companion object {
        /**
         * Becomes true in onCreate and false again in onDestroy.
         */
        var isActivity = false
        /**
         * Must be filled before this activity starts, because onCreate reads it directly;
         * onDestroy swaps in a fresh CallModel, so a later launch that skips this step shows an
         * empty call.
         */
        var callModel = CallModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the views are filled, so the screen is already awake and shown over the lock
        // screen when the ringtone starts.
        turnScreenOn()
        isActivity = true

        binding.tvName.text = callModel.name
        binding.tvType.setText(if (callModel.type == 1) R.string.santa_incoming_video else R.string.santa_incoming_audio)
        // With an empty avatar, both image views keep whatever the layout gives them.
        if (callModel.avatar != "") {
            Glide.with(this).load(callModel.avatar).into(binding.imgAvatar)
            Glide.with(this).load(callModel.avatar).into(binding.imgBackground)
        }
        // The ringtone loops until onDestroy releases the player, so answering or declining stops
        // it only through finish().
        ring()

        binding.btnStart.setOnClickListener {
            // The model is handed over before finish(); onDestroy then gives this companion a new
            // CallModel, but the answer screen's own field still refers to the model set here.
            val model = callModel
            if (model.type == 1) {
                CallVideoActivity.callModel = model
                startActivity(Intent(this, CallVideoActivity::class.java))
            } else {
                CallAudioActivity.callModel = model
                startActivity(Intent(this, CallAudioActivity::class.java))
            }
            finish()
        }

        binding.btnEnd.setOnClickListener {
            // Only the decline path counts an app open here; answering does not.
            SharePrefUtils.increaseCountOpenApp(this)
            launchActivity(
                Bundle().apply {
                    // The model goes in as a Serializable under the key "call_model", which the
                    // end screen must read with the same key.
                    putSerializable("call_model", callModel)
                }, EndValdaLioActivity::class.java
            )
            finish()
        }
    }

    /**
     * When the system has no default ringtone URI the method returns with no player, and the
     * screen stays silent.
     */
    private fun ring() {
        try {
            val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) ?: return
            mediaPlayer = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build()
                )
                setDataSource(this@InComingActivity, uri)
                // Looping is needed because the ringtone would otherwise play once and stop while
                // the screen is still ringing.
                isLooping = true
                prepare()
                start()
            }
        } catch (e: Exception) {
            // A failed setDataSource or prepare is only logged; the call screen stays usable
            // without sound.
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        try {
            isActivity = false
            // The static model is reset here, so nothing from this call remains for the next
            // launch.
            callModel = CallModel()
            mediaPlayer?.release()
            mediaPlayer = null
            super.onDestroy()
            wakeLock?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setFirstOpen(false)
    }

    /**
     * Back is swallowed, so the screen can be left only through the answer or decline buttons.
     */
    override fun onBackPressed() {}

    private fun turnScreenOn() {
        val powerManager = (getSystemService(Context.POWER_SERVICE) as PowerManager)
        // SCREEN_BRIGHT_WAKE_LOCK together with ACQUIRE_CAUSES_WAKEUP turns the display on at
        // acquire time instead of only keeping it on.
        wakeLock = powerManager.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
            "MyApp:BrightenScreen"
        )
        wakeLock?.acquire()
        showOverLockScreen()
    }
}
