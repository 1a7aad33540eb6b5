/*
 * The single test method runs a loop: it builds an activity through Robolectric, drains the main
 * looper, records the screen, then takes the next intent that screen started and repeats. The
 * server is stopped in finally, even when a screen throws. Screens go to stdout and the final one
 * also to a PNG file.
 */
package com.valdalio.videocallsanta.callsantaclaus

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valdalio.contentserver.ContentServer
import com.valdalio.videocallsanta.callsantaclaus.activity.api.ApiUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (see README), not a test: runs the app as its host does. It starts the
 * manifest's launcher activity, follows the app's screens that open by themselves, prints each
 * one and writes a PNG of the last to target/app-run/last-screen.png. The content server from
 * stubs/ runs on 127.0.0.1 and the app's BASE_URL points at it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class AppRun {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val server = ContentServer.start(0)
        // Set before the first activity is built, so every request the screens make goes to the
        // local server.
        ApiUtils.BASE_URL = server.baseUrl()
        println("content server: " + server.baseUrl())
        try {
            // Resolves the manifest's launcher activity; a null intent skips the loop and nothing
            // is printed.
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var last: Activity? = null
            var steps = 0
            // Stops when no activity was started, when the intent targets another package, or
            // after 20 screens, so two screens that open each other cannot loop forever.
            while (intent != null && intent.component?.packageName == app.packageName && steps++ < 20) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Activity>
                // setup runs create, start, postCreate, resume and visible, and attaches the
                // window.
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                // Runs the tasks posted and due now, so a screen that starts the next one from a
                // posted task is caught below.
                shadowOf(Looper.getMainLooper()).idle()
                last = activity
                printScreen(activity)
                // Takes the most recently started intent, and null ends the loop.
                intent = shadowOf(activity).nextStartedActivity
            }
            if (intent != null) println("leaves the app: " + intent)
            last?.let { writePng(it, File("target/app-run/last-screen.png")) }
        } finally {
            server.stop()
        }
    }

    private fun printScreen(activity: Activity) {
        println("== screen: " + activity.javaClass.simpleName)
        fun walk(view: View, depth: Int) {
            // A hidden or gone view is skipped together with its whole subtree.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) println("  ".repeat(depth) + view.text)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
        }
        walk(activity.window.decorView, 0)
    }

    private fun writePng(activity: Activity, file: File) {
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from failing on a view with zero size.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory of the test run.
        file.parentFile!!.mkdirs()
        // PNG is lossless, so the quality value 100 has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture of " + activity.javaClass.simpleName + ": " + file.absolutePath)
    }
}
