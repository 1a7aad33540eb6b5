/*
 * Extension helpers for debounced clicks, toasts, launching activities, fullscreen and lock-screen
 * window setup, view visibility and event logging. All four launch helpers end in the two
 * AppCompatActivity overloads. These store a "data_bundle" extra that currentBundle reads back.
 * hideNavigation relies on hideNavigationBars to apply the insets-controller settings and to
 * report whether a controller was available.
 */
package com.valdalio.videocallsanta.callsantaclaus.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

/**
 * Each call sets a new TapListener and replaces any earlier click listener, so the 500 ms window
 * starts again.
 */
fun View.tap(action: (View) -> Unit) {
    this.setOnClickListener(object : TapListener() {
        override fun onTap(v: View) {
            action(v)
        }
    })
}

fun Fragment.toast(msg: String) = Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()

fun Activity.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

/**
 * Puts the launched class's name under "last_activity" in a new Bundle and sends it as
 * "data_bundle".
 */
fun AppCompatActivity.launchActivity(clazz: Class<*>) {
    val option = Bundle()
    option.putString("last_activity", clazz.name)
    val intent = Intent(this, clazz)
    intent.putExtra("data_bundle", option)
    this.startActivity(intent)
}

/**
 * Writes "last_activity" into the caller's own Bundle and overwrites any value that key already
 * had.
 */
fun AppCompatActivity.launchActivity(option: Bundle, clazz: Class<*>) {
    option.putString("last_activity", clazz.name)
    val intent = Intent(this, clazz)
    intent.putExtra("data_bundle", option)
    this.startActivity(intent)
}

/**
 * Extension functions compile to static methods that take the activity first. Without their own
 * JVM names, these forms would clash with the overloads.
 */
@JvmName("launchActivityFrom")
fun launchActivity(activity: AppCompatActivity, clazz: Class<*>) = activity.launchActivity(clazz)

@JvmName("launchActivityWithBundle")
fun launchActivity(activity: AppCompatActivity, option: Bundle, clazz: Class<*>) = activity.launchActivity(option, clazz)

inline fun <reified T : Activity> AppCompatActivity.launchActivity() = launchActivity(T::class.java)

/**
 * Returns null when the starting intent has no "data_bundle" extra.
 */
fun AppCompatActivity.currentBundle(): Bundle? {
    return this.intent.getBundleExtra("data_bundle")
}

/**
 * Applies the settings once. Only if that works does it add a global layout listener that applies
 * them again after every layout pass, so bars that come back are hidden again. If there is no
 * controller, it adds nothing.
 */
fun Window.hideNavigation() {
    if (hideNavigationBars(this)) return
    this.decorView.viewTreeObserver.addOnGlobalLayoutListener {
        val r = Rect()
        this.decorView.getWindowVisibleDisplayFrame(r)
        hideNavigationBars(this)
    }
}

fun Window.hideStatusBar() {
    this.decorView.systemUiVisibility =
        (SYSTEM_UI_FLAG_LAYOUT_STABLE
                or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or SYSTEM_UI_FLAG_FULLSCREEN
                or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    // Replaces any earlier listener. Whenever the system clears the fullscreen bit, for example
    // after the user shows the bars, the same flags are set again.
    this.decorView.setOnSystemUiVisibilityChangeListener {
        if ((it and SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            this.decorView.systemUiVisibility =
                (SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or SYSTEM_UI_FLAG_FULLSCREEN
                        or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
}

// Returns true when no insets controller is available and nothing was applied.
private fun hideNavigationBars(window: Window):Boolean {
    // Before R the compat constructor always returns a controller, so only the R path can be null
    // and give true.
    val controller = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        ViewCompat.getWindowInsetsController(window.decorView)
    } else {
        WindowInsetsControllerCompat(window, window.decorView)
    }
    return if (controller == null) {
        true
    } else {
        // Setting the flag again would relayout the window and run this listener without end.
        if (window.attributes.flags and WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN == 0) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
        }
        // The hidden bars come back only briefly, after a swipe from the screen edge.
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.navigationBars())
        controller.hide(WindowInsetsCompat.Type.systemGestures())
        false
    }

}

/** Lets a ringing screen show over the lock screen, turn the screen on and keep it on. */
fun Activity.showOverLockScreen() {
    // The window flags are added on every version, as well as the calls for O_MR1 and later. An
    // exception is only printed, and any flags set before it stay in place.
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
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

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun Context.logEvent(nameEvent: String, bundle: Bundle) {
    com.amazic.library.Utils.EventTrackingHelper.logEventWithMultipleParams(
        this,
        nameEvent,
        bundle
    )
}

/**
 * For events without parameters, this passes an empty Bundle.
 */
fun Context.logEvent(nameEvent: String) {
    com.amazic.library.Utils.EventTrackingHelper.logEventWithMultipleParams(
        this,
        nameEvent,
        Bundle()
    )
}
