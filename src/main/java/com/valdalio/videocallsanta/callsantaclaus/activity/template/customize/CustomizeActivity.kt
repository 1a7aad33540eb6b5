/*
 * Lets the user replace a video's soundtrack with their own voice recording, then passes the
 * result on to CallSettingActivity. onCreate uses the CallModel's videoPath as a local file, or
 * else downloads it to the cache with OkHttp, and plays it muted and looping in ExoPlayer. A
 * main-thread Handler ticks every second to keep the time label and both seek bars in step with
 * playback. Once RECORD_AUDIO is granted, RecordCustomizeDialog returns a recording, which
 * initAudio loads into a looping MediaPlayer, and FFmpegKit strips the original audio. The Next
 * button then merges the silent video with the recording and launches CallSettingActivity with a
 * copied CallModel pointing at the merged file.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.template.customize

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.amazic.library.ads.app_open_ads.AppOpenManager
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.template.call_setting.CallSettingActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityCustomizeBinding
import com.valdalio.videocallsanta.callsantaclaus.dialog.ConfirmQuitDialog
import com.valdalio.videocallsanta.callsantaclaus.dialog.RecordCustomizeDialog
import com.valdalio.videocallsanta.callsantaclaus.utils.currentBundle
import com.valdalio.videocallsanta.callsantaclaus.utils.launchActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.logEvent
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.valdalio.videocallsanta.callsantaclaus.utils.toast
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class CustomizeActivity : BaseActivity<ActivityCustomizeBinding>() {
    /**
     * Kept in a field so onStop can stop the recording and dismiss the dialog.
     */
    private var customizeDialog: RecordCustomizeDialog? = null
    /**
     * Built once by dialogPermission and shown only from the permission result callback when a
     * permission is denied.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Source video, either the existing local file or the downloaded cache copy. It is null until
     * the onCreate coroutine sets it, and it is the input for removeAudioFromVideo.
     */
    var tempFile: File? = null
    /**
     * Plays the user's recording, looping, alongside the muted video. It is null until initAudio
     * succeeds and again after cancelAudio.
     */
    var mediaPlayer: MediaPlayer? = null
    var simpleExoPlayer: ExoPlayer? = null
    /**
     * Video length in whole seconds, with the remainder truncated. It stays 0 until the player
     * first reaches STATE_READY, so a RecordCustomizeDialog opened before then receives 0.
     */
    var totalSeconds: Long = 0
    /**
     * Tracks whether the waveform strip is selected, which decides whether the clear-audio
     * controls are shown.
     */
    private var isSelectWaveSound = false

    override fun setBinding(layoutInflater: LayoutInflater): ActivityCustomizeBinding {
        return ActivityCustomizeBinding.inflate(layoutInflater)
    }

    /**
     * Bound to the main looper so updateProcess touches views on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Each post starts a chain that updates the UI and re-posts itself every 1000 ms until
     * removeCallbacks clears it.
     */
    val updateProcessRunnable = object : Runnable {
        override fun run() {
            updateProcess()
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadCollapseBanner("collap_santacall")
        val model =
            currentBundle()?.getSerializable("call_model") as CallModel
        // This only builds the settings dialog; it is shown later, from permissionsResult.
        dialogPermission()
        lifecycleScope.launch(Dispatchers.IO) {
            showLoading()
            try {
                // If videoPath names an existing file it is used as is; otherwise it is treated as
                // a URL and downloaded. Any failure lands in the catch below, which closes the
                // screen.
                tempFile = File(model.videoPath).takeIf { it.isFile } ?: downloadVideoToCache(videoUrl = model.videoPath, context = this@CustomizeActivity)
                tempFile?.let { tempFile ->
                    withContext(Dispatchers.Main) {
                        simpleExoPlayer = ExoPlayer.Builder(this@CustomizeActivity).build()
                        simpleExoPlayer?.apply {
                            setMediaItem(MediaItem.fromUri(tempFile.absolutePath))
                            // The video's own track is muted, so any sound heard comes from
                            // mediaPlayer.
                            volume = 0F
                            // Repeating matches the looping MediaPlayer, so video and voice both
                            // keep cycling.
                            repeatMode = Player.REPEAT_MODE_ONE
                            addListener(object : Player.Listener {
                                override fun onPlaybackStateChanged(state: Int) {
                                    // Duration is only known once the player is ready. For
                                    // example, 65 400 ms gives durationSecs 65, tvTotalTime
                                    // "01:05" and a maximum of 65 on both bars. The listener fires
                                    // again after the silent video is loaded, which recomputes
                                    // these values.
                                    if (state == Player.STATE_READY) {
                                        val durationMs = simpleExoPlayer?.duration ?: 0L
                                        val durationSecs = durationMs / 1000
                                        totalSeconds = durationSecs
                                        binding.tvTotalTime.text = formatTime(durationMs)
                                        binding.isbVideo.max = durationSecs.toFloat()
                                        binding.waveformSeekBar.maxProgress = durationSecs.toFloat()
                                    }
                                }
                            })
                            prepare()
                        }
                        binding.exoPlayerView.player = simpleExoPlayer
                        binding.timelineView.setVideoPath(tempFile)
                        dismissLoading()
                    }
                }
            } catch (e: Exception) {
                // Download or setup errors end the activity after a toast, so the rest of the
                // screen never runs without a video.
                withContext(Dispatchers.Main) {
                    dismissLoading()
                    toast("Download error")
                    finish()
                }
            }
        }
        binding.waveformSeekBar.setWaveBackgroundColor(Color.parseColor("#68778D"))
        binding.waveformSeekBar.setWaveProgressColor(Color.parseColor("#EF574D"))

        binding.ivCloseCustomize.tap {
            onBackPressed()
        }

        // The play/pause button drives both players and the ticker together, keeping the voice and
        // video in step.
        binding.ivPlayOrPause.tap {
            if (simpleExoPlayer!!.isPlaying) {
                if (mediaPlayer?.isPlaying == true) {
                    mediaPlayer?.pause()
                }
                simpleExoPlayer?.pause()
                handler.removeCallbacks(updateProcessRunnable)
                binding.ivPlayOrPause.setImageResource(R.drawable.ic_play_video)
            } else {
                handler.post(updateProcessRunnable)
                // When mediaPlayer is null the comparison is false, so only the video starts.
                if (mediaPlayer?.isPlaying == false) {
                    mediaPlayer?.start()
                }
                simpleExoPlayer?.play()
                binding.ivPlayOrPause.setImageResource(R.drawable.ic_pause_video)
            }
        }

        // The bar works in whole seconds: progress 12 maps to 12 000 ms, shown as "00:12".
        binding.isbVideo.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {
                val progress = seekParams?.progress ?: 0
                val time = progress * 1000L
                binding.tvCurrentTime.text = formatTime(time)
            }

            // Playback and the ticker stop during a drag so that updateProcess does not fight the
            // user's thumb.
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
                binding.ivPlayOrPause.setImageResource(R.drawable.ic_play_video)
                handler.removeCallbacks(updateProcessRunnable)
                simpleExoPlayer?.pause()
            }

            // On release, both players jump to the same millisecond and resume, and the ticker
            // restarts.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                binding.ivPlayOrPause.setImageResource(R.drawable.ic_pause_video)
                val progress = seekBar?.progress ?: 0
                val time = progress * 1000L
                mediaPlayer?.apply {
                    seekTo(time.toInt())
                    start()
                }
                simpleExoPlayer?.apply {
                    seekTo(time)
                    play()
                }
                handler.post(updateProcessRunnable)
            }
        })
        val clearLabel = findViewById<View>(R.id.tv_label_clear)
        // Each tap flips the selection, showing or hiding the clear icon and label and swapping
        // the strip background.
        binding.vTransparent.setOnClickListener {
            isSelectWaveSound = if (!isSelectWaveSound) {
                binding.ivClearAudio.visibility = View.VISIBLE
                clearLabel.visibility = View.VISIBLE
                binding.frWaveSound.setBackgroundResource(R.drawable.bg_wave_sound_select)
                true
            } else {
                binding.ivClearAudio.visibility = View.INVISIBLE
                clearLabel.visibility = View.INVISIBLE
                binding.frWaveSound.setBackgroundResource(R.drawable.bg_wave_sound)
                false
            }
        }
        binding.ivCloseToast.tap {
            binding.llToast.visibility = View.GONE
        }
        // Clearing the audio disables Next (alpha 0.4), brings back the add-voice control and
        // releases mediaPlayer. ExoPlayer keeps whatever video it last loaded.
        binding.ivClearAudio.tap {
            simpleExoPlayer?.pause()
            binding.cvNext.alpha = 0.4F
            binding.cvNext.isEnabled = false
            binding.llAddVoice.visibility = View.VISIBLE
            binding.ivClearAudio.visibility = View.INVISIBLE
            clearLabel.visibility = View.INVISIBLE
            binding.frWaveSound.visibility = View.GONE
            binding.frWaveSound.setBackgroundResource(R.drawable.bg_wave_sound)
            binding.ivPlayOrPause.setImageResource(R.drawable.ic_play_video)
            cancelAudio()
        }
        binding.llAddVoice.tap {
            logEvent("santa_call_book_call_add_voice_click")
            simpleExoPlayer?.pause()
            binding.ivPlayOrPause.setImageResource(R.drawable.ic_play_video)
            // Without RECORD_AUDIO the request is launched instead. A denial there shows the
            // settings dialog.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // The callback receives the recorded file. initAudio runs the block below only if
                // that file prepares successfully in MediaPlayer.
                customizeDialog = RecordCustomizeDialog(this, totalSeconds) { fileSounds ->
                    initAudio(fileSounds.absolutePath) {
                        lifecycleScope.launch {
                            showLoading()
                            // FFmpegKit.execute blocks until FFmpeg finishes, so the work runs on
                            // the IO dispatcher. The result is null when tempFile is null or the
                            // command fails.
                            val videoWithoutAudioFile = async(Dispatchers.IO) {
                                tempFile?.let { file -> removeAudioFromVideo(this@CustomizeActivity, file) }
                            }.await()
                            if (videoWithoutAudioFile != null && videoWithoutAudioFile.exists()) {
                                binding.cvNext.alpha = 1F
                                binding.cvNext.isEnabled = true
                                // Next is wired here so its listener captures this silent video
                                // and this recording. A later recording replaces the listener.
                                binding.cvNext.tap {
                                    logEvent("santa_call_book_call_next_click")
                                    lifecycleScope.launch {
                                        showLoading()
                                        val mergedFile = async(Dispatchers.IO) {
                                            mergeAudioWithVideo(this@CustomizeActivity, videoWithoutAudioFile, fileSounds)
                                        }.await()
                                        if (mergedFile != null) {
                                            dismissLoading()
                                            val bundle = Bundle().apply {
                                                // Only videoPath changes; every other CallModel
                                                // field is carried over by copy.
                                                putSerializable("call_model", model.copy(videoPath = mergedFile.absolutePath))
                                            }
                                            launchActivity(bundle, CallSettingActivity::class.java)
                                        } else {
                                            dismissLoading()
                                            toast("Video merged not exists")
                                        }
                                    }
                                }
                                binding.llAddVoice.visibility = View.GONE
                                binding.frWaveSound.visibility = View.VISIBLE
                                binding.waveformSeekBar.setSampleFrom(fileSounds)
                                // ExoPlayer switches to the audio-free video so its timeline and
                                // duration match what will be merged.
                                simpleExoPlayer?.setMediaItem(MediaItem.fromUri(videoWithoutAudioFile.absolutePath))
                                simpleExoPlayer?.prepare()
                                dismissLoading()
                            } else {
                                dismissLoading()
                                toast("Video not exists")
                                finish()
                            }
                        }
                    }
                }
                customizeDialog?.show(supportFragmentManager, customizeDialog?.tag)
            } else {
                requestAudio()
            }
        }
    }

    /**
     * Leaving the screen pauses both players and the ticker and resets the button to its play
     * icon.
     */
    override fun onStop() {
        super.onStop()
        simpleExoPlayer?.pause()
        mediaPlayer?.pause()
        handler.removeCallbacks(updateProcessRunnable)
        binding.ivPlayOrPause.setImageResource(R.drawable.ic_play_video)
        customizeDialog?.stopRecording()
        // The state is already saved here, so a plain dismiss would throw.
        customizeDialog?.dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        // The ticker is removed before the player is released, so no pending tick reads a released
        // ExoPlayer.
        handler.removeCallbacks(updateProcessRunnable)
        simpleExoPlayer?.release()
        cancelAudio()
        super.onDestroy()
    }

    /**
     * Nulling the field after release makes the later mediaPlayer?. calls no-ops.
     */
    private fun cancelAudio() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * MediaPlayer.prepare runs synchronously here. onCompletion is called only after it succeeds.
     * A missing file or an exception only shows a toast, so the add-voice state stays as it was.
     */
    private fun initAudio(filePath: String, onCompletion: () -> Unit) {
        val file = File(filePath)
        if (file.exists()) {
            try {
                mediaPlayer = MediaPlayer().apply {
                    isLooping = true
                    setDataSource(filePath)
                    prepare()
                }
                onCompletion()
            } catch (e: Exception) {
                toast("Audio error")
                e.printStackTrace()
            }
        } else {
            toast("Audio not exists")
        }
    }

    /**
     * Converts the player position to the UI. For example, 73 900 ms shows "01:13" and sets both
     * bars to 73.
     */
    fun updateProcess() {
        val currentPosition = simpleExoPlayer?.currentPosition ?: 0L
        binding.tvCurrentTime.text = formatTime(currentPosition)
        binding.isbVideo.setProgress((currentPosition / 1000).toInt().toFloat())
        binding.waveformSeekBar.progress = (currentPosition / 1000).toFloat()
    }

    /**
     * Fractions of a second are truncated and minutes are not capped. For example, 125 999 ms
     * gives 125 s, shown as "02:05", and 3 600 000 ms shows "60:00".
     */
    fun formatTime(timeMillis: Long): String {
        val totalSeconds = timeMillis / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Suspends until OkHttp's asynchronous callback resumes it with the cached file or an
     * exception. A non-2xx response closes the response and fails with its HTTP code.
     */
    private suspend fun downloadVideoToCache(context: Context, videoUrl: String): File = suspendCancellableCoroutine { continuation ->
        val client = OkHttpClient()
        val request = Request.Builder().url(videoUrl).build()

        val call = client.newCall(request)

        call.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                // The isActive checks keep a callback from resuming a continuation that has
                // already been cancelled or completed.
                if (continuation.isActive) {
                    continuation.resumeWithException(e)
                }
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                if (!response.isSuccessful) {
                    response.close()
                    if (continuation.isActive) {
                        continuation.resumeWithException(Exception("HTTP error: ${response.code}"))
                    }
                    return
                }
                try {
                    // A timestamped name keeps repeated downloads from overwriting each other in
                    // cacheDir.
                    val fileName = "video_downloaded_${System.currentTimeMillis()}.mp4"
                    val cacheFile = File(context.cacheDir, fileName)

                    response.body?.byteStream()?.use { inputStream ->
                        FileOutputStream(cacheFile).use { outputStream ->
                            val buffer = ByteArray(8 * 1024)
                            var read: Int
                            // Copies in 8 KiB chunks until read returns -1. Both streams are
                            // closed by use, even on error.
                            while (inputStream.read(buffer).also { read = it } != -1) {
                                outputStream.write(buffer, 0, read)
                            }
                        }
                    }
                    if (continuation.isActive) {
                        continuation.resume(cacheFile)
                    }
                } catch (e: Exception) {
                    if (continuation.isActive) {
                        continuation.resumeWithException(e)
                    }
                }
            }
        })
        // On cancellation the client's dispatcher is shut down
        continuation.invokeOnCancellation {
            client.dispatcher.executorService.shutdown()
        }
    }

    /**
     * Both inputs must exist, otherwise it returns null without running FFmpeg. The command copies
     * the video stream unchanged and encodes the audio as AAC into a timestamped cache file, which
     * is returned only when the return code is success. The call blocks, which is why onCreate
     * runs it on the IO dispatcher.
     */
    fun mergeAudioWithVideo(context: Context, videoFile: File, audioFile: File): File? {
        if (!videoFile.exists() || !audioFile.exists()) {
            Log.d("mergeAudioWithVideo", "One or both files do not exist.")
            return null
        }

        val outputFile = File(context.cacheDir, "video_with_audio_${System.currentTimeMillis()}.mp4")
        val command = "-i ${videoFile.absolutePath} -i ${audioFile.absolutePath} -c:v copy -c:a aac -strict experimental ${outputFile.absolutePath}"

        val session = FFmpegKit.execute(command)
        if (ReturnCode.isSuccess(session.returnCode)) {
            Log.d("mergeAudioWithVideo", "Audio merged with video successfully. Output file: ${outputFile.absolutePath}")
        } else {
            Log.d("mergeAudioWithVideo", "Failed to merge audio with video. Error:" )
        }
        return if (ReturnCode.isSuccess(session.returnCode)) outputFile else null
    }

    /**
     * -an drops every audio stream while the video is re-encoded with the mpeg4 codec at 5000k.
     * The timestamped output in cacheDir is returned only on success, and null otherwise.
     */
    fun removeAudioFromVideo(context: Context, inputFile: File): File? {
        if (!inputFile.exists()) {
            Log.d("removeAudioFromVideo", "Input file does not exist.")
            return null
        }

        val outputFile = File(context.cacheDir, "video_no_audio_${System.currentTimeMillis()}.mp4")
        val command =
            "-i ${inputFile.absolutePath} -an -crf 18 -preset medium -b:v 5000k -c:v mpeg4 ${outputFile.absolutePath}"
        val session: FFmpegSession = FFmpegKit.execute(command)

        if (ReturnCode.isSuccess(session.returnCode)) {
            Log.d("removeAudioFromVideo", "Audio removed successfully. Output file: ${outputFile.absolutePath}")
        } else {
            // allLogs holds FFmpeg's full output for diagnosing a failed command.
            Log.d("removeAudioFromVideo", "Failed to remove audio. Error:${session.allLogs}")
        }

        return if (ReturnCode.isSuccess(session.returnCode)) outputFile else null
    }

    /**
     * Builds the dialog shown after a denial. Its positive button opens this app's system settings
     * page so the permission can be granted by hand.
     */
    private fun dialogPermission() {
        alertDialog = AlertDialog.Builder(this, R.style.AlertDialogCustom).create().apply {
            setTitle(getString(R.string.Grant_Permission))
            setMessage(getString(R.string.Please_grant_all_permissions))
            setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Go_to_setting)) { _, _ ->
                dismiss()
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", applicationContext.packageName, null)
                )
                startActivity(intent)
                AppOpenManager.getInstance().disableAppResumeWithActivity(CustomizeActivity::class.java)
            }
        }
    }

    private val recordAudioPermissions = arrayOf(
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private val permissionsResult = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.any { it.value.not() }) {
            alertDialog?.setOnShowListener {
                alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
                    ?.setTextColor(resources.getColor(R.color.black))
            }
            alertDialog?.show()
        }
    }

    private fun requestAudio() {
        permissionsResult.launch(recordAudioPermissions)
    }

    /**
     * Back presses and the close icon both end up here. The activity finishes only from
     * ConfirmQuitDialog's callback.
     */
    override fun onBackPressed() {
        val dialog = ConfirmQuitDialog(this) {
            finish()
        }
        dialog.show(supportFragmentManager, "ConfirmQuitDialog")
    }
}
