/*
 * Robolectric tests that walk the first-launch path: the launcher entry opens the language picker,
 * picking a row and pressing Done stores the language and starts the intro, paging to the end of
 * the intro starts the permission screen, and its start button leads home. Robolectric records
 * started intents without launching them, so each test reads the next screen's intent through
 * shadowOf(...).nextStartedActivity and opens that screen itself. Preferences set before opening
 * the intro (isPassPermission, countNextScreen, forceRated) decide which branch the last Next
 * press takes. closeScreens runs after every test.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.language

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.rowAt
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import com.valdalio.videocallsanta.callsantaclaus.openScreen
import com.valdalio.videocallsanta.callsantaclaus.closeScreens
import com.valdalio.videocallsanta.callsantaclaus.activity.intro.IntroActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.permission.PermissionActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtilsKotlin
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    /**
     * A getter, so each use reads the application of the running test rather than one captured
     * when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = closeScreens()

    private fun intro(): IntroActivity =
        openScreen(IntroActivity::class.java).get()

    /** Presses Next until the intro leaves or stays on its last page. */
    private fun pressNextToEnd(intro: IntroActivity) {
        // One tap per page is exactly enough to leave: with 3 pages, taps 1 and 2 move from page 0
        // to page 2, and tap 3 lands on the last page and fires its exit; tapAfterDebounce keeps
        // each tap from being swallowed as a double click.
        val pages = intro.binding.viewPager2.adapter!!.itemCount
        repeat(pages) { intro.binding.tvNext.tapAfterDebounce() }
    }

    @Test
    fun firstStartGoesLanguageThenIntroThenPermissionThenHome() {
        // The launcher intent shows that the manifest makes the language picker the entry screen,
        // and the picker is then opened with that same intent.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LanguageStartActivity::class.java.name, launcher.component!!.className)
        val language = openScreen(LanguageStartActivity::class.java, launcher).get()
        val done = language.findViewById<View>(R.id.btnDone)!!
        // Done stays hidden until a language row is picked.
        assertEquals(View.INVISIBLE, done.visibility)

        // Row 3 of the start list is expected to be Spanish, which the stored code "es" confirms
        // below.
        language.findViewById<RecyclerView>(R.id.recyclerView)!!.rowAt(3).findViewById<View>(R.id.layoutItem)!!.tapAfterDebounce()
        assertEquals(View.VISIBLE, done.visibility)
        done.tapAfterDebounce()
        // Pressing Done saves both the language code and the chosen flag before the intro starts.
        assertEquals("es", SystemUtil.getPreLanguage(app))
        assertTrue(SharePrefUtils.isLanguageChosen(app))
        assertEquals(IntroActivity::class.java.name, shadowOf(language).nextStartedActivity.component!!.className)

        val intro = intro()
        // A freshly opened intro already uses the saved language, so its Next label reads in
        // Spanish.
        assertEquals("Siguiente", intro.binding.tvNext.text.toString())
        pressNextToEnd(intro)
        assertEquals(PermissionActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)

        val permission = openScreen(PermissionActivity::class.java).get()
        permission.binding.tvStart.performClick()
        // The start button stores a folder whose name begins with Santa1 before it goes home.
        assertTrue(SharePrefUtils.getFolder(app).startsWith("Santa1"))
        assertEquals(MainActivity::class.java.name, shadowOf(permission).nextStartedActivity.component!!.className)
    }

    @Test
    fun laterStartGoesThroughTheIntroToHome() {
        // With the permission step marked as passed, the intro's last Next goes to home instead of
        // the permission screen.
        SharePrefUtilsKotlin(app).isPassPermission = true
        val intro = intro()
        pressNextToEnd(intro)
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }

    @Test
    fun secondLastPagePressShowsRateDialogWhileNotRated() {
        // With countNextScreen at 1 and no rating yet, the last Next shows the rate dialog instead
        // of starting a screen, so nextStartedActivity is null.
        SharePrefUtilsKotlin(app).countNextScreen = 1
        val intro = intro()
        pressNextToEnd(intro)
        assertNull(shadowOf(intro).nextStartedActivity)
        assertNotNull(intro.supportFragmentManager.findFragmentByTag("RateDialog"))
    }

    @Test
    fun noRateDialogOnceRated() {
        // Once the app is marked rated, the same count shows no dialog and the flow continues to
        // the permission screen.
        SharePrefUtils.forceRated(app)
        SharePrefUtilsKotlin(app).countNextScreen = 1
        val intro = intro()
        pressNextToEnd(intro)
        assertNull(intro.supportFragmentManager.findFragmentByTag("RateDialog"))
        assertEquals(PermissionActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }
}
