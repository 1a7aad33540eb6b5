/*
 * A Robolectric test of the offline screen: screens registered for connectivity callbacks start
 * NoInternetActivity when the network is lost, and the offline screen finishes itself when the
 * network returns. network() calls every registered callback with the same fake network. It then
 * drains the main looper so that any work the callbacks posted runs before the test asserts.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.no_internet

import com.valdalio.videocallsanta.callsantaclaus.openScreen
import com.valdalio.videocallsanta.callsantaclaus.closeScreens
import android.Manifest
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Looper
import com.valdalio.videocallsanta.callsantaclaus.activity.letter.SelectLetterActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class NoInternetActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = closeScreens()

    private fun network(connected: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val lost = ShadowNetwork.newInstance(1)
        // toList copies the callbacks first, so a callback that registers or unregisters during
        // the loop does not disturb the iteration.
        for (callback in shadowOf(cm).networkCallbacks.toList()) {
            if (connected) callback.onAvailable(lost) else callback.onLost(lost)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun losingTheConnectionOpensOneOfflineScreenAndReconnectingClosesIt() {
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA
        )
        val home = openScreen(MainActivity::class.java).get()
        // A second live screen, so the loss reaches two registered callbacks.
        openScreen(SelectLetterActivity::class.java)
        network(connected = false)
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(NoInternetActivity::class.java.name, intent.component!!.className)
        // Both live screens ask for it; as a single-task screen, the second start reaches the one already up.
        assertEquals(intent.component, shadowOf(home).nextStartedActivity.component)
        // The manifest's singleTask launch mode is what keeps the two starts to a single offline
        // screen.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.getActivityInfo(intent.component!!, 0).launchMode)

        val offline = openScreen(NoInternetActivity::class.java, intent).get()
        // Losing it again while the offline screen shows opens nothing more from that screen.
        network(connected = false)
        assertFalse(offline.isFinishing)
        // Reconnecting finishes only the offline screen; home stays open.
        network(connected = true)
        assertTrue(offline.isFinishing)
        assertFalse(home.isFinishing)
    }
}
