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

/** Runs the main looper until the condition holds (Room flows and updates run on IO threads). */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** A tap that the screens' debounce (500 ms, and 300 ms for list rows) lets through. */
fun View.tapOnce() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    check(SystemClock.elapsedRealtime() > 500)
    performClick()
    // Lets the row debounce (shared by every list) wear off before the next tap or test.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** The row view at a position, after laying the list out. */
fun RecyclerView.rowAt(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 8000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * Starts a screen up to resumed, without attaching it to a window: the app's BaseActivityNew
 * hides the bars again on every global layout, which Robolectric turns into an endless layout
 * loop once the screen is visible.
 */
fun <T : Activity> startScreen(cls: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get()
