package com.valdalio.videocallsanta.callsantaclaus

import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Runs the main looper until the condition holds (lists, Room and the server work on other threads). */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** A tap the screens' 500 ms debounce lets through. */
fun View.tapAfterDebounce() {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    check(SystemClock.elapsedRealtime() > 500)
    performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The row view at a position, after laying the list out. */
fun RecyclerView.rowAt(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}
