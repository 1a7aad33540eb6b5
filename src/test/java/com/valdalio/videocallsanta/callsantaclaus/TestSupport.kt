package com.valdalio.videocallsanta.callsantaclaus

import android.app.Activity
import android.content.Intent
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.util.Size
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdalio.contentserver.ContentServer
import com.valdalio.videocallsanta.callsantaclaus.activity.api.ApiUtils
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.time.Duration

/**
 * Runs the main looper until the condition holds (lists, Room, the server and the workers run on
 * other threads). A step moves the fake clock on each round too, for timed work on other threads
 * (ExoPlayer's playback thread).
 */
fun waitFor(what: String, step: Duration = Duration.ZERO, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/**
 * What the block leaves thrown and not caught, on the main looper or another thread: on a phone,
 * each one is a crash of the app.
 */
fun uncaughtDuring(block: () -> Unit): List<Throwable> {
    val thrown = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
    val before = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown.add(e) }
    try {
        block()
    } finally {
        Thread.setDefaultUncaughtExceptionHandler(before)
    }
    return thrown
}

/**
 * Closes the screen once its page's rows are read on their own thread, before the main looper has
 * run to show them.
 */
fun leaveBeforeShown(screen: ActivityController<*>, rows: () -> List<*>) {
    while (rows().isEmpty()) Thread.sleep(10)
    Thread.sleep(200)
    screen.pause().stop().destroy()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The clock shows the same time for 3 s once close has run. */
fun clockStandsStillAfter(clock: android.widget.TextView, close: () -> Unit) {
    close()
    val shown = clock.text.toString()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    assertEquals(shown, clock.text.toString())
}

/**
 * A tap the screens' 500 ms debounce lets through; then the main looper runs past the 300 ms row
 * guard that every list row holder shares.
 */
fun View.tapAfterDebounce() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertTrue(performClick())
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
}

/** The row view at a position, after laying the list out. */
fun RecyclerView.rowAt(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

private val started = mutableListOf<ActivityController<*>>()

/**
 * Starts a screen up to resumed without attaching its window: BaseActivityNew's hideNavigation
 * re-lays the attached window out on every global layout, which never settles under Robolectric.
 * The views are laid out by hand instead.
 */
fun <T : Activity> startScreen(clazz: Class<T>, intent: Intent? = null): T {
    val controller = Robolectric.buildActivity(clazz, intent)
    started.add(controller)
    val activity = controller.create().start().postCreate(null).resume().get()
    shadowOf(Looper.getMainLooper()).idle()
    activity.layOut()
    return activity
}

/**
 * Starts a screen as Robolectric's setup does, its window attached, for closeScreens to close.
 */
fun <T : Activity> openScreen(clazz: Class<T>, intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(clazz, intent).setup().also { started.add(it) }

/**
 * Destroys the started screens from whatever state the test left them in, so their static "is up"
 * flags do not leak into the next test, and their loads (images, lists, players) end with them:
 * a load that answers after the test would lay out a window that is still attached while the next
 * test's set-up runs the main looper with no application.
 */
fun closeScreens() {
    started.forEach { it.close() }
    started.clear()
}

fun Activity.layOut() {
    val decor = window.decorView
    decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    decor.layout(0, 0, 1080, 1920)
}

/**
 * Forgets the open database so the next Database.getInstance opens the file anew, as a restart
 * of the app does (Robolectric gives each test a fresh file, the Kotlin singleton would survive).
 */
fun reopenDatabase() {
    val field = Database::class.java.getDeclaredField("database")
    field.isAccessible = true
    field.set(null, null)
}

/** The content server stand-in on a free port, with the app's BASE_URL pointed at it. */
class ContentServerRule : ExternalResource() {
    lateinit var server: ContentServer
    val baseUrl get() = server.baseUrl()

    override fun before() {
        server = ContentServer.start(0)
        ApiUtils.BASE_URL = server.baseUrl()
    }

    override fun after() = server.stop()
}

/**
 * A front camera as a phone gives it, with what CameraX reads to start. CameraX is one per
 * process: a camera it can't start on keeps it retrying into later tests.
 */
fun addFrontCamera() {
    val front = ShadowCameraCharacteristics.newCameraCharacteristics()
    shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
    shadowOf(front).set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
    shadowOf(front).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
    val sizes = StreamConfigurationMapBuilder.newBuilder()
    // Formats as the camera HAL names them: implementation-defined (preview), YUV_420_888, BLOB (JPEG).
    listOf(0x22, ImageFormat.YUV_420_888, 0x21).forEach {
        sizes.addOutputSize(it, Size(320, 240)).addOutputSize(it, Size(640, 480))
    }
    shadowOf(front).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build())
    shadowOf(front).set(
        CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
        intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE)
    )
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)).addCamera("1", front)
}
