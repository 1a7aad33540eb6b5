/*
 * Ignores clicks that come within 500 ms of the previous click and passes the others to onTap.
 */
package com.valdalio.videocallsanta.callsantaclaus.utils

import android.os.SystemClock
import android.view.View

abstract class TapListener : View.OnClickListener {

    companion object {
        private const val DEBOUNCE = 500L // 500ms
    }

    private var now = 0L
    private var lastClickMillis = 0L

    override fun onClick(v: View) {
        now = SystemClock.elapsedRealtime()
        // lastClickMillis is updated even for ignored clicks, so taps 400 ms apart keep being
        // ignored after the first.
        if (now - lastClickMillis > DEBOUNCE)
            onTap(v)
        lastClickMillis = now
    }

    abstract fun onTap(v: View)
}
