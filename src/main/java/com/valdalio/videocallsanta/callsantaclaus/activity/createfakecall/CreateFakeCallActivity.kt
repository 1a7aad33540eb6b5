/*
 * Builds or edits one FakeCall kept in memory in fakeCall, and every control writes straight into
 * it: the type tabs, the start-time popup, the end-time dialog, the avatar and video pickers, and
 * the broadcast receiver for ringtone, sound and theme. Name and phone are read from the text
 * fields only at save time. save() checks the data with Constant.checkDataCreate, inserts or
 * updates through the database's fakeDao, and then sends the matching local broadcasts so the
 * lists can follow. The receiver is registered in onCreate after fakeCall holds its starting
 * values and is removed in onDestroy. The video copy runs on an IO coroutine and writes its result
 * back on the main thread.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.createfakecall

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.createfakecall.adapter.EndCallAfterAdapter
import com.valdalio.videocallsanta.callsantaclaus.activity.createfakecall.model.TimeCall
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityCreateFakeCallBinding
import com.valdalio.videocallsanta.callsantaclaus.databinding.DialogEndCallAfterBinding
import com.valdalio.videocallsanta.callsantaclaus.databinding.DialogSetProfilePictureBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.Constant
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Creates a fake call (extra TYPE_FAKE: 0 video, 1 audio) or edits one (extra DATA_FAKE_CALL).
 * Ringtone, sound and theme come back from their pickers by local broadcasts; Save stores the call
 * and tells the list by the INSERT_/UPDATE_ broadcasts.
 */
class CreateFakeCallActivity : BaseActivity<ActivityCreateFakeCallBinding>() {
    /**
     * The one record every picker and control writes into; in edit mode it is a copy of the passed
     * call, so a discarded edit changes nothing outside this screen.
     */
    var fakeCall = FakeCall()
    /**
     * Becomes false only when an existing call arrives in the intent; it picks insert or update in
     * save() and is also passed to Constant.checkDataCreate.
     */
    private var isCreate = true
    /**
     * The edited call's name as it was on arrival; it is passed with isCreate to
     * Constant.checkDataCreate.
     */
    private var nameOld = ""
    /**
     * The type the edited call had on arrival; save() compares it with the current type to tell
     * whether the call must move to the other list.
     */
    private var typeOld = 0

    /** The end-time options of dialog_end_call_after; duration holds the call length in ms. */
    val listTimeCall: MutableList<TimeCall> = mutableListOf()

    /** The option ticked in the end-time dialog, taken on its Save. */
    var pendingTimeEnd = 0L

    /**
     * A cancelled pick delivers a null URI and leaves the current video unchanged.
     */
    private val pickVideo = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { copyVideo(it) }
    }

    /**
     * The picked image is copied into the app's own files instead of storing the content URI, so
     * the stored path stays readable when the call is shown later.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            try {
                // A name built from the current milliseconds gives each copy its own file.
                val file = File(filesDir, "avatar_" + System.currentTimeMillis() + ".png")
                contentResolver.openInputStream(it)?.use { input ->
                    FileOutputStream(file).use { output -> input.copyTo(output) }
                }
                setAvatar(file.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * TakePicturePreview returns a small Bitmap, or null when the camera is cancelled; it is
     * stored as PNG, where the quality value of 100 has no effect.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let {
            try {
                val file = File(filesDir, "avatar_" + System.currentTimeMillis() + ".png")
                FileOutputStream(file).use { output -> it.compress(Bitmap.CompressFormat.PNG, 100, output) }
                setAvatar(file.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Answers of the ringtone, sound and theme pickers.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Only the fields of the received action change, and showChoices() then refreshes every
        // label.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                SystemUtil.RING_TONE -> {
                    // A missing extra clears the field to empty, and showChoices() then shows the
                    // default ringtone text.
                    fakeCall.ringtone = intent.getStringExtra(SystemUtil.DATA_RING_TONE) ?: ""
                    fakeCall.nameRingtone = intent.getStringExtra(SystemUtil.DATA_NAME_RING_TONE) ?: ""
                }

                // Both actions fill the same sound fields.
                SystemUtil.SOUND, SystemUtil.DATA_MY_CREATE -> {
                    fakeCall.sound = intent.getStringExtra(SystemUtil.DATA_SOUND) ?: ""
                    fakeCall.nameSound = intent.getStringExtra(SystemUtil.DATA_NAME_SOUND) ?: ""
                }

                SystemUtil.THEME -> {
                    // For themes a missing extra keeps the current value, unlike ringtone and
                    // sound, which are cleared.
                    fakeCall.themeName = intent.getStringExtra(SystemUtil.DATA_THEME_NAME) ?: fakeCall.themeName
                    fakeCall.theme = intent.getStringExtra(SystemUtil.DATA_THEME_THEME) ?: fakeCall.theme
                    fakeCall.themeBackground =
                        intent.getStringExtra(SystemUtil.DATA_THEME_BACKGROUND) ?: fakeCall.themeBackground
                }
            }
            showChoices()
        }
    }

    override fun setBinding(layoutInflater: LayoutInflater): ActivityCreateFakeCallBinding {
        return ActivityCreateFakeCallBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadNative(binding.frAds, "native_createcall", R.layout.ads_native_call, R.layout.ads_shimmer_native_ma, R.layout.ads_native_call)

        // A missing extra, or one that is not a FakeCall, puts the screen in create mode.
        val data = intent.getSerializableExtra(SystemUtil.DATA_FAKE_CALL) as? FakeCall
        if (data != null) {
            // Edit: work on a copy, so the list's row changes only through the UPDATE_ broadcast.
            isCreate = false
            fakeCall.copyFrom(data)
            // Name and type are taken from the passed call before any edit, for the checks and
            // broadcasts in save().
            nameOld = data.name
            typeOld = data.type
            binding.tvTitle.text = getString(R.string.edit_fake_call)
        } else {
            // Without the extra the new call starts as type 0, a video call.
            fakeCall.type = intent.getIntExtra(SystemUtil.TYPE_FAKE, 0)
            // The call screens need a known theme and an end time above 0.
            fakeCall.themeName = "Default"
            fakeCall.theme = "file:///android_asset/theme/theme_default.png"
            fakeCall.themeBackground = "file:///android_asset/theme/background_default.png"
            // A start time of 0 means "call me now". The 30000 ms end matches the "30 sec" entry
            // in listTimeCall, so the end-time dialog opens with that entry ticked.
            fakeCall.timeStart = 0L
            fakeCall.timeEnd = 30000L
        }
        // Built after fakeCall has its values; the labels use localized min and sec strings.
        initTimeCall()

        val filter = IntentFilter()
        filter.addAction(SystemUtil.RING_TONE)
        filter.addAction(SystemUtil.SOUND)
        filter.addAction(SystemUtil.DATA_MY_CREATE)
        filter.addAction(SystemUtil.THEME)
        // The receiver is local, so only broadcasts sent inside this app's process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter)

        binding.edtName.setText(fakeCall.name)
        binding.edtPhone.setText(fakeCall.phone)
        if (fakeCall.avatar != "") Glide.with(this).load(fakeCall.avatar).into(binding.imgAvatar)
        if (fakeCall.video != "") showVideo(fakeCall.video)
        // This also writes the type back into fakeCall and hides the video picker for audio calls.
        selectType(fakeCall.type)
        // A start time of 0 selects "call now"; any other value shows that delay formatted by
        // formatTime.
        selectStart(fakeCall.timeStart == 0L)
        showChoices()
        listener()
    }

    /**
     * Cleared first, so a repeated call does not duplicate the five entries of 15 s, 30 s, 1 min,
     * 2 min and 5 min.
     */
    private fun initTimeCall() {
        listTimeCall.clear()
        listTimeCall.add(TimeCall(15000L, "15 " + getString(R.string.sec), false))
        listTimeCall.add(TimeCall(30000L, "30 " + getString(R.string.sec), false))
        listTimeCall.add(TimeCall(60000L, "1 " + getString(R.string.min), false))
        listTimeCall.add(TimeCall(120000L, "2 " + getString(R.string.min), false))
        listTimeCall.add(TimeCall(300000L, "5 " + getString(R.string.min), false))
    }

    private fun listener() {
        binding.apply {
            tvTitle.isSelected = true
            imgBack.tap { finish() }
            llVideoCall.tap { selectType(0) }
            llAudioCall.tap { selectType(1) }
            imgAvatar.tap { dialogProfilePicture() }
            rootSelectImageVideo.tap { pickVideo.launch("video/*") }
            // The ringtone, sound and theme pickers are each opened through showInter with a
            // callback object that holds this activity; their answers come back through
            // broadcastReceiver.
            rootRingtone.tap {
                showInter("inter_createcall", OpenSetRingtoneCallback(this@CreateFakeCallActivity), true)
            }
            rootSound.tap {
                showInter("inter_createcall", OpenSoundCallback(this@CreateFakeCallActivity), true)
            }
            btnTheme.tap {
                showInter("inter_createcall", OpenThemeFakeCallback(this@CreateFakeCallActivity), true)
            }
            llCallMeNow.tap {
                // The start time is reset before selectStart, so the delay label is not shown for
                // "now".
                fakeCall.timeStart = 0L
                selectStart(true)
            }
            // Both the radio row and the delay label open the same popup, each anchored to the
            // tapped view.
            llCallMeAfter.tap { popupTimeCall(it) }
            llTimeCallAfter.tap { popupTimeCall(it) }
            llEndCallAfter.tap { dialogEndCallAfter() }
            btnSave.tap { save() }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun selectType(type: Int) {
        fakeCall.type = type
        binding.apply {
            if (type == 0) {
                llVideoCall.setBackgroundResource(R.drawable.border_tab_child)
                llAudioCall.setBackgroundResource(R.drawable.border_tab_child_white)
                ivVideoCall.setImageResource(R.drawable.ic_video_call_white)
                ivAudioCall.setImageResource(R.drawable.ic_audio_call_grey)
                tvVideoCall.setTextColor(Color.parseColor("#FFFFFF"))
                tvAudioCall.setTextColor(Color.parseColor("#68778D"))
            } else {
                llAudioCall.setBackgroundResource(R.drawable.border_tab_child)
                llVideoCall.setBackgroundResource(R.drawable.border_tab_child_white)
                ivAudioCall.setImageResource(R.drawable.ic_audio_call_white)
                ivVideoCall.setImageResource(R.drawable.ic_video_call_grey)
                tvAudioCall.setTextColor(Color.parseColor("#FFFFFF"))
                tvVideoCall.setTextColor(Color.parseColor("#68778D"))
            }
            // Only a video call plays a chosen video.
            rootSelectImageVideo.isVisible = type == 0
        }
    }

    /**
     * For example, timeStart 15000 ticks "call after" and shows "15 sec" in tvTimeCall.
     */
    private fun selectStart(now: Boolean) {
        binding.ivCallMeNow.setImageResource(if (now) R.drawable.ic_rd_check else R.drawable.ic_rd_uncheck)
        binding.ivCallMeAfter.setImageResource(if (now) R.drawable.ic_rd_uncheck else R.drawable.ic_rd_check)
        binding.llTimeCallAfter.isVisible = !now
        if (!now) binding.tvTimeCall.text = formatTime(fakeCall.timeStart)
    }

    /** Shows the picked ringtone, sound, theme and end time. */
    private fun showChoices() {
        // Sound and ringtone both fall back to the same default_ringtone string.
        binding.tvRingtone.text = fakeCall.nameRingtone.ifEmpty { getString(R.string.default_ringtone) }
        binding.tvSound.text = fakeCall.nameSound.ifEmpty { getString(R.string.default_ringtone) }
        binding.tvTheme.text = fakeCall.themeName
        binding.tvTimeEnd.text = formatTime(fakeCall.timeEnd)
    }

    /** 90000 ms reads "1 min 30 sec", 30000 ms "30 sec". */
    private fun formatTime(millis: Long): String {
        val minutes = millis / 60000
        val seconds = (millis / 1000) % 60
        return when {
            minutes > 0 && seconds > 0 -> "$minutes " + getString(R.string.min) + " $seconds " + getString(R.string.sec)
            minutes > 0 -> "$minutes " + getString(R.string.min)
            else -> "$seconds " + getString(R.string.sec)
        }
    }

    /**
     * The start-time popup: "call now" or a delay of 5 to 30 seconds.
     */
    private fun popupTimeCall(anchor: View) {
        val popupView = LayoutInflater.from(this).inflate(R.layout.pw_time_call, null)
        val popupWindow = PopupWindow(
            popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        popupWindow.elevation = 10.0f
        popupWindow.showAsDropDown(anchor)
        // The map keys are the popup's view ids and the values are delays in ms; an id the layout
        // lacks is skipped by the null-safe call.
        val options = mapOf(
            R.id.tv_call_now to 0L,
            R.id.tv_5s to 5000L,
            R.id.tv_10s to 10000L,
            R.id.tv_15s to 15000L,
            R.id.tv_20s to 20000L,
            R.id.tv_25s to 25000L,
            R.id.tv_30s to 30000L
        )
        for ((id, time) in options) {
            popupView.findViewById<TextView>(id)?.setOnClickListener {
                fakeCall.timeStart = time
                // Choosing 0 switches the radio back to "call now".
                selectStart(time == 0L)
                popupWindow.dismiss()
            }
        }
    }

    /**
     * The end-time dialog: a single-choice list; Save takes the ticked option.
     */
    private fun dialogEndCallAfter() {
        val dialog = Dialog(this, R.style.BoderDialogEndCallAfter)
        val dialogBinding = DialogEndCallAfterBinding.inflate(layoutInflater)
        dialog.setContentView(dialogBinding.root)
        // Only the entry equal to the current end time is ticked; an end time that matches no
        // entry leaves none ticked.
        for (timeCall in listTimeCall) timeCall.isChecked = timeCall.duration == fakeCall.timeEnd
        // Reset on every opening, so a choice dropped with Cancel is not kept for the next
        // opening.
        pendingTimeEnd = fakeCall.timeEnd
        dialogBinding.rcTimeCall.layoutManager = LinearLayoutManager(this)
        dialogBinding.rcTimeCall.adapter = EndCallAfterAdapter(this, listTimeCall, TimeEndSelectListener(this))
        // Cancel leaves fakeCall.timeEnd unchanged.
        dialogBinding.tvCancel.setOnClickListener { dialog.dismiss() }
        dialogBinding.tvSave.setOnClickListener {
            // Only here does the ticked option become the call's end time, and the labels are
            // refreshed.
            fakeCall.timeEnd = pendingTimeEnd
            showChoices()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The avatar comes from the camera or the gallery.
     */
    private fun dialogProfilePicture() {
        val dialog = Dialog(this, R.style.BorderDialogSetProfile)
        val dialogBinding = DialogSetProfilePictureBinding.inflate(layoutInflater)
        dialog.setContentView(dialogBinding.root)
        // The dialog is dismissed before the camera or gallery launches, so it is not left open
        // behind the picker.
        dialogBinding.llCamera.setOnClickListener {
            dialog.dismiss()
            // TakePicturePreview takes no input, so null is passed.
            takePicture.launch(null)
        }
        dialogBinding.llUpload.setOnClickListener {
            dialog.dismiss()
            pickImage.launch("image/*")
        }
        dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * The stored value is an absolute file path, which Glide loads directly.
     */
    private fun setAvatar(path: String) {
        fakeCall.avatar = path
        Glide.with(this).load(path).into(binding.imgAvatar)
    }

    /**
     * Copies the picked video into the app's files, so it is still readable when the call rings
     * later; tvPer shows the progress.
     */
    @SuppressLint("SetTextI18n")
    private fun copyVideo(uri: Uri) {
        // The progress views are shown on the main thread before the coroutine starts; the
        // coroutine hides them again when it ends.
        binding.animationView.visibility = View.VISIBLE
        binding.tvPer.visibility = View.VISIBLE
        binding.tvPer.text = "0%"
        GlobalScope.launch(Dispatchers.IO) {
            val file = File(filesDir, "video_" + System.currentTimeMillis() + ".mp4")
            val ok = try {
                // The size is known only for content URIs; without it no percentage is shown.
                val total = try {
                    // The size query returns -1 when the provider has no row or the query throws.
                    contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
                        if (it.moveToFirst()) it.getLong(0) else -1L
                    } ?: -1L
                } catch (e: Exception) {
                    -1L
                }
                contentResolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(64 * 1024)
                        var copied = 0L
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            copied += read
                            // The check skips the division when the size is unknown (-1) or 0. For
                            // example, 3 MiB copied of 12 MiB gives 3*100/12 = 25, shown as "25%".
                            if (total > 0) {
                                val per = (copied * 100 / total).toInt()
                                // Views may be touched only on the main thread, so each update
                                // switches context.
                                withContext(Dispatchers.Main) { binding.tvPer.text = "$per%" }
                            }
                        }
                    }
                }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // The progress views are hidden whatever the outcome; after a failure fakeCall.video
            // keeps its earlier value.
            withContext(Dispatchers.Main) {
                binding.animationView.visibility = View.GONE
                binding.tvPer.visibility = View.GONE
                if (ok) {
                    fakeCall.video = file.absolutePath
                    showVideo(fakeCall.video)
                }
            }
        }
    }

    /**
     * Swaps the placeholder layout for the video view and loads the file without starting
     * playback.
     */
    private fun showVideo(video: String) {
        binding.rootDefault.visibility = View.GONE
        binding.root2.visibility = View.VISIBLE
        binding.imgLoad.visibility = View.GONE
        try {
            binding.videoVideo.setVideoURI(Uri.parse(video))
            // The video moves to 1 ms but is not started.
            binding.videoVideo.seekTo(1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Validates, stores and announces the call, then closes the screen.
     */
    private fun save() {
        // Whitespace is trimmed before the check and before storing.
        val name = binding.edtName.text.toString().trim()
        val phone = binding.edtPhone.text.toString().trim()
        // When the check fails, save() returns and the screen stays open with nothing stored.
        if (!Constant.checkDataCreate(
                name, phone, fakeCall.sound, fakeCall.ringtone, fakeCall.video, this,
                fakeCall.type, true, isCreate, nameOld
            )
        ) return
        fakeCall.name = name
        fakeCall.phone = phone
        // Set on both create and edit.
        fakeCall.timeSaveEdit = System.currentTimeMillis()
        // With no database instance, nothing is stored and the screen stays open.
        val dao = Database.getInstance(this)?.fakeDao() ?: return
        val broadcast = LocalBroadcastManager.getInstance(this)
        if (isCreate) {
            // The id returned by insert is stored before the broadcast, so the call that is sent
            // carries it.
            fakeCall.id = dao.insert(fakeCall)
            // The action string also serves as the extra's key, so a receiver reads the call under
            // the action it matched.
            broadcast.sendBroadcast(Intent(insertAction(fakeCall.type)).putExtra(insertAction(fakeCall.type), fakeCall))
        } else {
            dao.update(fakeCall)
            if (typeOld != fakeCall.type) {
                // The call moves to the other list.
                val delete = if (typeOld == 0) SystemUtil.DELETE_VIDEO_FAKE_CALL else SystemUtil.DELETE_AUDIO_FAKE_CALL
                // The delete goes out for the old type's list and the insert for the new one, so
                // the call leaves one tab and appears in the other.
                broadcast.sendBroadcast(Intent(delete).putExtra(delete, fakeCall))
                broadcast.sendBroadcast(Intent(insertAction(fakeCall.type)).putExtra(insertAction(fakeCall.type), fakeCall))
            } else {
                val update = if (fakeCall.type == 0) SystemUtil.UPDATE_VIDEO_FAKE_CALL else SystemUtil.UPDATE_AUDIO_FAKE_CALL
                broadcast.sendBroadcast(Intent(update).putExtra(update, fakeCall))
            }
        }
        // The screen closes only after a successful store and broadcast.
        finish()
    }

    /**
     * Type 0 maps to the video action and every other type to the audio action.
     */
    private fun insertAction(type: Int): String =
        if (type == 0) SystemUtil.INSERT_VIDEO_FAKE_CALL else SystemUtil.INSERT_AUDIO_FAKE_CALL

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Pairs with the registration in onCreate; any failure is only logged.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
