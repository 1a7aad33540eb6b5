package com.valdalio.videocallsanta.callsantaclaus.activity.chat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Forgets the open database so the next Database.getInstance opens the file anew, as a restart
 * of the app does (Robolectric gives each test a fresh file, the Kotlin singleton would survive).
 */
fun reopenDatabase() {
    val field = Database::class.java.getDeclaredField("database")
    field.isAccessible = true
    field.set(null, null)
}

/** A tap that the screens' debounce (500 ms, and 300 ms for list rows) lets through. */
fun View.tapOnce() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    check(SystemClock.elapsedRealtime() > 500)
    performClick()
    // Lets the row debounce (shared by every list) wear off before the next tap or test.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/**
 * Starts a screen up to resumed, without attaching it to a window: the app's BaseActivityNew
 * hides the bars again on every global layout, which Robolectric turns into an endless layout
 * loop once the screen is visible.
 */
fun <T : Activity> startScreen(cls: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get()
