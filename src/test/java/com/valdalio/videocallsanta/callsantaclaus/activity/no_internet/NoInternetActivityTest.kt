package com.valdalio.videocallsanta.callsantaclaus.activity.no_internet

import android.Manifest
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Looper
import com.valdalio.videocallsanta.callsantaclaus.activity.letter.SelectLetterActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class NoInternetActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun network(connected: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val lost = ShadowNetwork.newInstance(1)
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
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Robolectric.buildActivity(SelectLetterActivity::class.java).setup()
        network(connected = false)
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(NoInternetActivity::class.java.name, intent.component!!.className)
        // Both live screens ask for it; as a single-task screen, the second start reaches the one already up.
        assertEquals(intent.component, shadowOf(home).nextStartedActivity.component)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.getActivityInfo(intent.component!!, 0).launchMode)

        val offline = Robolectric.buildActivity(NoInternetActivity::class.java, intent).setup().get()
        // Losing it again while the offline screen shows opens nothing more from that screen.
        network(connected = false)
        assertFalse(offline.isFinishing)
        network(connected = true)
        assertTrue(offline.isFinishing)
        assertFalse(home.isFinishing)
    }
}
