/*
 * Records audio in a dialog, shows a minute:second counter, then lets the user name the take and
 * passes its path to Listener.save. On open it collects the mp3 file names already in the chosen
 * Music subfolder, starts recording and schedules a once-per-second tick on the main looper.
 * Cancel deletes the take and dismisses. Next, or reaching one full minute, stops recording and
 * swaps rootRecording for rootCreate, where the typed name is checked against the collected names
 * before Recording.rename. handlerCount, runnableRec and countTimer are set by recording and
 * cleared by stop, which must remove the pending tick.
 */
package com.valdalio.videocallsanta.callsantaclaus.dialog

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.model.SoundModel
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseDialog
import com.valdalio.videocallsanta.callsantaclaus.databinding.DialogRecordingBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener
import com.valdalio.videocallsanta.callsantaclaus.utils.Recording
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RecordingDialog(var activity: AppCompatActivity, var listener: Listener): BaseDialog<DialogRecordingBinding>() {
    private var handlerCount: Handler? = null
    /**
     * Elapsed seconds. Incremented on each tick and reset to 0 in stop.
     */
    private var countTimer = 0
    private var runnableRec: Runnable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity<*>).loadNativeInDialog(this, binding.frAds, "native_popup",R.layout.ads_native_large_button_above ,R.layout.ads_shimmer_native_large, R.layout.ads_native_large_button_above)

        // The file scan runs in a launched coroutine, so list fills after this returns, while
        // recording starts at once.
        loadFileMP3()
        recording()
        binding.btnCancel.tap {
            // The take is deleted before stop(true) dismisses, so nothing is kept.
            Recording.deleteFileRecord(context)
            stop(true)
        }
        binding.btnNext.tap {
            // Keeps the file and shows the naming view instead of dismissing.
            stop(false)
        }
        binding.btnCreateCancel.tap {
            // Recording has already been stopped by the time this view shows, so only the file is
            // removed.
            Recording.deleteFileRecord(context)
            dismiss()
        }
        binding.btnCreateNext.tap {
            if (binding.edtName.text.toString().trim().isNotEmpty()){
                // list holds full file names, so the extension is added first: "Santa" is compared
                // as "Santa.mp3".
                if (checkName(binding.edtName.text.toString().trim() + ".mp3")) {

                    val filePath = Recording.rename(context, binding.edtName.text.toString().trim())

                    // The dialog is dismissed before the listener receives the renamed path.
                    dismiss()

                    listener.save(filePath!!)
                }else {
                    Toast.makeText(context, requireContext().getString(R.string.the_name_already_exists), Toast.LENGTH_SHORT).show()
                }
            }else {
                Toast.makeText(context, "Cannot be left blank", Toast.LENGTH_LONG).show()
            }
        }
        binding.btnClear.setOnClickListener {
            binding.edtName.setText("")
        }
        // Prefills a default name made of Santa_voice and the current epoch milliseconds.
        binding.edtName.setText("Santa_voice" + System.currentTimeMillis().toString())
    }

    fun cancelRecording() {
        // Uses the activity as the context, so the file can be deleted from the host screen as
        // well as from the dialog.
        Recording.deleteFileRecord(activity)
        stop(true)
    }
    private fun stop(isDismiss: Boolean) {
        binding.tvMinute.text = "00"
        binding.tvSecond.text = "00"
        Recording.stopRecording()
        // The handler and runnable are null when recording never started, for example when
        // permission was refused.
        if (runnableRec != null && handlerCount != null)
            handlerCount!!.removeCallbacks(runnableRec!!)
        countTimer = 0
        if (isDismiss){
            // cancelRecording comes from the screen's onStop too, once its state is saved.
            dismissAllowingStateLoss()
        }else{
            // Switches to the naming view and loads a fresh native ad into the same frame.
            binding.rootRecording.visibility = View.GONE
            binding.rootCreate.visibility = View.VISIBLE
            (activity as BaseActivity<*>).loadNative(binding.frAds, "native_popup",R.layout.ads_native_large_button_above ,R.layout.ads_shimmer_native_large, R.layout.ads_native_large_button_above)
        }
    }
    fun recording() {
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED){
            Recording.startRecording(activity)
            binding.tvMinute.text = "00"
            binding.tvSecond.text = "00"
            handlerCount = Handler(Looper.getMainLooper())
            // Each run launches a main-thread update and reposts itself 1000 ms later, so ticks
            // continue until stop removes the callback.
            runnableRec = Runnable {
                GlobalScope.launch(Dispatchers.Main) {
                    countTimer++
                    val countString = formatTimer(countTimer.toLong()).split(":")
                    binding.tvMinute.text = countString[0]
                    binding.tvSecond.text = countString[1]
                    // At countTimer 60, formatTimer gives "01:00", so the minute field 1 is above
                    // 0 and stop(false) moves to naming. Recordings therefore end at one minute.
                    if (countString[0].toInt() > 0){
                        stop(false)
                    }
                }
                if (runnableRec != null && handlerCount != null){
                    handlerCount!!.postDelayed(runnableRec!!, 1000L)
                }
            }
            // The first tick fires one second after recording starts, so the counter shows 00:01
            // then.
            if (runnableRec != null && handlerCount != null){
                handlerCount!!.postDelayed(runnableRec!!, 1000L)
            }
        } else {
            Toast.makeText(context, "Permission not working", Toast.LENGTH_LONG).show()
        }

    }
    override fun setBinding(layoutInflater: LayoutInflater): DialogRecordingBinding {
        return DialogRecordingBinding.inflate(layoutInflater)
    }
    // time is given in seconds
    fun formatTimer(time: Long): String {
        // Converts seconds to milliseconds for the TimeUnit calls. For example, 75 becomes 75000
        // ms, giving "01:15", and 3725 gives "01:02:05".
        val timeMillis = 1000L * time
        var timeCurrent: String
        try {
            // 3600000 ms is one hour. From there an hours field is added and minutes wrap modulo
            // 60.
            timeCurrent = if (timeMillis >= 3600000L) {
                String.format(Locale.getDefault(),
                    "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(timeMillis),
                    TimeUnit.MILLISECONDS.toMinutes(timeMillis) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(timeMillis) % TimeUnit.MINUTES.toSeconds(1))
            } else {
                String.format(Locale.getDefault(),
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(timeMillis) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(timeMillis) % TimeUnit.MINUTES.toSeconds(1))
            }
        } catch (_: Exception) {
            // Any formatting failure yields a zero display instead of throwing.
            timeCurrent = "00:00"
        }
        return timeCurrent
    }

    /**
     * Existing mp3 entries filled by loadFileMP3 and read by checkName.
     */
    var list: MutableList<SoundModel> = mutableListOf()
    fun checkName(name: String): Boolean {
        // Returns true only when no entry has exactly this fileName. The match is case-sensitive.
        if (list.firstOrNull { it.fileName == name } == null) {
            return true
        }
        return false
    }
    /**
     * Appends to list without clearing it, so calling it again adds duplicate entries.
     */
    fun loadFileMP3() {
        // get audio files from storage
        GlobalScope.launch(Dispatchers.Main) {
            // Stores the folder from preferences on Recording, so the path built here and
            // Recording's own file handling use the same folder.
            Recording.folder = SharePrefUtils.getFolder(activity)
            val filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString() + "/" + Recording.folder
            val directory = File(filePath)
            if (directory.isDirectory) {
                // listFiles returns null for unreadable directories, which is treated as an empty
                // folder.
                val files = directory.listFiles()?.toMutableList() ?: mutableListOf()
                for (file in files) {
                    if (file.exists()) {
                        val fileExtension = file.extension
                        // Accepts the mp3 extension in any letter case. Only the name and path are
                        // taken from the file, and the other fields are fixed.
                        if (fileExtension.equals("mp3", ignoreCase = true) || fileExtension.equals("MP3", ignoreCase = true)) {
                            list.add(
                                SoundModel(
                                    0L,
                                    file.name,
                                    file.absolutePath,
                                    false,
                                    false,
                                    false
                                )
                            )
                        }
                    }
                }
            }
        }
    }
    // time is given in milliseconds
    fun formatTimerMillis(time: Long): String {
        // Same layout as formatTimer, but the input is already in milliseconds. Seconds are
        // truncated, so 61500 gives "01:01".
        var timeCurrent: String
        try {
            timeCurrent = if (time >= 3600000L) {
                String.format(Locale.getDefault(),
                    "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(time),
                    TimeUnit.MILLISECONDS.toMinutes(time) % TimeUnit.HOURS.toMinutes(1L),
                    TimeUnit.MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1))
            } else {
                String.format(Locale.getDefault(),
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(time) % TimeUnit.HOURS.toMinutes(1L),
                    TimeUnit.MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1L))
            }
        } catch (_: Exception) {
            timeCurrent = "00:00"
        }
        return timeCurrent
    }
}
