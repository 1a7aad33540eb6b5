/*
 * A Robolectric test of the ringtone picker. The screen lists the .mp3 files the media store
 * reports, checks the one named in the intent, and on save sends the picked file as a local
 * broadcast and finishes. The fake media store holds two mp3 files and one wav file, and the
 * picker's query leaves the wav out. BroadcastLog is registered before the screen starts so that
 * the save broadcast is caught.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.ringtone

import android.content.Intent
import android.os.Environment
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.BroadcastLog
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.FakeMediaStore
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.grantPickerPermissions
import com.valdalio.videocallsanta.callsantaclaus.rowAt
import com.valdalio.videocallsanta.callsantaclaus.startScreen
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import com.valdalio.videocallsanta.callsantaclaus.waitFor
import com.valdalio.videocallsanta.callsantaclaus.closeScreens
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SetRingtoneActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = closeScreens()

    @Test
    fun listsTheMediaStoreMp3sAndSaveSendsTheTappedOne() {
        val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
        val bells = File(music, "bells.mp3")
        val jingle = File(music, "jingle.mp3")
        // notes.wav is installed to show that files that are not mp3 are not listed.
        FakeMediaStore.install(bells, jingle, File(music, "notes.wav"))
        grantPickerPermissions()
        val log = BroadcastLog(app, SystemUtil.RING_TONE)

        // The path in the intent marks bells as the current ringtone, so its row starts out
        // checked.
        val intent = Intent(app, SetRingtoneActivity::class.java)
            .putExtra(SystemUtil.DATA_RING_TONE, bells.absolutePath).putExtra(SystemUtil.DATA_NAME_RING_TONE, "bells.mp3")
        val activity = startScreen(SetRingtoneActivity::class.java, intent)
        // Waits until the adapter is set, which happens once the media query has finished.
        waitFor("ringtone list") { activity.binding.rcvSound.adapter != null }
        assertEquals(listOf("bells.mp3", "jingle.mp3"), activity.list.map { it.fileName })
        assertEquals(listOf(true, false), activity.list.map { it.checkSelect })
        // Save stays disabled while the current ringtone is the one checked.
        assertFalse(activity.binding.btnSetRingtone.isEnabled)

        // Tapping row 1 moves the check from bells to jingle and enables save.
        activity.binding.rcvSound.rowAt(1).performClick()
        assertTrue(activity.binding.btnSetRingtone.isEnabled)
        assertEquals(listOf(false, true), activity.list.map { it.checkSelect })
        activity.binding.btnSetRingtone.tapAfterDebounce()

        // single() fails if save sent no broadcast or more than one.
        val sent = log.intents.single()
        assertEquals(jingle.absolutePath, sent.getStringExtra(SystemUtil.DATA_RING_TONE))
        assertEquals("jingle.mp3", sent.getStringExtra(SystemUtil.DATA_NAME_RING_TONE))
        assertTrue(activity.isFinishing)
    }
}
