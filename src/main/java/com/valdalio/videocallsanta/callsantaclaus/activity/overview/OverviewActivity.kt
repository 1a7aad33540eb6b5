/*
 * Lets the user pick a voice or video call and a delay, then saves the choice and either rings at
 * once or schedules the call. onCreate reads a CallModel from the launch bundle, shows its name
 * and avatar, and wires the type toggles and the delay chips; these change only the type and time
 * fields and the highlight. Tapping Save checks the exact-alarm and overlay permissions, logs the
 * choice, shows an interstitial ad and calls done from the ad callback. done cancels any earlier
 * alarm for the call and writes type and time to the database. It then either sets an AlarmManager
 * alarm that fires AlarmReceiver with the call id, or opens InComingActivity at once.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.overview

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.amazic.library.Utils.EventTrackingHelper
import com.amazic.library.ads.app_open_ads.AppOpenManager
import com.amazic.library.ads.callback.InterCallback
import com.bumptech.glide.Glide
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.call.InComingActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityOvervewBinding
import com.valdalio.videocallsanta.callsantaclaus.receiver.AlarmReceiver
import com.valdalio.videocallsanta.callsantaclaus.utils.Constant
import com.valdalio.videocallsanta.callsantaclaus.utils.currentBundle
import com.valdalio.videocallsanta.callsantaclaus.utils.launchActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.logEvent
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

class OverviewActivity : BaseActivity<ActivityOvervewBinding>() {
    /**
     * Selected call kind: 0 for the voice call option, 1 for video. Tracking events label these
     * "audio_call" and "video_call", and done copies the value into the CallModel.
     */
    var type = 0
    /**
     * Delay before the call, in milliseconds. onCreate resets it to 0 and the Off chip sets it to
     * -1, and done treats both as ring now. Any other value, such as 15000 from the 15s chip,
     * becomes an alarm offset from the current wall-clock time.
     */
    var time = -1L
    /**
     * Requests the interstitial for "inter_callsetting", the same key the Save handler later
     * passes to showInter.
     */
    private fun loadInter() {
        loadInter("inter_callsetting")
    }

    /**
     * Set once in onCreate from the launch bundle and read by done and cancel, which derive the
     * alarm request code from its id.
     */
    private lateinit var callModel: CallModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadInter()
        loadNative(
            binding.frAds,
            "native_callsetting",
            R.layout.ads_native_large_button_above,
            R.layout.ads_shimmer_native_large,
            R.layout.ads_native_large_button_above
        )
        // The screen needs a CallModel under "call_model". If the bundle or the extra is absent,
        // the non-null cast throws and onCreate fails.
        callModel = currentBundle()?.getSerializable("call_model") as CallModel
        binding.textView2.isSelected = true
        // type is overwritten with 1 just before the check, so the else branch runs. The screen
        // therefore opens with video highlighted and the type field at 1, whatever type the stored
        // call had.
        callModel.type = 1
        // Each branch paints the chosen button with bg_select_2 and a white icon and dims the
        // other option; the four toggle listeners below repeat the same pairs.
        if (callModel.type == 0) {
            type = 0
            binding.btnCall.setBackgroundResource(R.drawable.bg_select_2)
            binding.btnVideo.setBackgroundResource(android.R.color.transparent)
            binding.imgCall.setColorFilter(Color.parseColor("#FFFFFF"))
            binding.imgVideo.setColorFilter(Color.parseColor("#4E5A6E"))
            binding.tvCall.setTextColor(
                ContextCompat.getColor(
                    this@OverviewActivity,
                    R.color.F2F4F8_color
                )
            )
            binding.tvVideo.setTextColor(
                ContextCompat.getColor(
                    this@OverviewActivity,
                    R.color.color_4E5A6E
                )
            )
        } else {
            type = 1
            binding.btnVideo.setBackgroundResource(R.drawable.bg_select_2)
            binding.btnCall.setBackgroundResource(android.R.color.transparent)
            binding.imgVideo.setColorFilter(Color.parseColor("#FFFFFF"))
            binding.imgCall.setColorFilter(Color.parseColor("#4E5A6E"))
            binding.tvVideo.setTextColor(
                ContextCompat.getColor(
                    this@OverviewActivity,
                    R.color.F2F4F8_color
                )
            )
            binding.tvCall.setTextColor(
                ContextCompat.getColor(
                    this@OverviewActivity,
                    R.color.color_4E5A6E
                )
            )
        }
        // The avatar is loaded when it is set, and also for calls whose isCreate flag is false.
        // For a created call with no avatar, the image view keeps its layout default.
        if (callModel.avatar != "") {
            Glide.with(this@OverviewActivity).load(callModel.avatar).into(binding.imgAvatar)
        } else {
            if (!callModel.isCreate) {
                Glide.with(this@OverviewActivity).load(callModel.avatar).into(binding.imgAvatar)
            }
        }
        binding.tvName.text = callModel.name
        binding.imgBack.setOnClickListener { finish() }
        // Tapping the video label or the video icon selects video. The two listeners log different
        // event names but change the same state.
        binding.tvVideo.setOnClickListener {
            EventTrackingHelper.logEvent(this@OverviewActivity, "santa_call_click_call")
            type = 1
            binding.btnVideo.setBackgroundResource(R.drawable.bg_select_2)
            binding.btnCall.setBackgroundResource(android.R.color.transparent)
            binding.imgVideo.setColorFilter(Color.parseColor("#FFFFFF"))
            binding.imgCall.setColorFilter(Color.parseColor("#4E5A6E"))
            binding.tvVideo.setTextColor(
                ContextCompat.getColor(
                    this@OverviewActivity,
                    R.color.F2F4F8_color
                )
            )
            binding.tvCall.setTextColor(
                ContextCompat.getColor(
                    this@OverviewActivity,
                    R.color.color_4E5A6E
                )
            )
        }
        binding.imgVideo.setOnClickListener {
            EventTrackingHelper.logEvent(this@OverviewActivity, "santa_call_audio_click")
            type = 1
            binding.btnVideo.setBackgroundResource(R.drawable.bg_select_2)
            binding.btnCall.setBackgroundResource(android.R.color.transparent)
            binding.imgVideo.setColorFilter(Color.parseColor("#FFFFFF"))
            binding.imgCall.setColorFilter(Color.parseColor("#4E5A6E"))
            binding.tvVideo.setTextColor(
                ContextCompat.getColor(
                    this@OverviewActivity,
                    R.color.F2F4F8_color
                )
            )
            binding.tvCall.setTextColor(
                ContextCompat.getColor(
                    this@OverviewActivity,
                    R.color.color_4E5A6E
                )
            )
        }
        // The call label and the call icon select the voice option and log no event.
        binding.tvCall.setOnClickListener {
            type = 0
            binding.btnCall.setBackgroundResource(R.drawable.bg_select_2)
            binding.btnVideo.setBackgroundResource(android.R.color.transparent)
            binding.imgCall.setColorFilter(Color.parseColor("#FFFFFF"))
            binding.imgVideo.setColorFilter(Color.parseColor("#4E5A6E"))
            binding.tvCall.setTextColor(
                ContextCompat.getColor(
                    this@OverviewActivity,
                    R.color.F2F4F8_color
                )
            )
            binding.tvVideo.setTextColor(
                ContextCompat.getColor(
                    this@OverviewActivity,
                    R.color.color_4E5A6E
                )
            )
        }
        binding.imgCall.setOnClickListener {
            type = 0
            binding.btnCall.setBackgroundResource(R.drawable.bg_select_2)
            binding.btnVideo.setBackgroundResource(android.R.color.transparent)
            binding.imgCall.setColorFilter(Color.parseColor("#FFFFFF"))
            binding.imgVideo.setColorFilter(Color.parseColor("#4E5A6E"))
            binding.tvCall.setTextColor(
                ContextCompat.getColor(
                    this@OverviewActivity,
                    R.color.F2F4F8_color
                )
            )
            binding.tvVideo.setTextColor(
                ContextCompat.getColor(
                    this@OverviewActivity,
                    R.color.color_4E5A6E
                )
            )
        }
        // A fresh screen starts at 0 rather than -1. Saving without touching a chip therefore logs
        // "0s", but done still rings immediately.
        time = 0L
        // Every delay chip takes the same steps: log the schedule click tagged with the current
        // type and the chip's label, move the highlight with select, and store the delay in
        // milliseconds. The type is read at tap time, so changing it afterwards does not alter
        // events already logged.
        binding.tvOff.setOnClickListener {
            if (type == 0) EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "audio_call",
                "now"
            ) else EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "video_call",
                "now"
            )
            select(binding.tvOff)
            // -1 marks an explicit Off choice; done handles it the same way as 0.
            time = -1
        }
        binding.tv5S.setOnClickListener {
            if (type == 0) EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "audio_call",
                "5s"
            ) else EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "video_call",
                "5s"
            )
            select(binding.tv5S)
            time = 5000L
        }
        binding.tv10s.setOnClickListener {
            if (type == 0) EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "audio_call",
                "10s"
            ) else EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "video_call",
                "10s"
            )
            select(binding.tv10s)
            time = 10000L
        }
        binding.tv15S.setOnClickListener {
            if (type == 0) EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "audio_call",
                "15s"
            ) else EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "video_call",
                "15s"
            )
            select(binding.tv15S)
            time = 15000L
        }
        binding.tv20s.setOnClickListener {
            if (type == 0) EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "audio_call",
                "20s"
            ) else EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "video_call",
                "20s"
            )
            select(binding.tv20s)
            time = 20000L
        }
        binding.tv25s.setOnClickListener {
            if (type == 0) EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "audio_call",
                "25s"
            ) else EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "video_call",
                "25s"
            )
            select(binding.tv25s)
            time = 25000L
        }
        binding.tv30s.setOnClickListener {
            if (type == 0) EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "audio_call",
                "30s"
            ) else EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "video_call",
                "30s"
            )
            select(binding.tv30s)
            time = 30000L
        }
        binding.tv60s.setOnClickListener {
            if (type == 0) EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "audio_call",
                "60s"
            ) else EventTrackingHelper.logEventWithAParam(
                this@OverviewActivity,
                "santa_call_schedule_click",
                "video_call",
                "60s"
            )
            select(binding.tv60s)
            time = 60000L
        }
        // Save runs the permission gates in order, and only the last step, the ad callback, saves
        // anything. If a permission is missing, the handler opens the request and returns, and the
        // user has to tap Save again.
        binding.btnSave.tap {
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

// Check if the app can schedule exact alarms (Android 12+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // canScheduleExactAlarms exists only from API 31, hence the version guard; older
                // versions skip this gate.
                if (!alarmManager.canScheduleExactAlarms()) {
                    Constant.requestExactAlarmPermission(this@OverviewActivity)
                    return@tap // Stop execution if permission is not granted
                }
            }

// Check for overlay permission
            if (!isOverlayPermissionGranted()) {
                requestOverlayPermission()
                return@tap // Stop execution if permission is not granted
            }
            logEvent("santa_call_book_call_call_click", Bundle().apply {
                // Turns milliseconds into a label: 30000 becomes "30s" and -1 becomes "now".
                putString("time",if (time==-1L) "now" else "${time/1000}s")
            })
            // done runs from onNextAction, the InterCallback hook overridden here, so saving waits
            // until the ad call hands control back.
            showInter("inter_callsetting", object : InterCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    done()
                }
            }, false)
        }

    }

    /**
     * Saves the selection and starts the call. It first cancels any pending alarm for this call,
     * so rescheduling or switching to now leaves no older alarm to ring. The database write is
     * skipped when the database or its DAO is null, but the alarm or the immediate call still goes
     * ahead.
     */
    fun done() {
        cancel()
        callModel.type = type
        callModel.time = time
        val databaseInstance = Database.getInstance(this@OverviewActivity)
        if (databaseInstance != null) {
            val callDao = databaseInstance.callDao()
            if (callDao != null) {
                callDao.update(callModel)
            }
        }
        if (time != -1L && time != 0L) {
            val intent = Intent(this@OverviewActivity, AlarmReceiver::class.java)
            intent.putExtra("idCall", callModel.id)
            // The request code is the call id narrowed to Int, and cancel builds an identical
            // intent. PendingIntent matching ignores extras, so the request code and the target
            // component are what let cancel find this alarm. Ids outside the Int range wrap when
            // narrowed.
            val pendingIntent = PendingIntent.getBroadcast(
                this@OverviewActivity,
                callModel.id.toInt(),
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )

// Schedule exact alarm
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // An exact allow-while-idle RTC_WAKEUP alarm fires at wall-clock now plus the delay,
            // even in Doze. For the 60s chip, that is 60000 ms after done runs.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + time,
                pendingIntent
            )

// Display remaining time
            val result = convertToMinutesAndSeconds(time / 1000)
            // Worked example: 60000 ms gives 60 s, split into 1 min and 0 s, so the minutes-only
            // toast is shown. 25000 ms gives 0 min and 25 s and takes the seconds-only branch.
            val minutes: Long = result.first
            val seconds: Long = result.second
            if (minutes > 0) {
                if (seconds > 0) {
                    Toast.makeText(
                        this@OverviewActivity,
                        "${getString(R.string.the_call_will_start_later)} $minutes${getString(R.string.min)} $seconds ${getString(R.string.sec)}",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        this@OverviewActivity,
                        "${getString(R.string.the_call_will_start_later)} $minutes ${getString(R.string.min)}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                Toast.makeText(
                    this@OverviewActivity,
                    "${getString(R.string.the_call_will_start_later)} $seconds ${getString(R.string.sec)}",
                    Toast.LENGTH_LONG
                ).show()
            }
            // After scheduling, control moves to MainActivity through launchActivity.
            launchActivity(MainActivity::class.java)
        } else {
            // The call is handed over through InComingActivity's callModel field, set before the
            // activity starts, rather than as an intent extra.
            InComingActivity.callModel = callModel
            val incomingIntent = Intent(this@OverviewActivity, InComingActivity::class.java)
            // NEW_TASK with SINGLE_TOP reuses an InComingActivity already at the top of its task
            // instead of stacking a second one.
            incomingIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(incomingIntent)
            finish()
        }
    }

    /**
     * Splits whole seconds into minutes and a remainder; for example, 75 gives (1, 15).
     */
    private fun convertToMinutesAndSeconds(totalSeconds: Long): Pair<Long, Long> {
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return Pair(minutes, seconds)
    }

    /**
     * Cancels the alarm done would have set for this call by rebuilding the same PendingIntent,
     * with the same receiver and request code. Cancelling when nothing is scheduled has no effect.
     */
    fun cancel() {
        val intent = Intent(this@OverviewActivity, AlarmReceiver::class.java)
        intent.putExtra("idCall", callModel.id)
        val pendingIntent = PendingIntent.getBroadcast(
            this@OverviewActivity,
            callModel.id.toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
    }

    /**
     * Clears all eight chip backgrounds, then highlights only the tapped one. It changes no
     * fields, so callers set time themselves.
     */
    private fun select(textView: TextView) {
        binding.tvOff.setBackgroundResource(android.R.color.transparent)
        binding.tv5S.setBackgroundResource(android.R.color.transparent)
        binding.tv10s.setBackgroundResource(android.R.color.transparent)
        binding.tv15S.setBackgroundResource(android.R.color.transparent)
        binding.tv20s.setBackgroundResource(android.R.color.transparent)
        binding.tv25s.setBackgroundResource(android.R.color.transparent)
        binding.tv30s.setBackgroundResource(android.R.color.transparent)
        binding.tv60s.setBackgroundResource(android.R.color.transparent)
        textView.setBackgroundResource(R.drawable.bg_item_select_over)
    }

    /**
     * Back only finishes the activity, the same as the back arrow.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Inflates the layout binding that this class uses as binding throughout.
     */
    override fun setBinding(layoutInflater: LayoutInflater): ActivityOvervewBinding {
        return ActivityOvervewBinding.inflate(layoutInflater)
    }

    private fun isOverlayPermissionGranted(): Boolean {
        return Settings.canDrawOverlays(this)
    }

    private fun requestOverlayPermission() {
        // Tells AppOpenManager to disable its app-resume handling for this activity class before
        // the system settings screen opens.
        AppOpenManager.getInstance().disableAppResumeWithActivity(javaClass)
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:$packageName")
        )
        // Opens the overlay settings page for this package with request code 2005. The Save
        // handler has already returned by this point.
        startActivityForResult(
            intent,
            2005
        )
    }
}
