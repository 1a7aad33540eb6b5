/*
 * Robolectric tests for the letter feature: the paper list, the paper screens that hold a draft
 * letter, and the confirmation screen after sending. Each test starts from a reopened database and
 * an empty SharePrefUtils.letter, the draft that the paper screens read and write, so text typed
 * in one test never shows up in another. The list fills in after the screen starts, so openList
 * polls with waitFor until all ten items are there before any row is touched. Navigation is
 * checked on the intent each screen fires, and the next screen is then opened from that intent by
 * hand.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.letter

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.reopenDatabase
import com.valdalio.videocallsanta.callsantaclaus.rowAt
import com.valdalio.videocallsanta.callsantaclaus.startScreen
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import com.valdalio.videocallsanta.callsantaclaus.waitFor
import com.valdalio.videocallsanta.callsantaclaus.openScreen
import com.valdalio.videocallsanta.callsantaclaus.closeScreens
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.send.SendActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.theme.Theme1Activity
import com.valdalio.videocallsanta.callsantaclaus.activity.theme.Theme3Activity
import com.valdalio.videocallsanta.callsantaclaus.activity.theme.Theme7Activity
import com.valdalio.videocallsanta.callsantaclaus.utils.Constant
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectLetterActivityTest {

    @Before
    fun setUp() {
        reopenDatabase()
        SharePrefUtils.letter = ""
    }

    @After
    fun tearDown() = closeScreens()

    private fun openList(): SelectLetterActivity {
        val activity = startScreen(SelectLetterActivity::class.java)
        // Ten is the number of paper themes, one for each Constant.Theme value listed in the first
        // test.
        waitFor("the letter list") { activity.selectLetterAdapter.itemCount == 10 }
        return activity
    }

    @Test
    fun letterListShowsTenPapersAndOneOpensItsThemeScreen() {
        val list = openList()
        val themes = listOf(
            Constant.Theme.THEME_1, Constant.Theme.THEME_2, Constant.Theme.THEME_3, Constant.Theme.THEME_4,
            Constant.Theme.THEME_5, Constant.Theme.THEME_6, Constant.Theme.THEME_7, Constant.Theme.THEME_8,
            Constant.Theme.THEME_9, Constant.Theme.THEME_10
        )
        // Papers appear in theme order, 1 through 10.
        assertEquals(themes, list.selectLetterAdapter.listData.map { it.nameTheme })
        // Each paper has its own image: the set of images has ten distinct values.
        assertEquals(10, list.selectLetterAdapter.listData.map { it.image }.toSet().size)

        // Row 2 is the third paper, so its Apply button opens Theme3Activity.
        list.binding.rcvData.rowAt(2).findViewById<android.view.View>(R.id.btnApply)!!.tapAfterDebounce()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(Theme3Activity::class.java.name, intent.component!!.className)
        // The paper screen opens and shows the letter field.
        openScreen(Theme3Activity::class.java, intent)
    }

    @Test
    fun draftSurvivesPickingAnotherPaper() {
        // Text typed on one paper must still be there after the theme button leaves for the list.
        val first = openScreen(Theme1Activity::class.java).get()
        first.findViewById<EditText>(R.id.editText)!!.setText("Dear Santa, a red sled please")
        first.findViewById<Button>(R.id.btnTheme)!!.performClick()
        assertEquals(SelectLetterActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        // A different paper screen shows the same text, so the draft is shared across papers
        // rather than kept per screen.
        val other = openScreen(Theme7Activity::class.java).get()
        assertEquals("Dear Santa, a red sled please", other.findViewById<EditText>(R.id.editText)!!.text.toString())
    }

    @Test
    fun sendReachesTheDoneScreenWhoseButtonGoesHome() {
        val theme = openScreen(Theme1Activity::class.java).get()
        // Sending starts the done screen and finishes the paper screen.
        theme.findViewById<Button>(R.id.btnSend)!!.tapAfterDebounce()
        val sent = shadowOf(theme).nextStartedActivity
        assertEquals(SendActivity::class.java.name, sent.component!!.className)
        assertTrue(theme.isFinishing)

        // The done screen's save row leads home and finishes the done screen.
        val done = startScreen(SendActivity::class.java, sent)
        assertNotNull(done.findViewById<ImageView>(R.id.imageView19))
        done.binding.llSave.tapAfterDebounce()
        assertEquals(MainActivity::class.java.name, shadowOf(done).nextStartedActivity.component!!.className)
        assertTrue(done.isFinishing)
    }
}
