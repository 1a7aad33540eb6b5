/*
 * Robolectric tests for the ringing screens of fake calls: which fragment each theme name shows,
 * what answering and declining do, and that every call clock stops when its screen closes. A
 * ringing screen is started from a stored call, and its answer control is tapped or touched with a
 * hand-made press. Time moves by idling the main looper for a set span, which also drives the
 * end-of-call timer. Choreographer frames are paused for each test and unpaused after it, and
 * video screens are checked only after a front camera is added and the camera provider is set.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.endcall.EndCallActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.fakeApp
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.nextStarted
import com.valdalio.videocallsanta.callsantaclaus.startScreen
import com.valdalio.videocallsanta.callsantaclaus.addFrontCamera
import com.valdalio.videocallsanta.callsantaclaus.clockStandsStillAfter
import com.valdalio.videocallsanta.callsantaclaus.waitFor
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.storedCall
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment.DefaultAudioCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment.OppoAudioCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment.RealmeAudioCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment.SamSungAudioCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment.VivoAudioCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.FakeCallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.fragment.OppoVideoCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.fragment.DefaultVideoCallFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.fragment.VivoVideoCallFragment
import androidx.fragment.app.Fragment
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.utils.Data
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import com.valdalio.videocallsanta.callsantaclaus.closeScreens
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FakeCallRingingTest {
    @Before
    fun setUp() {
        // Cleared so every call row a test sees was stored by that test.
        Database.getInstance(fakeApp)!!.clearAllTables()
        // The answer buttons bounce and pulse for ever; frames then run only as the clock moves.
        ShadowChoreographer.setPaused(true)
    }

    private fun ring(call: FakeCall): FakeCallAudioActivity {
        // The call is passed as a Serializable extra under DATA_FAKE_CALL.
        val intent = Intent(fakeApp, FakeCallAudioActivity::class.java).putExtra(SystemUtil.DATA_FAKE_CALL, call)
        return startScreen(FakeCallAudioActivity::class.java, intent)
    }

    private fun passTime(millis: Long) {
        // Runs every main-looper task due within the span, moving the looper's clock forward by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    @After
    fun tearDown() {
        closeScreens()
        // Unpaused only after the screens are closed, so later tests get frames as usual.
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun eachThemeNameShowsItsRingingScreenWithTheCallersName() {
        // Each theme name and the fragment class it must select.
        val screens = mapOf(
            "Default" to DefaultAudioCallFragment::class.java,
            "VIVO" to VivoAudioCallFragment::class.java,
            "REALME" to RealmeAudioCallFragment::class.java,
            "OPPO" to OppoAudioCallFragment::class.java,
            "SAMSUNG" to SamSungAudioCallFragment::class.java
        )
        for ((theme, screen) in screens) {
            val activity = ring(storedCall("Caller $theme", 1, themeName = theme))
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
            // The theme name is the assertion message, so a failure names the theme.
            assertEquals(theme, screen, fragment.javaClass)
            assertEquals("Caller $theme", fragment.requireView().findViewById<TextView>(R.id.tvName)!!.text.toString())
            assertTrue(FakeCallAudioActivity.isActivity)
            // Finished and idled before the next theme, so only one ringing screen is up at a
            // time.
            activity.finish()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A theme name outside the map makes the screen finish at once.
        assertTrue(ring(storedCall("Unknown", 1, themeName = "NOKIA")).isFinishing)
    }

    @Test
    fun answeringAnAudioCallStopsTheVibrationPlaysTheSoundAndEndsAfterTheEndTime() {
        // Vibration is switched on, so ringing starts the vibrator that is checked next.
        Data.setTypeVibration(fakeApp, true)
        val sound = "file:///music/hohoho.mp3"
        // Registers a 60000 ms media entry for the sound URI, so the shadow player can prepare and
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fakeApp, Uri.parse(sound)), ShadowMediaPlayer.MediaInfo(60000, 0))
        // The sound is set on the object after the insert, so it reaches the screen only through
        // the intent.
        val call = storedCall("Mom", 1).apply { this.sound = sound }
        val activity = ring(call)
        val vibrator = fakeApp.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        assertTrue(shadowOf(vibrator).isVibrating)

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as DefaultAudioCallFragment
        fragment.binding.ivAgree.tapAfterDebounce()
        assertFalse(shadowOf(vibrator).isVibrating)
        // llMoreAction becomes visible once the call is answered.
        assertEquals(View.VISIBLE, fragment.binding.llMoreAction.visibility)
        val player = fragment.mediaPlayer!!
        assertTrue(player.isPlaying)
        assertEquals(DataSource.toDataSource(fakeApp, Uri.parse(sound)), shadowOf(player).dataSource)

        // 29000 ms of the 30000 ms end time have passed, and the screen is still open.
        passTime(call.timeEnd - 1000)
        assertFalse(activity.isFinishing)
        // Two more seconds reach 31000 ms, past the end, so the end screen is started.
        passTime(2000)
        val end = activity.nextStarted(EndCallActivity::class.java)!!
        assertEquals(call.id, (end.getSerializableExtra(SystemUtil.DATA_FAKE_CALL) as FakeCall).id)
        assertTrue(activity.isFinishing)

        // Once the screen is gone, its call clock stops.
        closeScreens()
        // The clock is read after the screen closes and must not change over the next 3000 ms.
        val shown = fragment.binding.tvTime.text.toString()
        passTime(3000)
        assertEquals(shown, fragment.binding.tvTime.text.toString())
    }

    @Test
    fun answeringAVideoCallOpensTheThemesVideoScreenWhichEndsByItself() {
        // A front camera is added so the video screen's camera can start.
        addFrontCamera()
        val call = storedCall("Dad", 0, themeName = "OPPO")
        val activity = ring(call)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as OppoAudioCallFragment
        // The OPPO screen answers by a swipe up on the green button.
        press(fragment.binding.ivAgree, 100f, 10f)
        // Answering a video-type call opens the video screen and finishes the ringing one.
        val videoIntent = activity.nextStarted(FakeCallVideoActivity::class.java)!!
        assertTrue(activity.isFinishing)

        val video = startScreen(FakeCallVideoActivity::class.java, videoIntent)
        val videoFragment = video.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as OppoVideoCallFragment
        // Time is moved only after the camera provider is set.
        waitFor("the camera to start") { videoFragment.getCameraProvider() != null }
        // Moves 500 ms past the 30000 ms end time.
        passTime(call.timeEnd + 500)
        assertNotNull(video.nextStarted(EndCallActivity::class.java))
        assertTrue(video.isFinishing)
    }

    /** A finger put down on the view at one height and lifted at another. */
    private fun press(view: View, downY: Float, upY: Float) {
        // Both events share one down time, and the up event is stamped 100 ms later.
        val now = SystemClock.uptimeMillis()
        // x stays at 10 and only y changes, so a downY larger than upY is an upward swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, downY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10f, upY, 0))
    }

    private fun clockStopsWithItsScreen(theme: String, clock: TextView) {
        passTime(2000)
        // Two seconds after answering, the clock must have moved off 00:00.
        assertNotEquals(theme, "00:00", clock.text.toString())
        // clockStandsStillAfter closes every screen and then checks that the clock stays still.
        clockStandsStillAfter(clock) { closeScreens() }
    }

    @Test
    fun eachThemesCallClockStopsWithItsScreen() {
        // Each audio theme answered by its own gesture; the clock it then shows.
        val answer = mapOf<String, (Fragment) -> TextView>(
            "OPPO" to { f -> (f as OppoAudioCallFragment).binding.also { press(it.ivAgree, 100f, 10f) }.tvTime },
            "REALME" to { f -> (f as RealmeAudioCallFragment).binding.also { it.ivAgree.tapAfterDebounce() }.tvTime },
            "SAMSUNG" to { f -> (f as SamSungAudioCallFragment).binding.also { it.ivAgree.tapAfterDebounce() }.tvTime },
            "VIVO" to { f -> (f as VivoAudioCallFragment).binding.also { press(it.llCircle, 10f, 10f) }.tvTime }
        )
        // Each entry answers with that theme's own gesture and returns the clock the theme shows.
        for ((theme, answerAndClock) in answer) {
            val activity = ring(storedCall("Caller $theme", 1, themeName = theme))
            clockStopsWithItsScreen(theme, answerAndClock(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!))
        }
        addFrontCamera()
        // Video themes are started directly, without ringing first.
        val videoClock = mapOf<String, (Fragment) -> TextView>(
            "Default" to { f -> (f as DefaultVideoCallFragment).binding.tvTime },
            "VIVO" to { f -> (f as VivoVideoCallFragment).binding.tvTime }
        )
        for ((theme, clock) in videoClock) {
            val call = storedCall("Video $theme", 0, themeName = theme)
            val video = startScreen(FakeCallVideoActivity::class.java, Intent(fakeApp, FakeCallVideoActivity::class.java).putExtra(SystemUtil.DATA_FAKE_CALL, call))
            val fragment = video.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
            // The provider field is read by reflection, because this fragment is not cast to a
            // concrete type here.
            val camera = fragment.javaClass.getDeclaredField("cameraProvider").apply { isAccessible = true }
            waitFor("the camera to start") { camera.get(fragment) != null }
            clockStopsWithItsScreen(theme, clock(fragment))
        }
    }

    @Test
    fun decliningOpensTheEndScreenWhoseButtonGoesHome() {
        val call = storedCall("Grandpa", 1)
        val activity = ring(call)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as DefaultAudioCallFragment
        // Declining opens the end screen and finishes the ringing screen.
        fragment.binding.ivDeny.tapAfterDebounce()
        val endIntent = activity.nextStarted(EndCallActivity::class.java)!!
        assertTrue(activity.isFinishing)

        val end = startScreen(EndCallActivity::class.java, endIntent)
        assertEquals("Grandpa", end.binding.tvName.text.toString())
        end.binding.btnReturn.tapAfterDebounce()
        // The end screen's button opens MainActivity and finishes the end screen.
        assertNotNull(end.nextStarted(MainActivity::class.java))
        assertTrue(end.isFinishing)
    }
}
