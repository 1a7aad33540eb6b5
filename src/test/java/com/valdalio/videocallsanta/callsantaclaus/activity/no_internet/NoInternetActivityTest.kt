package com.valdalio.videocallsanta.callsantaclaus.activity.no_internet

import android.Manifest
import android.net.ConnectivityManager
import android.os.Looper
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
    fun losingTheConnectionOpensTheOfflineScreenAndReconnectingClosesIt() {
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA
        )
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        network(connected = false)
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(NoInternetActivity::class.java.name, intent.component!!.className)

        val offline = Robolectric.buildActivity(NoInternetActivity::class.java, intent).setup().get()
        // Losing it again while the offline screen shows opens nothing more from that screen.
        network(connected = false)
        assertFalse(offline.isFinishing)
        network(connected = true)
        assertTrue(offline.isFinishing)
        assertFalse(home.isFinishing)
    }
}
