package com.valdalio.videocallsanta.callsantaclaus.activity.fakecall

import com.valdalio.videocallsanta.callsantaclaus.waitFor
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.fragment.VideoAudioFragment
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

val fakeApp get() = RuntimeEnvironment.getApplication()
val fakeDao get() = Database.getInstance(fakeApp)!!.fakeDao()

/** A stored call the call screens can show: theme Default, end time 30 s. */
fun storedCall(name: String, type: Int, timeStart: Long = 0L, themeName: String = "Default"): FakeCall {
    val call = FakeCall(
        0, false, "", name, "0123", if (type == 0) "/sdcard/clip.mp4" else "", type,
        System.currentTimeMillis(), timeStart, 30000L, "", "", "", "",
        "file:///android_asset/theme/theme_default.png", themeName,
        "file:///android_asset/theme/background_default.png"
    )
    call.id = fakeDao.insert(call)
    return call
}

fun grantFakeCallPermissions() {
    shadowOf(fakeApp).grantPermissions(
        Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
    )
}

/**
 * Starts a screen without attaching its window: BaseActivityNew's hideNavigation re-lays the
 * attached window out on every global layout, which never settles under Robolectric. The views
 * are laid out by hand instead.
 */
fun <T : Activity> openScreen(clazz: Class<T>, intent: Intent? = null): T {
    val controller = Robolectric.buildActivity(clazz, intent)
    opened.add(controller)
    val activity = controller.create().start().postCreate(null).resume().get()
    shadowOf(Looper.getMainLooper()).idle()
    activity.layOut()
    return activity
}

private val opened = mutableListOf<ActivityController<*>>()

/** Destroys the screens a test opened, so their static "is up" flags do not leak into the next. */
fun closeScreens() {
    opened.forEach { runCatching { it.pause().stop().destroy() } }
    opened.clear()
}

fun Activity.layOut() {
    val decor = window.decorView
    decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    decor.layout(0, 0, 1080, 1920)
}

/** The fake-call list screen with its page of the given type loaded. */
fun openList(page: Int = 0): Pair<FakeCallActivity, VideoAudioFragment> {
    val activity = openScreen(FakeCallActivity::class.java)
    if (page == 1) activity.binding.llAudioCall.tapAfterDebounce()
    var fragment: VideoAudioFragment? = null
    waitFor("list of type $page") {
        activity.layOut()
        fragment = activity.supportFragmentManager.fragments
            .filterIsInstance<VideoAudioFragment>().firstOrNull { it.type == page && it.adapter != null }
        fragment != null
    }
    return activity to fragment!!
}

/** The next started activity of the given class, skipping others. */
fun Activity.nextStarted(clazz: Class<*>): Intent? {
    while (true) {
        val intent = shadowOf(this).nextStartedActivity ?: return null
        if (intent.component?.className == clazz.name) return intent
    }
}
