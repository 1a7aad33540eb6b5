/*
 * Drives the sound-picking screen under Robolectric through its two tabs: a device list fed by
 * FakeMediaStore and a recordings list read from the Santa folder under public Music. Each test
 * starts with an empty database and no recordings folder. It launches the screen with a sound path
 * and its file name in the intent, then checks files on disk, fake-call rows and broadcasts caught
 * by BroadcastLog. The helpers build on one another: myCreation waits for the device tab before
 * switching to the recordings tab, recording writes a 64-byte file, and fakeCallUsing stores a row
 * that points at a given file.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.sound

import com.valdalio.videocallsanta.callsantaclaus.waitFor
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import com.valdalio.videocallsanta.callsantaclaus.rowAt
import com.valdalio.videocallsanta.callsantaclaus.startScreen
import com.valdalio.videocallsanta.callsantaclaus.closeScreens
import com.valdalio.videocallsanta.callsantaclaus.uncaughtDuring
import com.valdalio.videocallsanta.callsantaclaus.leaveBeforeShown
import android.os.Looper
import org.robolectric.Robolectric
import java.time.Duration
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.EditText
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.fragment.DeviceSoundFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.fragment.MyCreationFragment
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.dialog.DeleteDialog
import com.valdalio.videocallsanta.callsantaclaus.dialog.RenameDialog
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SoundActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Device sounds and the recordings folder both sit under this directory, so the device tab
     * test has to show that files inside the recordings folder are filtered out.
     */
    private val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
    // SharePrefUtils.getFolder gives "Santa" until a folder is set.
    private val recordings = File(music, "Santa")
    /**
     * The same database instance the screen writes to, so rows inserted here are the ones the
     * screen resets or renames, and rows it changes can be read back by id.
     */
    private val db = Database.getInstance(app)

    @Before
    fun setUp() {
        // Emptied first so fake-call rows from an earlier test cannot be reset or renamed by this
        // one.
        db.clearAllTables()
        // Recursive because earlier tests leave recordings inside the folder; the recordings tab
        // then starts empty unless a test writes files.
        recordings.deleteRecursively()
        grantPickerPermissions()
    }

    @After
    fun tearDown() = closeScreens()

    /**
     * The name extra is taken from the path, so a path ending in /Santa/a.mp3 sends the name a.mp3
     * next to it.
     */
    private fun intent(sound: String = "") = Intent(app, SoundActivity::class.java)
        .putExtra(SystemUtil.DATA_SOUND, sound).putExtra(SystemUtil.DATA_NAME_SOUND, File(sound).name)

    private fun launch(sound: String = ""): SoundActivity = startScreen(SoundActivity::class.java, intent(sound))

    /**
     * The device tab is the one in the container at launch, as the cast shows. Its adapter must
     * exist before the recordings tab is tapped, and the recordings fragment's adapter must exist
     * before the caller reads its list or rows.
     */
    private fun myCreation(activity: SoundActivity): MyCreationFragment {
        val device = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as DeviceSoundFragment
        waitFor("device list") { device.adapter != null }
        activity.binding.rootMyCreation.tapAfterDebounce()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as MyCreationFragment
        waitFor("my creation list") { fragment.adapter != null }
        return fragment
    }

    /**
     * The parent folders are created because setUp deleted them. The 64 zero bytes keep these
     * files a different length from the 128-byte clip that record saves.
     */
    private fun recording(name: String) = File(recordings, name).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(64))
    }

    /**
     * The row's sound name and path are the file's name and absolute path, which lets tests check
     * that a rename or delete on the file reaches the row; the returned id is the key later passed
     * to getCallById.
     */
    private fun fakeCallUsing(sound: File): Long = db.fakeDao().insert(
        FakeCall(0, false, "", "Mom", "123", "", 1, 0, 0, 10, sound.name, sound.absolutePath, "", "", "", "Default", "")
    )

    @Test
    fun deviceTabListsMediaStoreSoundsWithoutRecordingsAndSaveSendsThePick() {
        // One file lies directly in Music and one inside the recordings folder; only the first may
        // appear in the device list.
        val bells = File(music, "bells.mp3")
        FakeMediaStore.install(bells, File(recordings, "my_voice.mp3"))
        // Created before launch so it catches the broadcast sent on Save.
        val log = BroadcastLog(app, SystemUtil.SOUND)
        val activity = launch()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as DeviceSoundFragment
        waitFor("device list") { fragment.adapter != null }
        assertEquals(listOf("bells.mp3"), fragment.list.map { it.fileName })
        // Save stays off until a row is picked.
        assertFalse(activity.binding.btnSetSound.isEnabled)

        fragment.binding.rcvSound.rowAt(0).performClick()
        assertTrue(activity.binding.btnSetSound.isEnabled)
        activity.binding.btnSetSound.tapAfterDebounce()
        // single() fails on zero or on more than one broadcast, so Save must send exactly one.
        val sent = log.intents.single()
        assertEquals(bells.absolutePath, sent.getStringExtra(SystemUtil.DATA_SOUND))
        assertEquals("bells.mp3", sent.getStringExtra(SystemUtil.DATA_NAME_SOUND))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun playingAnotherSoundAfterAPauseReleasesThePausedPlayer() {
        val sounds = listOf(File(music, "bells.mp3"), File(music, "sleigh.mp3"))
        FakeMediaStore.install(*sounds.toTypedArray())
        sounds.forEach {
            // Each path gets a 5000 ms media info, so the shadow player can load both files when
            // their rows are tapped.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(it.absolutePath)), ShadowMediaPlayer.MediaInfo(5000, 0))
        }
        val activity = launch()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as DeviceSoundFragment
        waitFor("device list") { fragment.adapter != null }
        val rows = fragment.binding.rcvSound

        // First tap plays row 0 and a second tap on the same row pauses it. Tapping another row
        // must then end the paused player rather than leave it held.
        rows.rowAt(0).performClick()
        val first = fragment.mediaPlayer!!
        assertTrue(first.isPlaying)
        rows.rowAt(0).performClick()
        assertFalse(first.isPlaying)
        rows.rowAt(1).performClick()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
        // The field is read again because a new player now plays row 1.
        assertTrue(fragment.mediaPlayer!!.isPlaying)
    }

    @Test
    fun leavingBeforeEitherListIsShownCrashesNothing() {
        FakeMediaStore.install(File(music, "bells.mp3"))
        recording("a.mp3")
        // Every throwable that escapes inside the block is collected; comparing the result with an
        // empty list prints any that were caught.
        val thrown = uncaughtDuring {
            // The controller goes through resume with no waiting, so the device list has not been
            // shown when leaveBeforeShown runs.
            val device = Robolectric.buildActivity(SoundActivity::class.java, intent()).create().start().postCreate(null).resume()
            leaveBeforeShown(device) { (device.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as DeviceSoundFragment).list }

            val mine = Robolectric.buildActivity(SoundActivity::class.java, intent()).create().start().postCreate(null).resume()
            // The clock moves a second before the tab tap. executePendingTransactions then puts
            // MyCreationFragment in the container at once, so the cast on the next line holds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            mine.get().binding.rootMyCreation.performClick()
            mine.get().supportFragmentManager.executePendingTransactions()
            leaveBeforeShown(mine) { (mine.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as MyCreationFragment).list }
        }
        assertEquals(emptyList<Throwable>(), thrown)
    }

    @Test
    fun aRecordingsPlayerIsReleasedWithTheScreen() {
        // The only recording, so it is row 0 in the recordings list.
        val a = recording("a.mp3")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(a.absolutePath)), ShadowMediaPlayer.MediaInfo(5000, 0))
        val fragment = myCreation(launch())
        fragment.binding.rcvSound.rowAt(0).performClick()
        val player = fragment.mediaPlayer!!
        assertTrue(player.isPlaying)
        closeScreens()
        // END shows the playing player was released when the screen closed, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    /**
     * Runs the whole record dialog: open, next to the naming step, type the name, confirm. The
     * saved file's length shows whether the 128-byte clip was the one kept.
     */
    private fun record(activity: SoundActivity, name: String) {
        activity.binding.btnRecording.tapAfterDebounce()
        val dialog = activity.recordingDialog!!
        // The microphone belongs to the host: a real clip is put where the recorder writes.
        File(app.cacheDir, "recording_temp.mp3").writeBytes(ByteArray(128) { 1 })
        dialog.binding.btnNext.tapAfterDebounce()
        assertEquals(View.VISIBLE, dialog.binding.rootCreate.visibility)
        dialog.binding.edtName.setText(name)
        dialog.binding.btnCreateNext.tapAfterDebounce()
    }

    @Test
    fun recordingIsSavedUnderItsNameAndADuplicateNameIsRefused() {
        val activity = launch()
        val fragment = myCreation(activity)

        record(activity, "hello")
        val saved = File(recordings, "hello.mp3")
        // 128 bytes means the clip left in the cache was saved under the typed name, with .mp3
        // added.
        assertEquals(128L, saved.length())
        assertEquals(listOf(saved.absolutePath), fragment.list.map { it.filePath })
        // A successful save removes the dialog.
        assertFalse(activity.recordingDialog!!.isAdded)

        // The same name again is refused with a toast, and the dialog stays open for another name.
        record(activity, "hello")
        assertEquals(app.getString(R.string.the_name_already_exists), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.recordingDialog!!.isAdded)
        // Spaces alone count as blank and are refused with a fixed English message.
        activity.recordingDialog!!.binding.edtName.setText("   ")
        activity.recordingDialog!!.binding.btnCreateNext.tapAfterDebounce()
        assertEquals("Cannot be left blank", ShadowToast.getTextOfLatestToast())
        // After both refusals the folder still holds one file of the first clip's length, so
        // neither refusal wrote anything.
        assertEquals(listOf("hello.mp3"), recordings.list()!!.toList())
        assertEquals(128L, saved.length())
    }

    @Test
    fun leavingWithTheRecordDialogOpenClosesIt() {
        val activity = launch()
        activity.binding.btnRecording.tapAfterDebounce()
        val dialog = activity.recordingDialog!!
        assertTrue(dialog.isAdded)
        closeScreens()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun renameMovesTheFileAndTheFakeCallRowsFollow() {
        val a = recording("a.mp3")
        recording("b.mp3")
        // This row points at a.mp3 and must follow it through the rename.
        val rowId = fakeCallUsing(a)
        val log = BroadcastLog(app, SystemUtil.DATA_MY_CREATE)
        // The screen opens with a.mp3 as its current sound, and the last broadcast checked below
        // must carry the renamed path.
        val activity = launch(a.absolutePath)
        val fragment = myCreation(activity)
        // Found by name rather than assumed, since list order is not fixed by this test.
        val position = fragment.list.indexOfFirst { it.fileName == "a.mp3" }

        // Opens the row's more menu, picks Rename from the latest popup, and waits until the
        // dialog is attached to the fragment's child manager under its tag.
        fun openRename(): RenameDialog {
            fragment.binding.rcvSound.rowAt(position).findViewById<View>(R.id.imgMore)!!.performClick()
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.rootRename)!!.performClick()
            waitFor("rename dialog") { fragment.childFragmentManager.findFragmentByTag("RenameDialog") != null }
            return fragment.childFragmentManager.findFragmentByTag("RenameDialog") as RenameDialog
        }
        val dialog = openRename()
        val name = dialog.binding.edtName as EditText

        // 31 characters is one over the limit named in the message string, so it is refused.
        name.setText("x".repeat(31))
        dialog.binding.btnOK.tapAfterDebounce()
        assertEquals(app.getString(R.string.name_must_not_exceed_30_characters), ShadowToast.getTextOfLatestToast())
        // b collides with the existing b.mp3, so it is refused and a.mp3 stays in place.
        name.setText("b")
        dialog.binding.btnOK.tapAfterDebounce()
        assertEquals(app.getString(R.string.the_name_already_exists), ShadowToast.getTextOfLatestToast())
        assertTrue(a.exists())

        // The surrounding spaces are trimmed, so the file becomes carol.mp3.
        name.setText(" carol ")
        dialog.binding.btnOK.tapAfterDebounce()
        val carol = File(recordings, "carol.mp3")
        assertFalse(a.exists())
        assertTrue(carol.exists())
        // The list entry is updated at the same position rather than moved.
        assertEquals(carol.absolutePath, fragment.list[position].filePath)
        assertEquals("carol.mp3", fragment.list[position].fileName)
        val row = db.fakeDao().getCallById(rowId)!!
        assertEquals(carol.absolutePath, row.sound)
        assertEquals("carol.mp3", row.nameSound)
        assertEquals(carol.absolutePath, log.intents.last().getStringExtra(SystemUtil.DATA_SOUND))

        // A recording gone from its folder can't be renamed and keeps its name.
        carol.delete()
        val again = openRename()
        (again.binding.edtName as EditText).setText("dave")
        again.binding.btnOK.tapAfterDebounce()
        assertEquals("carol.mp3", fragment.list[position].fileName)
    }

    @Test
    fun deleteOneFromItsMenuAndSeveralBySelectionWithTheRowsReset() {
        // a and c get fake-call rows; b has none, so deleting it touches no row.
        val a = recording("a.mp3")
        val b = recording("b.mp3")
        val c = recording("c.mp3")
        val rowA = fakeCallUsing(a)
        val rowC = fakeCallUsing(c)
        val activity = launch()
        val fragment = myCreation(activity)
        val rcv = fragment.binding.rcvSound
        // Looks up rows by path because each delete shifts the positions.
        fun at(file: File) = fragment.list.indexOfFirst { it.filePath == file.absolutePath }
        // Waits until DeleteDialog is attached and confirms it.
        fun confirmDelete() {
            waitFor("delete dialog") { fragment.childFragmentManager.findFragmentByTag("DeleteDialog") != null }
            (fragment.childFragmentManager.findFragmentByTag("DeleteDialog") as DeleteDialog).binding.btnDelete.tapAfterDebounce()
        }

        rcv.rowAt(at(c)).findViewById<View>(R.id.imgMore)!!.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.rootDelete)!!.performClick()
        confirmDelete()
        assertFalse(c.exists())
        // Deleting a file clears the sound path of the rows that used it and sets their sound name
        // to ringtone.
        assertEquals("", db.fakeDao().getCallById(rowC)!!.sound)
        assertEquals("ringtone", db.fakeDao().getCallById(rowC)!!.nameSound)
        assertEquals(2, fragment.list.size)

        // A long press enters selection mode: the check bar shows and Save is hidden, so nothing
        // can be sent mid-selection.
        rcv.rowAt(at(a)).performLongClick()
        assertEquals(View.VISIBLE, fragment.binding.rootCheck.visibility)
        assertEquals(View.GONE, activity.binding.btnSetSound.visibility)
        rcv.rowAt(at(b)).performClick()
        // Reads as selected out of total: both remaining rows are now picked.
        assertEquals("2/2", fragment.binding.tvNumber.text.toString())
        // Select all, Clear, then Select all again selects every row.
        fragment.binding.imgSelectAll.performClick()
        fragment.binding.imgClear.performClick()
        // Selection mode is entered again with a long press after Clear.
        rcv.rowAt(0).performLongClick()
        fragment.binding.imgSelectAll.performClick()
        assertEquals("2/2", fragment.binding.tvNumber.text.toString())
        fragment.binding.btnDelete.tapAfterDebounce()
        confirmDelete()
        assertFalse(a.exists())
        assertFalse(b.exists())
        assertTrue(fragment.list.isEmpty())
        assertEquals("ringtone", db.fakeDao().getCallById(rowA)!!.nameSound)
        // Save shows again once the selection delete ends.
        assertEquals(View.VISIBLE, activity.binding.btnSetSound.visibility)
    }
}
