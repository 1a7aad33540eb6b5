/*
 * Runs a simulated incoming call that loops a video, shows the caller's name and avatar, and
 * counts elapsed time on screen. Its data comes from the static companion callModel, which
 * onCreate reads and onDestroy resets, so the caller must assign it before starting the activity.
 * onCreate wakes and unlocks the screen, hands the video path to video(), which starts playback
 * once the TextureView surface exists, and starts a one-second ticker that feeds formatTime and
 * updateUI. Back is ignored, so the end button is how the user leaves; it passes the model to
 * EndValdaLioActivity and finishes, and onDestroy then stops the ticker, player and wake lock.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.call

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.valdalio.videocallsanta.callsantaclaus.activity.end_call_santa.EndValdaLioActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityCallAudioBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.launchActivity

class CallAudioActivity : BaseActivity<ActivityCallAudioBinding>() {

    override fun setBinding(layoutInflater: LayoutInflater): ActivityCallAudioBinding {
        return ActivityCallAudioBinding.inflate(layoutInflater)
    }

    /**
     * Elapsed call time in milliseconds, raised by exactly 1000 on each tick rather than read from
     * a clock.
     */
    var time: Long = 0
    var check = false

    private var mediaPlayer: MediaPlayer? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private var countDownTimer: CountDownTimer? = null
    companion object {
        /**
         * True from onCreate until onDestroy; static, so it outlives this instance.
         */
        var isActivity = false
        /**
         * Static and shared by every instance; onCreate reads it as is, and onDestroy replaces it
         * with an empty CallModel.
         */
        var callModel = CallModel()
        var rate = false

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.tvName.text = callModel.name
        // User-created calls load the avatar only when it is non-empty and otherwise keep the
        // layout's own images; other entries always load it. Both image views get the same
        // picture.
        if (callModel.isCreate) {
            if (callModel.avatar != "") {
                Glide.with(this).load(callModel.avatar).into(binding.imgAvatar)
                Glide.with(this).load(callModel.avatar).into(binding.imgAvatar2)
            }
        } else {
            Glide.with(this).load(callModel.avatar).into(binding.imgAvatar)
            Glide.with(this).load(callModel.avatar).into(binding.imgAvatar2)
        }
        turnScreenOn()

        isActivity = true

        // User-created calls play `video` and skip playback when it is empty; other entries always
        // play `videoPath`.
        if (callModel.isCreate) {
            if(callModel.video != "") {
                video(callModel.video)
            }
        } else {
            video(callModel.videoPath)
        }

        binding.btnCall4.setOnClickListener {
            SharePrefUtils.increaseCountOpenApp(this)
            // The flag set here is the rate on CallVideoActivity's companion, not this class's.
            CallVideoActivity.rate = true
            launchActivity(
                Bundle().apply {
                    // The model goes out as a Serializable extra under "call_model" before
                    // finish() leads to onDestroy resetting the static copy.
                    putSerializable("call_model", callModel)
                }, EndValdaLioActivity::class.java
            )
            finish()
        }

        // A Long.MAX_VALUE countdown never finishes in practice, so it serves as an open-ended
        // one-second ticker; onDestroy cancels it.
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                time += 1000
                val formattedTime = formatTime(time)
                updateUI(formattedTime)
            }

            override fun onFinish() {}
        }.start()
    }

    /**
     * Creates the player and sets its source right away, but prepare and start wait for the
     * surface, because frames need a Surface to draw into. prepare() is the blocking form and runs
     * on the main thread. A failure to parse or set the source is printed and leaves the call with
     * no video.
     */
    fun video(videoPath: String) {

        try {
            val uri = Uri.parse(videoPath)
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(this, uri)

            binding.textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                    val surface = Surface(surfaceTexture)
                    mediaPlayer?.setSurface(surface)
                    try {
                        mediaPlayer?.prepare()
                        mediaPlayer?.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                    // Handle size change if needed
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    // Handle surface destruction if needed
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                    // Handle surface updates if needed
                }
            }
            // Rewinding and restarting on completion makes the clip loop until the user ends the
            // call.
            mediaPlayer?.setOnCompletionListener {
                mediaPlayer?.seekTo(0)
                mediaPlayer?.start()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun updateUI(formattedTime: String) {

        binding.tvTime.text = formattedTime
    }

    /**
     * Turns milliseconds into mm:ss, with minutes wrapping at 60 and hours dropped. Example: 75000
     * ms gives 75 % 60 = 15 s and 1 min, so "01:15"; 3,660,000 ms gives "01:00".
     */
    private fun formatTime(millis: Long): String {
        val seconds = (millis / 1000) % 60
        val minutes = (millis / (1000 * 60)) % 60

        val formattedSeconds = String.format("%02d", seconds)
        val formattedMinutes = String.format("%02d", minutes)

        return "$formattedMinutes:$formattedSeconds"
    }

    /**
     * All teardown steps share one try, so an exception in any step skips the ones after it.
     * setFirstOpen(false) sits outside the try, so it always runs.
     */
    override fun onDestroy() {
        try {
            countDownTimer?.cancel()
            isActivity = false
            callModel = CallModel()
            mediaPlayer?.release()
            callModel = CallModel()
            super.onDestroy()
            wakeLock?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setFirstOpen(false)
    }

    /**
     * Swallows back presses so the call cannot be dismissed that way.
     */
    override fun onBackPressed() {}

    /**
     * Takes a bright-screen wake lock that also wakes the device, with no timeout, and holds it
     * until onDestroy releases it. From API 27 the activity-level show-when-locked and
     * turn-screen-on calls are used as well, and the window flags are added on every version.
     */
    private fun turnScreenOn() {
        val powerManager = (getSystemService(Context.POWER_SERVICE) as PowerManager)
        wakeLock = powerManager.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
            "MyApp:BrightenScreen"
        )
        wakeLock?.acquire()
        try {
            // Set keyguard flags
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // For newer versions
                setShowWhenLocked(true)
                setTurnScreenOn(true)
            }

            window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * setFirstOpen(false) runs before super.onResume on every resume.
     */
    override fun onResume() {
        setFirstOpen(false)
        super.onResume()
    }
}
