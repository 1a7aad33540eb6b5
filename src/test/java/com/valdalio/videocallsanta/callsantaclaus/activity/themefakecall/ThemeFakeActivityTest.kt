/*
 * Tests the theme-picking screen against ContentServerRule's server. The launch intent carries the
 * current theme name and TYPE_FAKE 0. The list starts with Default, followed by server themes, or
 * by stored rows when the server is down. Picking a server theme downloads its images into
 * Downloads/Santa and stores a ThemeFakeModel row; that enables Save, which broadcasts the choice
 * under SystemUtil.THEME and finishes. Each test clears the database first and closes screens
 * after.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.themefakecall

import android.content.Intent
import android.os.Environment
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.BroadcastLog
import com.valdalio.videocallsanta.callsantaclaus.ContentServerRule
import com.valdalio.videocallsanta.callsantaclaus.rowAt
import com.valdalio.videocallsanta.callsantaclaus.startScreen
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import com.valdalio.videocallsanta.callsantaclaus.waitFor
import com.valdalio.videocallsanta.callsantaclaus.closeScreens
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.theme.ThemeFakeModel
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ThemeFakeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val content = ContentServerRule()

    @Before
    fun setUp() = Database.getInstance(app).clearAllTables()

    @After
    fun tearDown() = closeScreens()

    /**
     * Waits for the list to fill before returning, so each test reads it after loading ends.
     */
    private fun launch(themeName: String): ThemeFakeActivity {
        val intent = Intent(app, ThemeFakeActivity::class.java)
            .putExtra(SystemUtil.DATA_THEME_NAME, themeName).putExtra(SystemUtil.TYPE_FAKE, 0)
        val activity = startScreen(ThemeFakeActivity::class.java, intent)
        waitFor("theme list") { activity.list.isNotEmpty() }
        return activity
    }

    @Test
    fun listsDefaultThenServerThemesWithoutTheFirstAndMarksTheCurrentOne() {
        // The lowercase name still marks the VIVO row, so the current theme is matched regardless
        // of case.
        val activity = launch("vivo")
        assertEquals(listOf("Default", "VIVO", "REALME", "OPPO", "SAMSUNG"), activity.list.map { it.name })
        assertEquals(listOf(false, true, false, false, false), activity.list.map { it.checkSelect })
        assertEquals(5, activity.binding.rcvTheme.adapter!!.itemCount)
        // Nothing is picked yet on this screen, so Save cannot run with no row.
        assertFalse(activity.binding.btnSave.isEnabled)
    }

    @Test
    fun offlineTheDefaultAndTheStoredThemesStillShow() {
        // A stored VIVO row; with the server stopped, it and Default are all the list can show.
        Database.getInstance(app).themeFakeDao().insert(ThemeFakeModel(0, "/b.png", "/t.png", "VIVO", 1, false, false))
        content.server.stop()
        val activity = launch("vivo")
        assertEquals(listOf("Default", "VIVO"), activity.list.map { it.name })
        assertEquals(listOf(false, true), activity.list.map { it.checkSelect })
    }

    @Test
    fun aFailedDownloadStoresNothingAndLeavesSaveOff() {
        val activity = launch("Default")
        // The server stops after the list loads, so the click's download fails.
        content.server.stop()
        activity.binding.rcvTheme.rowAt(1).performClick()
        // checkOnClick turning false marks the end of the download attempt, failed or not.
        waitFor("the download to end") { !activity.checkOnClick }
        assertTrue(Database.getInstance(app).themeFakeDao().getAll().isEmpty())
        assertFalse(activity.binding.btnSave.isEnabled)
    }

    @Test
    fun pickingAServerThemeDownloadsItsImagesStoresTheRowAndSaveSendsIt() {
        val log = BroadcastLog(app, SystemUtil.THEME)
        val activity = launch("Default")
        activity.binding.rcvTheme.rowAt(1).performClick()
        // Save turns on only after the download succeeds.
        waitFor("download") { activity.binding.btnSave.isEnabled }

        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Santa")
        val theme = File(folder, "theme_vivo.png")
        val background = File(folder, "background_vivo.png")
        // Both images must exist and be non-empty.
        assertTrue(theme.length() > 0 && background.length() > 0)
        val row = Database.getInstance(app).themeFakeDao().getAll().single()
        assertEquals("VIVO", row.name)
        // Downloaded themes are stored with type 1.
        assertEquals(1, row.type)
        assertEquals(theme.absolutePath, row.theme)
        assertEquals(background.absolutePath, row.background)

        activity.binding.btnSave.tapAfterDebounce()
        val sent = log.intents.single()
        assertEquals("VIVO", sent.getStringExtra(SystemUtil.DATA_THEME_NAME))
        assertEquals(theme.absolutePath, sent.getStringExtra(SystemUtil.DATA_THEME_THEME))
        assertEquals(background.absolutePath, sent.getStringExtra(SystemUtil.DATA_THEME_BACKGROUND))
        assertTrue(activity.isFinishing)

        // Next time the downloaded theme comes from the database, once, and is not fetched again.
        val again = launch("VIVO")
        // The relaunch lists VIVO once, and its theme is the local file, so the stored row
        // replaced the server entry instead of being added beside it.
        assertEquals(listOf("Default", "VIVO", "REALME", "OPPO", "SAMSUNG"), again.list.map { it.name })
        assertEquals(theme.absolutePath, again.list[1].theme)
    }
}
