/*
 * Plays the video of a CallModel passed in the launch bundle, muted and looping, with a play/pause
 * button and a seek bar that counts whole seconds. A main-looper Handler runs a runnable that
 * reposts itself every second and copies the player position into the time label and the seek bar.
 * Starting playback from the button or finishing a seek drag posts it; touching the seek bar and
 * onPause remove it. Choosing the template passes the same model on to CustomizeActivity. The
 * player is built in onCreate and released in onDestroy.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.template.preview

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.template.customize.CustomizeActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityPreviewTemplateBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.currentBundle
import com.valdalio.videocallsanta.callsantaclaus.utils.launchActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.logEvent
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class PreviewTemplateActivity : BaseActivity<ActivityPreviewTemplateBinding>() {
    var simpleExoPlayer: ExoPlayer? = null
    val handler = Handler(Looper.getMainLooper())

    /**
     * Each run refreshes the position display and schedules itself again one second later, so it
     * keeps running until removeCallbacks is called with this same object.
     */
    private val updateProcessRunnable = object : Runnable {
        override fun run() {
            updateProcess()
            handler.postDelayed(this, 1000)
        }
    }

    override fun setBinding(layoutInflater: LayoutInflater): ActivityPreviewTemplateBinding {
        return ActivityPreviewTemplateBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadCollapseBanner("collap_santacall")
        // A missing extra or a value that is not a CallModel gives null here, and the path then
        // falls back to an empty string.
        val model = currentBundle()?.getSerializable("call_model") as? CallModel
        val path = model?.videoPath ?: ""
        Log.d("zzzzz", "path: $path")
        // The player is prepared but not started, so nothing plays until the button or a seek drag
        // calls play; volume 0 mutes it and REPEAT_MODE_ONE loops the single item.
        simpleExoPlayer = ExoPlayer.Builder(this).build()
        simpleExoPlayer?.setMediaItem(MediaItem.fromUri(path))
        simpleExoPlayer?.prepare()
        simpleExoPlayer?.volume = 0f
        simpleExoPlayer?.repeatMode = Player.REPEAT_MODE_ONE
        binding.exoPlayerView.player = simpleExoPlayer
        binding.ivBack.tap {
            finish()
        }
        binding.llUseTemplate.tap {
            logEvent("santa_call_book_call_template_click")
            // The model is forwarded under the same "call_model" key, so CustomizeActivity can
            // read it the same way this screen did.
            launchActivity(Bundle().apply {
                putSerializable("call_model", model)
            }, CustomizeActivity::class.java)
        }
        binding.ivPlayOrPause.tap {
            // Starting playback posts the tick at once, so the label and the seek bar update right
            // away rather than after a one-second wait.
            if (simpleExoPlayer!!.isPlaying) {
                simpleExoPlayer?.pause()
                binding.ivPlayOrPause.setImageResource(R.drawable.ic_play_video)
            } else {
                handler.post(updateProcessRunnable)
                simpleExoPlayer?.play()
                binding.ivPlayOrPause.setImageResource(R.drawable.ic_pause_video)
            }
        }

        simpleExoPlayer?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // The duration is only read once the player reports STATE_READY. For example,
                // 95,000 ms shows as "01:35" and sets the seek bar maximum to 95.
                if (state == Player.STATE_READY) {
                    val duration: Long = simpleExoPlayer?.duration ?: 0L
                    binding.tvTotalTime.text = formatTime(duration)
                    // The seek bar works in whole seconds
                    binding.isbVideo.max = (duration / 1000).toFloat()
                }
            }
        })

        binding.isbVideo.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {
                // While dragging, only the label follows the thumb; the player is not moved until
                // the touch ends. A progress of 42 shows as "00:42".
                val progressSeek = seekParams?.progress ?: 0
                binding.tvCurrentTime.text = formatTime(progressSeek * 1000L)
            }

            // The tick is stopped during the drag so it cannot overwrite the thumb position with
            // the old playback position.
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
                binding.ivPlayOrPause.setImageResource(R.drawable.ic_play_video)
                handler.removeCallbacks(updateProcessRunnable)
                simpleExoPlayer?.pause()
            }

            // Seconds are converted back to milliseconds for seekTo. Playback and the tick then
            // resume, whatever the state was before the drag.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                binding.ivPlayOrPause.setImageResource(R.drawable.ic_pause_video)
                simpleExoPlayer?.seekTo((seekBar?.progress ?: 0) * 1000L)
                simpleExoPlayer?.play()
                handler.post(updateProcessRunnable)
            }
        })
    }

    /**
     * The position is truncated to whole seconds to match the seek bar scale; 61,900 ms sets
     * progress 61.
     */
    private fun updateProcess() {
        val currentPosition: Long = simpleExoPlayer?.currentPosition ?: 0L
        binding.tvCurrentTime.text = formatTime(currentPosition)
        binding.isbVideo.setProgress((currentPosition / 1000).toInt().toFloat())
    }

    /**
     * Minutes are not wrapped at 60: 125,400 ms gives "02:05" and 3,700,000 ms gives "61:40".
     */
    private fun formatTime(timeMillis: Long): String {
        val totalSeconds = timeMillis / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Setting the field to null after release makes the later null-safe calls on it do
        // nothing.
        simpleExoPlayer?.release()
        simpleExoPlayer = null
    }

    /**
     * Leaving the foreground stops both playback and the tick. onResume does not restart them; it
     * only syncs the button icon with the player state.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(updateProcessRunnable)
        simpleExoPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        simpleExoPlayer?.let {
            binding.ivPlayOrPause.setImageResource(
                if (it.isPlaying) R.drawable.ic_pause_video
                else R.drawable.ic_play_video
            )
        }
    }
}
