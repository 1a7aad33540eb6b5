/*
 * Records microphone audio into an AAC file in the cache directory for at most maxSecondsRecord
 * seconds, and passes the file to onRecordSuccess when that limit runs out. A tap on the record
 * icon creates a MediaRecorder and then a CountDownTimer. Each tick updates the elapsed and limit
 * label, and the timer's finish stops the recorder, calls back and dismisses. Cancel stops the
 * recorder and dismisses without calling back. The tap handlers, the timer and stopRecording all
 * share the recorder, the timer and the elapsed count, and the hosting activity must be a
 * BaseActivity for the ad-loading cast.
 */
package com.valdalio.videocallsanta.callsantaclaus.dialog

import android.media.MediaRecorder
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseDialog
import com.valdalio.videocallsanta.callsantaclaus.databinding.DialogRecordBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

import java.io.File
import java.io.IOException

/**
 * maxSecondsRecord is the limit in seconds; onRecordSuccess is called only from the timer's
 * finish, never on cancel.
 */
class RecordCustomizeDialog(
    private val activity: AppCompatActivity, var maxSecondsRecord: Long = 0, val onRecordSuccess : (File) -> Unit
) : BaseDialog<DialogRecordBinding>() {
    /**
     * Used only as the minutes part of the limit label. For example, a 75 s limit shows "01:15".
     */
    var maxMinutesRecord = 0

    private var isRecording = false
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Set once per view creation from the current time, so each shown dialog writes a new file
     * such as audio_recording_<millis>.aac.
     */
    var outputFilePath = ""
    private var countDownTimer: CountDownTimer? = null
    /**
     * Grows by 1000 on each tick instead of reading a clock, and the label is derived from it.
     */
    var elapsedTimeInMillis: Long = 0

    override fun setBinding(layoutInflater: LayoutInflater): DialogRecordBinding {
        return DialogRecordBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity<*>).loadNativeInDialog(
            this,
            binding.frAds,
            "native_popup",
            R.layout.ads_native_large_button_above,
            R.layout.ads_shimmer_native_large,
            R.layout.ads_native_large_button_above
        )
        outputFilePath =
            File(context?.cacheDir, "audio_recording_${System.currentTimeMillis()}.aac").absolutePath
        // Integer division: a 150 s limit gives 2 minutes, and 150 % 60 = 30 supplies the seconds,
        // so the label limit reads "02:30".
        maxMinutesRecord = (maxSecondsRecord / 60).toInt()
        binding.tvMaxTime.text = "${context?.getString(R.string.max_recording_time)} ${maxSecondsRecord}s"
        binding.ivRecord.tap {
            // Only the first tap that starts a recorder counts. Later taps change nothing because
            // isRecording is then true; a start that failed leaves it false, so a tap tries again.
            if (!isRecording) {
                // Once recording begins, back press and outside touches cannot close the dialog;
                // only cancel or the timer's finish can.
                isCancelable = false
                binding.ivRecord.setImageResource(R.drawable.ic_recording)
                binding.tvRecord.text = "00:00"
                binding.llButton.visibility = View.VISIBLE
                binding.tvMaxTime.setVisibility(View.VISIBLE)
                startRecording()
            }
            isRecording = mediaRecorder != null
        }
        // stopRecording cancels the timer before dismiss, so onFinish cannot fire later and call
        // onRecordSuccess.
        binding.tvCancel.tap {
            stopRecording()
            dismiss()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun startRecording() {
        try {
            // Source, format, encoder, output file, prepare and start must follow this order;
            // MediaRecorder throws IllegalStateException if a step comes out of order.
            mediaRecorder = MediaRecorder()
            mediaRecorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(outputFilePath)
                prepare()
                start()
            }
            // Starts the countdown with the maximum recording time.
            startCountDownTimer(maxSecondsRecord * 1000)
        } catch (e: IOException) {
            // Only IOException from prepare is caught. Here the timer never starts, so
            // onRecordSuccess is never called; the recorder is released.
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
            mediaRecorder?.release()
            mediaRecorder = null
        }
    }


    fun stopRecording() {
        // The timer is cancelled first, so no tick or finish touches the recorder after it is
        // released; with nothing started, both null-safe calls do nothing.
        countDownTimer?.cancel()
        mediaRecorder?.apply {
            // stop throws when nothing was recorded yet (a stop right after the start).
            try {
                stop()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
            release()
        }
        // Clearing the field makes a repeated stopRecording a no-op and makes the mediaRecorder !=
        // null check in the tap handler report that no recording is running.
        mediaRecorder = null
    }

    private fun startCountDownTimer(timeInMillis: Long) {
        // Ticks every 1000 ms until timeInMillis has passed, then onFinish runs.
        countDownTimer = object : CountDownTimer(timeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                elapsedTimeInMillis += 1000
                // For elapsedTimeInMillis = 65000, this gives 65 s, so minutes 1 and seconds 5;
                // with a 150 s limit the label reads "01:05 / 02:30".
                val minutes = (elapsedTimeInMillis / 1000) / 60
                val seconds = (elapsedTimeInMillis / 1000) % 60
                binding.tvRecord.text = String.format(
                    "%02d:%02d",
                    minutes,
                    seconds
                ) + " / " + String.format("%02d:%02d", maxMinutesRecord, maxSecondsRecord % 60)
            }

            override fun onFinish() {
                // The recorder is stopped before the callback so that the file has been finalized
                // by stop and release before onRecordSuccess receives it; the dialog is dismissed
                // after that.
                stopRecording()
                onRecordSuccess(File(outputFilePath))
                dismiss()
            }
        }
        countDownTimer?.start()
    }
}
