/*
 * Shared helpers for the fake-call tests: getters for the application and DAO, a builder that
 * inserts a complete call, a permission grant, a list opener and a filter over started activities.
 * storedCall writes through fakeDao and copies the generated id back onto the object it returns.
 * Tests can then match rows, list items and intent extras by that id.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.fakecall

import com.valdalio.videocallsanta.callsantaclaus.layOut
import com.valdalio.videocallsanta.callsantaclaus.startScreen
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import com.valdalio.videocallsanta.callsantaclaus.waitFor
import android.Manifest
import android.app.Activity
import android.content.Intent
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.fragment.VideoAudioFragment
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Getters, so each use reads the current test's application and database.
 */
val fakeApp get() = RuntimeEnvironment.getApplication()
val fakeDao get() = Database.getInstance(fakeApp)!!.fakeDao()

/** A stored call the call screens can show: theme Default, end time 30 s. */
fun storedCall(name: String, type: Int, timeStart: Long = 0L, themeName: String = "Default"): FakeCall {
    // Only type 0 gets a video path; any other type gets an empty one.
    val call = FakeCall(
        0, false, "", name, "0123", if (type == 0) "/sdcard/clip.mp4" else "", type,
        System.currentTimeMillis(), timeStart, 30000L, "", "", "", "",
        "file:///android_asset/theme/theme_default.png", themeName,
        "file:///android_asset/theme/background_default.png"
    )
    // The id that insert returns is set on the object, so later lookups and intent checks match
    // the stored row.
    call.id = fakeDao.insert(call)
    return call
}

fun grantFakeCallPermissions() {
    shadowOf(fakeApp).grantPermissions(
        Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
    )
}

/** The fake-call list screen with its page of the given type loaded. */
fun openList(page: Int = 0): Pair<FakeCallActivity, VideoAudioFragment> {
    val activity = startScreen(FakeCallActivity::class.java)
    // Page 1 is reached by tapping the audio button; page 0 needs no tap.
    if (page == 1) activity.binding.llAudioCall.tapAfterDebounce()
    var fragment: VideoAudioFragment? = null
    // Waits for a page of the wanted type whose adapter is set, laying the screen out on each try.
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
        // Each read removes an intent from the queue, so skipped ones are gone; the result is null
        // once the queue is empty.
        val intent = shadowOf(this).nextStartedActivity ?: return null
        if (intent.component?.className == clazz.name) return intent
    }
}
