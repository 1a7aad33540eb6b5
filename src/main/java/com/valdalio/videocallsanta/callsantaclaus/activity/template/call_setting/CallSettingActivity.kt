/*
 * Lets the user schedule a call for the CallModel passed in the launch bundle under "call_model".
 * The delay buttons set `time` in milliseconds, with -1 meaning call now, and highlight the chosen
 * button. Save checks the exact-alarm and overlay permissions, logs the choice and shows an
 * interstitial, then runs done() from the ad callback. done() clears any earlier alarm for this
 * call and stores the settings. It then either arms an exact alarm to AlarmReceiver and returns to
 * MainActivity, or hands the model to InComingActivity and opens it at once.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.template.call_setting

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.amazic.library.ads.app_open_ads.AppOpenManager
import com.amazic.library.ads.callback.InterCallback
import com.bumptech.glide.Glide
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.call.InComingActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityCallSettingBinding
import com.valdalio.videocallsanta.callsantaclaus.receiver.AlarmReceiver
import com.valdalio.videocallsanta.callsantaclaus.utils.Constant
import com.valdalio.videocallsanta.callsantaclaus.utils.currentBundle
import com.valdalio.videocallsanta.callsantaclaus.utils.launchActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.logEvent
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

@Suppress("NAME_SHADOWING")
class CallSettingActivity : BaseActivity<ActivityCallSettingBinding>() {

    companion object {
        var update = false
    }

    private lateinit var callModel: CallModel
    /**
     * Delay in milliseconds chosen by the buttons below; -1 (and 0) make done() start the call
     * immediately instead of scheduling it.
     */
    var time = -1L
    /**
     * Copied into callModel.type by done() before the database update.
     */
    var type = 1
    private fun loadInter() {
        loadInter("inter_callsetting")
    }

    override fun setBinding(layoutInflater: LayoutInflater): ActivityCallSettingBinding =
        ActivityCallSettingBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadInter()
        loadNative(binding.frAds, "native_callsetting", R.layout.ads_native_large_button_above, R.layout.ads_shimmer_native_large, R.layout.ads_native_large_button_above)
        binding.textView2.isSelected = true

        // A missing bundle or key yields null, and the cast to non-null CallModel then throws, so
        // callers must always supply the model.
        callModel =
            this.currentBundle()?.getSerializable("call_model") as CallModel

        Glide.with(this).load(callModel.avatar).into(binding.imgAvatar)
        binding.tvName.text = callModel.name

        binding.imgBack.setOnClickListener {
            finish()
        }

        binding.tvOff.setOnClickListener {
            binding.tvOff.select()
            time = -1
        }
        binding.tv5S.setOnClickListener {
            binding.tv5S.select()
            time = 5000L
        }
        binding.tv10s.setOnClickListener {
            binding.tv10s.select()
            time = 10000L
        }
        binding.tv15S.setOnClickListener {
            binding.tv15S.select()
            time = 15000L
        }
        binding.tv20s.setOnClickListener {
            binding.tv20s.select()
            time = 20000L
        }
        binding.tv25s.setOnClickListener {
            binding.tv25s.select()
            time = 25000L
        }
        binding.tv30s.setOnClickListener {
            binding.tv30s.select()
            time = 30000L
        }
        binding.tv60s.setOnClickListener {
            binding.tv60s.select()
            time = 60000L
        }

        binding.btnSave.tap {
            val alarmManager =
                getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // On Android 12+ exact alarms need a user grant; the tap ends after sending the user
            // to grant it, so Save must be pressed again afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!alarmManager.canScheduleExactAlarms()) {
                    Constant.requestExactAlarmPermission(this)
                    return@tap
                }
            }
            // Same pattern: without draw-over-other-apps permission the settings screen opens and
            // this tap does nothing more.
            if (!isOverlayPermissionGranted()) {
                requestOverlayPermission()
                return@tap
            }
            logEvent("santa_call_book_call_call_click", Bundle().apply {
                // For example time 15000 logs "15s", and -1 logs "now".
                putString("time", if (time == -1L) "now" else "${time / 1000}s")
            })
            // done() runs only from onNextAction, i.e. after the interstitial flow finishes or is
            // skipped.
            showInter("inter_callsetting", object : InterCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    done()
                }
            }, false)
        }
    }

    fun done() {
        // Removes an alarm set for this call by an earlier save, so only the new choice can fire.
        cancel()
        callModel.type = type
        callModel.time = time
        Database.getInstance(this)?.callDao()?.update(callModel)

        if (time != -1L && time != 0L) {
            val intent = Intent(this, AlarmReceiver::class.java)
            intent.putExtra("idCall", callModel.id)
            // The call id as request code gives each call its own alarm slot; cancel() rebuilds
            // the same PendingIntent to find it, since extras are ignored when matching.
            val pendingIntent = PendingIntent.getBroadcast(
                this, callModel.id.toInt(), intent, PendingIntent.FLAG_IMMUTABLE
            )

            val alarmManager =
                getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP uses wall-clock time and wakes the device; this variant fires even in
            // Doze.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + time,
                pendingIntent
            )

            // Picks the toast wording: 60000 ms gives (1, 0), so minutes only; 25000 gives (0,
            // 25), so seconds only; 90000 gives (1, 30), so both.
            val (minutes, second) = convertToMinutesAndSeconds(time / 1000)
            if (minutes > 0) {
                if (second > 0) {
                    Toast.makeText(
                        this,
                        "${getString(R.string.the_call_will_start_later)} $minutes${getString(R.string.min)} $second ${
                            getString(R.string.sec)
                        }",
                        Toast.LENGTH_LONG
                    ).show()
                } else
                    Toast.makeText(
                        this,
                        "${getString(R.string.the_call_will_start_later)} $minutes ${getString(R.string.min)}",
                        Toast.LENGTH_LONG
                    ).show()
            } else
                Toast.makeText(
                    this,
                    "${getString(R.string.the_call_will_start_later)} $second ${
                        getString(R.string.sec)
                    }",
                    Toast.LENGTH_LONG
                ).show()
            launchActivity<MainActivity>()
            finish()
        } else {
            // InComingActivity reads the model from this static field rather than from the intent,
            // so it must be set before the start.
            InComingActivity.callModel = callModel
            val intent = Intent(this, InComingActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            startActivity(intent)
            finish()
        }
    }


    /**
     * Splits a second count by integer division and remainder, e.g. 125 becomes (2, 5).
     */
    fun convertToMinutesAndSeconds(input: Long): Pair<Long, Long> {
        val minutes = input / 60
        val seconds = input % 60
        return Pair(minutes, seconds)
    }

    /**
     * Builds a PendingIntent that matches the one done() schedules (same receiver class and
     * request code), so AlarmManager.cancel removes that alarm; it does nothing if none is set.
     */
    fun cancel() {
        val intent = Intent(this, AlarmReceiver::class.java)
        intent.putExtra("idCall", callModel.id)
        val pendingIntent = PendingIntent.getBroadcast(
            this, callModel.id.toInt(), intent, PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager =
            getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
    }

    /**
     * The receiver is the tapped button: all eight delay buttons are cleared first, so exactly one
     * shows the selected background.
     */
    private fun TextView.select() {
        binding.tvOff.setBackgroundResource(android.R.color.transparent)
        binding.tv5S.setBackgroundResource(android.R.color.transparent)
        binding.tv10s.setBackgroundResource(android.R.color.transparent)
        binding.tv15S.setBackgroundResource(android.R.color.transparent)
        binding.tv20s.setBackgroundResource(android.R.color.transparent)
        binding.tv25s.setBackgroundResource(android.R.color.transparent)
        binding.tv30s.setBackgroundResource(android.R.color.transparent)
        binding.tv60s.setBackgroundResource(android.R.color.transparent)
        setBackgroundResource(R.drawable.bg_item_select_over)
    }

    /**
     * Closes the screen directly without the superclass back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun requestOverlayPermission() {
        // Stops the app-open ad from showing for this activity when the user comes back from the
        // system settings screen.
        AppOpenManager.getInstance().disableAppResumeWithActivity(javaClass)
        val myIntent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        myIntent.data = Uri.parse("package:" + packageName)
        startActivityForResult(myIntent, 2004)
    }

    private fun isOverlayPermissionGranted(): Boolean {
        return Settings.canDrawOverlays(this)
    }
}
