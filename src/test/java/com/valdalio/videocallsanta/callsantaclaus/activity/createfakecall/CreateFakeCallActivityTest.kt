/*
 * End-to-end Robolectric tests for the screen that creates and edits fake calls. Fields are typed
 * into the bindings and picker rows are tapped, while the pickers' answers come back as an
 * activity result or as local broadcasts. Each test clears the database and grants media, camera
 * and audio permissions first. It also opens the list screen before the create screen, so after
 * Save the list's page can be checked for the inserted or updated row. Results are read from
 * fakeDao straight after Save and from that page's list.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.createfakecall

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.fakeApp
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.fakeDao
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.grantFakeCallPermissions
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.nextStarted
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.openList
import com.valdalio.videocallsanta.callsantaclaus.startScreen
import com.valdalio.videocallsanta.callsantaclaus.rowAt
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.storedCall
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import com.valdalio.videocallsanta.callsantaclaus.waitFor
import com.valdalio.videocallsanta.callsantaclaus.activity.ringtone.SetRingtoneActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.SoundActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.themefakecall.ThemeFakeActivity
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import com.valdalio.videocallsanta.callsantaclaus.closeScreens
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CreateFakeCallActivityTest {
    @Before
    fun setUp() {
        // Cleared per test so that getAll().single() and the emptiness checks see only this test's
        // rows.
        Database.getInstance(fakeApp)!!.clearAllTables()
        // Granted before any screen opens, so the picker taps run with the permissions already
        // held.
        grantFakeCallPermissions()
    }

    private fun open(intent: Intent): CreateFakeCallActivity =
        startScreen(CreateFakeCallActivity::class.java, intent)

    private fun send(intent: Intent) {
        // Delivers the action and extras the create screen's receiver handles, without running the
        // picker screen.
        LocalBroadcastManager.getInstance(fakeApp).sendBroadcast(intent)
        // Local broadcasts are delivered from the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = closeScreens()

    @Test
    fun createsAVideoCallWithAPickedVideoAndARingtoneAnswerAndListsItInTheVideoTab() {
        // The list is opened first so its video page is live when Save inserts the call.
        val (_, videoPage) = openList(page = 0)
        // TYPE_FAKE 0 asks for a video call; the next test passes 1 for audio.
        val activity = open(Intent(fakeApp, CreateFakeCallActivity::class.java).putExtra(SystemUtil.TYPE_FAKE, 0))
        activity.binding.edtName.setText("Santa")
        activity.binding.edtPhone.setText("555")

        // A video is required for a video call: Save is refused without it.
        activity.binding.btnSave.tapAfterDebounce()
        // The table was cleared in setUp, so an empty getAll proves that nothing was inserted.
        assertTrue(fakeDao.getAll().isEmpty())

        // A 2048-byte file gives a known length, so the copy can be checked by its size.
        val clip = File(fakeApp.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        activity.binding.rootSelectImageVideo.tapAfterDebounce()
        // The pick request is taken from the queue and answered with a file URI, as if the user
        // had chosen the clip.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))
        // The video path is not set at the moment of the result, so the test polls until the
        // call's path changes from empty.
        waitFor("copied video") { activity.fakeCall.video != "" }
        // The stored path points at a full copy: the same 2048 bytes as the picked file.
        assertEquals(2048L, File(activity.fakeCall.video).length())

        activity.binding.rootRingtone.tapAfterDebounce()
        // The ringtone row only opens its picker; the chosen tone arrives by the broadcast sent
        // next.
        assertNotNull(activity.nextStarted(SetRingtoneActivity::class.java))
        send(Intent(SystemUtil.RING_TONE).putExtra(SystemUtil.DATA_RING_TONE, "/music/bells.mp3").putExtra(SystemUtil.DATA_NAME_RING_TONE, "bells.mp3"))
        assertEquals("bells.mp3", activity.binding.tvRingtone.text.toString())

        activity.binding.btnSave.tapAfterDebounce()
        val saved = fakeDao.getAll().single()
        // No theme was picked, so the stored theme name is Default.
        assertEquals(listOf("Santa", "555", "/music/bells.mp3", "Default"), listOf(saved.name, saved.phone, saved.ringtone, saved.themeName))
        assertEquals(0, saved.type)
        // The end time is positive even though none was picked in this test.
        assertTrue(saved.timeEnd > 0)
        assertTrue(activity.isFinishing)
        // The list hears the insert with the stored id and shows its row.
        assertEquals(listOf(saved.id), videoPage.list.map { it.id })
        // The new row is the first one, and its name label shows the typed name.
        assertEquals("Santa", videoPage.binding.rcvFakeCall.rowAt(0).findViewById<TextView>(R.id.tvName)!!.text.toString())
    }

    @Test
    fun createsAnAudioCallWithSoundAndThemeAnswersAndAStartDelay() {
        // The audio page is opened first so the saved call can be looked for on it.
        val (_, audioPage) = openList(page = 1)
        val activity = open(Intent(fakeApp, CreateFakeCallActivity::class.java).putExtra(SystemUtil.TYPE_FAKE, 1))
        activity.binding.edtName.setText("Elf")
        activity.binding.edtPhone.setText("777")

        activity.binding.rootSound.tapAfterDebounce()
        assertNotNull(activity.nextStarted(SoundActivity::class.java))
        send(Intent(SystemUtil.SOUND).putExtra(SystemUtil.DATA_SOUND, "/music/hohoho.mp3").putExtra(SystemUtil.DATA_NAME_SOUND, "hohoho.mp3"))
        activity.binding.btnTheme.tapAfterDebounce()
        assertNotNull(activity.nextStarted(ThemeFakeActivity::class.java))
        send(Intent(SystemUtil.THEME).putExtra(SystemUtil.DATA_THEME_NAME, "OPPO")
            .putExtra(SystemUtil.DATA_THEME_THEME, "/t/oppo.png").putExtra(SystemUtil.DATA_THEME_BACKGROUND, "/t/oppo_bg.png"))
        // The theme label takes the name carried in the theme broadcast.
        assertEquals("OPPO", activity.binding.tvTheme.text.toString())

        activity.binding.llCallMeAfter.tapAfterDebounce()
        // Call-me-after opens a popup, and its 10 s option is stored as a timeStart of 10000 ms.
        shadowOf(fakeApp).latestPopupWindow.contentView.findViewById<android.view.View>(com.valdalio.videocallsanta.callsantaclaus.R.id.tv_10s)!!.performClick()

        // The call lasts 1 min: third option of the end-time dialog.
        activity.binding.llEndCallAfter.tapAfterDebounce()
        // The end-time choice is a dialog, fetched as the latest one shown.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val times = dialog.findViewById<androidx.recyclerview.widget.RecyclerView>(com.valdalio.videocallsanta.callsantaclaus.R.id.rc_time_call)!!
        // Row index 2 is the third option, and tv_save then confirms the choice.
        times.rowAt(2).performClick()
        dialog.findViewById<android.view.View>(com.valdalio.videocallsanta.callsantaclaus.R.id.tv_save)!!.performClick()

        activity.binding.btnSave.tapAfterDebounce()
        val saved = fakeDao.getAll(1).single()
        // One minute is stored in milliseconds: 60 × 1000 = 60000.
        assertEquals(60000L, saved.timeEnd)
        assertEquals(listOf("Elf", "/music/hohoho.mp3", "OPPO", "/t/oppo_bg.png"), listOf(saved.name, saved.sound, saved.themeName, saved.themeBackground))
        assertEquals(10000L, saved.timeStart)
        // getAll with a type argument returns rows of that type only, and the video side has none.
        assertTrue(fakeDao.getAll(0).isEmpty())
        assertEquals(listOf("Elf"), audioPage.list.map { it.name })
    }

    @Test
    fun editKeepsTheRowUpdatesItAndRefusesAnotherCallsName() {
        // Two audio calls; Dad's name is the one later refused for Mom.
        storedCall("Dad", 1)
        val mom = storedCall("Mom", 1)
        val (_, audioPage) = openList(page = 1)
        // Passing a stored call in DATA_FAKE_CALL opens the screen in edit mode, filled from that
        // call.
        val activity = open(Intent(fakeApp, CreateFakeCallActivity::class.java).putExtra(SystemUtil.DATA_FAKE_CALL, mom))
        assertEquals("Mom", activity.binding.edtName.text.toString())

        activity.binding.edtName.setText("Dad")
        activity.binding.btnSave.tapAfterDebounce()
        // Save with another call's name leaves the stored row unchanged.
        assertEquals("Mom", fakeDao.getCallById(mom.id)!!.name)

        // Keeping its own name is allowed.
        activity.binding.edtName.setText("Mom")
        activity.binding.edtPhone.setText("999")
        activity.binding.btnSave.tapAfterDebounce()
        assertEquals("999", fakeDao.getCallById(mom.id)!!.phone)
        // Still two rows, so editing updated Mom in place instead of inserting a new row.
        assertEquals(2, fakeDao.getAll().size)
        // The open audio page shows the new phone without being reopened.
        assertEquals("999", audioPage.list.single { it.id == mom.id }.phone)
    }
}
