/*
 * Gathers app-wide helpers: runtime-permission checks, a date formatter, string keys for themes
 * and intents, and the validation run before a call is saved. checkPermission combines the
 * storage, camera and audio checks, and the storage check switches on API level 33. Both
 * validation methods check their fields in a fixed order and return false at the first failure, so
 * at most one message appears per call. They share the mutable timeShowToast field, which
 * throttles most of their error toasts to one per 5 seconds across both methods.
 */
package com.valdalio.videocallsanta.callsantaclaus.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.amazic.library.ads.app_open_ads.AppOpenManager
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import java.text.SimpleDateFormat
import java.util.Date

object Constant {
    fun requestExactAlarmPermission(activity: Activity) {
        // Called before opening the settings screen, so that returning to this activity class is
        // excluded from the app-open ad on resume.
        AppOpenManager.getInstance().disableAppResumeWithActivity(activity.javaClass);
        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
        // The package: URI points the exact-alarm settings page
        // (ACTION_REQUEST_SCHEDULE_EXACT_ALARM, added in API 31) at this app's own entry.
        intent.data = Uri.parse("package:" + activity.packageName)
        activity.startActivity(intent)
    }


    /**
     * From API 33 the broad storage permissions give way to granular READ_MEDIA_* ones, so video,
     * images and audio must all be granted. Below 33, both write and read external storage must be
     * granted.
     */
    fun checkStore(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= 33) {
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_MEDIA_VIDEO
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_MEDIA_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun checkCamera(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun checkRecordAudio(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True only when storage, camera and microphone are all granted; && stops at the first denial.
     */
    fun checkPermission(context: Context): Boolean {
        return checkStore(context) && checkCamera(context) && checkRecordAudio(context)
    }

    /**
     * Plain string constants; nothing in this object maps them to activity classes.
     */
    object Theme {
        const val THEME_1 = "Theme1Activity"
        const val THEME_2 = "Theme2Activity"
        const val THEME_3 = "Theme3Activity"
        const val THEME_4 = "Theme4Activity"
        const val THEME_5 = "Theme5Activity"
        const val THEME_6 = "Theme6Activity"
        const val THEME_7 = "Theme7Activity"
        const val THEME_8 = "Theme8Activity"
        const val THEME_9 = "Theme9Activity"
        const val THEME_10 = "Theme10Activity"
    }

    fun formatLongToDate(longValue: Long): String {

        // The format uses the default locale and time zone with a 24-hour clock; for example, 0L
        // in a UTC zone gives "00:00 - 01/01/1970".
        val dateFormat = SimpleDateFormat("HH:mm - dd/MM/yyyy")
        val date = Date(longValue)
        return dateFormat.format(date)
    }

    object IntentKey {
        const val CALL_MODEL = "call_model"
        const val SPLASH_ACTIVITY = "SplashActivity"
        const val SCREEN = "screen"
    }


    /**
     * Epoch milliseconds of the last throttled toast. The starting value of 0 lets the first
     * failure show a toast at once. Because both check methods share it, a toast from one silences
     * the other for the next 5 seconds.
     */
    var timeShowToast: Long = 0
    /**
     * Returns true only when the name is non-empty, passes the duplicate rule, and has at most 30
     * characters; the phone is non-empty; and, when videoAudio is 0, the video is non-empty. For
     * example, name "Santa" with phone "" passes the name checks and then fails on the phone.
     */
    fun checkDataCreate(
        name: String,
        phone: String,
        sound: String,
        ringtone: String,
        video: String,
        context: Context,
        videoAudio: Int,
        showToast: Boolean,
        isCreate: Boolean,
        nameOld: String = ""
    ): Boolean {
        // Only the exact empty string fails here; a name made of spaces gets past this check.
        if (name == "") {
            // A toast appears only if showToast is true and more than 5000 ms have passed since
            // the last one. With a last toast at t=10000, a failure at 14000 stays silent and one
            // at 15001 shows. False is returned either way.
            if (System.currentTimeMillis() - timeShowToast > 5000 && showToast) {
                Toast.makeText(
                    context, context.getString(R.string.name_cannot_be_left_blank), Toast.LENGTH_SHORT
                ).show()
                timeShowToast = System.currentTimeMillis()
            }
            return false
        }
        // When creating, any stored fake call with this name blocks the save.
        if (isCreate) {
            val check = Database.getInstance(context)?.fakeDao()?.isNameExist(name)
            // A null database or DAO counts as 0 matches, so the name passes. Duplicate toasts
            // ignore showToast and the 5 s gap.
            if ((check ?: 0) > 0) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.the_name_already_exists),
                        Toast.LENGTH_SHORT
                    ).show()
                return false
            }
        } else if (!name.equals(nameOld, ignoreCase = true)) {
            val check = Database.getInstance(context)?.fakeDao()?.isNameExist(name)
            if ((check ?: 0) > 0) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.the_name_already_exists),
                        Toast.LENGTH_SHORT
                    ).show()
                return false
            }
        }

        // Length counts UTF-16 chars, so 30 characters pass and 31 fail.
        if (name.length > 30) {
            if (System.currentTimeMillis() - timeShowToast > 5000 && showToast) {
                Toast.makeText(
                    context, context.getString(R.string.name_must_not_exceed_30_characters), Toast.LENGTH_SHORT
                ).show()
                timeShowToast = System.currentTimeMillis()
            }

            return false
        }
        if (phone == "") {
            if (System.currentTimeMillis() - timeShowToast > 5000 && showToast) {
                Toast.makeText(
                    context, context.getString(R.string.phone_cannot_be_left_blank), Toast.LENGTH_SHORT
                ).show()
                timeShowToast = System.currentTimeMillis()
            }
            return false
        }

        // videoAudio 0 requires a video path; any other value skips this check.
        if (videoAudio == 0) {
            if (video == "") {
                if (System.currentTimeMillis() - timeShowToast > 5000 && showToast) {
                    Toast.makeText(
                        context, context.getString(R.string.videos_cannot_be_left_blank), Toast.LENGTH_SHORT
                    ).show()
                    timeShowToast = System.currentTimeMillis()
                }
                return false
            }
        }

        return true

    }

    /**
     * This runs the same checks as checkDataCreate, except the duplicate check runs only when
     * isCreate is false. That check compares against every stored name, including the call's own.
     */
    fun checkDataEdit(
        name: String,
        phone: String,
        sound: String,
        ringtone: String,
        video: String,
        context: Context,
        videoAudio: Int,
        showToast: Boolean,
        isCreate: Boolean
    ): Boolean {
        if (name == "") {
            if (System.currentTimeMillis() - timeShowToast > 5000 && showToast) {
                Toast.makeText(
                    context,
                    context.getString(R.string.name_cannot_be_left_blank),
                    Toast.LENGTH_SHORT
                ).show()
                timeShowToast = System.currentTimeMillis()
            }
            return false
        }

        if (!isCreate) {
            val check = Database.getInstance(context)?.fakeDao()?.isNameExist(name)
            if ((check ?: 0) > 0) {
                Toast.makeText(
                    context,
                    context.getString(R.string.the_name_already_exists),
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
        }

        // Same limit and throttling as in checkDataCreate: a 31-character name fails even when no
        // toast is shown.
        if (name.length > 30) {
            if (System.currentTimeMillis() - timeShowToast > 5000 && showToast) {
                Toast.makeText(
                    context,
                    context.getString(R.string.name_must_not_exceed_30_characters),
                    Toast.LENGTH_SHORT
                ).show()
                timeShowToast = System.currentTimeMillis()
            }

            return false
        }
        if (phone == "") {
            if (System.currentTimeMillis() - timeShowToast > 5000 && showToast) {
                Toast.makeText(
                    context,
                    context.getString(R.string.phone_cannot_be_left_blank),
                    Toast.LENGTH_SHORT
                ).show()
                timeShowToast = System.currentTimeMillis()
            }
            return false
        }

        if (videoAudio == 0) {
            if (video == "") {
                if (System.currentTimeMillis() - timeShowToast > 5000 && showToast) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.videos_cannot_be_left_blank),
                        Toast.LENGTH_SHORT
                    ).show()
                    timeShowToast = System.currentTimeMillis()
                }
                return false
            }
        }

        return true

    }

}
