/*
 * Robolectric tests for the home screen and its side drawer: the four home buttons, the overlay
 * permission guide, the vibration and flash switches, share, the privacy policy, language change,
 * the rate dialog and the welcome-back screen shown on return. Media and camera permissions are
 * granted before each test so that home opens without asking for them. Every check reads the next
 * intent the activity fired. started() consumes the intent it reads, so tests that tap several
 * buttons read it right after each tap. Stored preferences carry over between home() calls within
 * one test, and the drawer and rate tests rely on that.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.main

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.chat.select_character.SelectCharacterActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.FakeCallActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.language.LanguageActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.letter.SelectLetterActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.policy.PolicyActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.select.select_santa.SelectSantaActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.transparent.PermissionTransparentActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.wellcome.WellComeActivity
import com.valdalio.videocallsanta.callsantaclaus.databinding.DialogRateBinding
import com.valdalio.videocallsanta.callsantaclaus.rowAt
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import com.valdalio.videocallsanta.callsantaclaus.openScreen
import com.valdalio.videocallsanta.callsantaclaus.closeScreens
import com.valdalio.videocallsanta.callsantaclaus.dialog.RateDialog
import com.valdalio.videocallsanta.callsantaclaus.utils.Data
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun grantPermissions() {
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA
        )
    }

    @After
    fun tearDown() = closeScreens()

    private fun home(): MainActivity = openScreen(MainActivity::class.java).get()

    /**
     * Returns null when nothing was started, so assertNull can show that a tap opened no screen.
     * Each call removes the intent it returns from the queue.
     */
    private fun MainActivity.started(): String? = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun eachHomeButtonOpensItsList() {
        // With overlay drawing already allowed, the Santa call button opens its list directly.
        ShadowSettings.setCanDrawOverlays(true)
        val home = home()
        home.binding.imageView14.tapAfterDebounce()
        assertEquals(FakeCallActivity::class.java.name, home.started())
        home.binding.imageView15.tapAfterDebounce()
        assertEquals(SelectSantaActivity::class.java.name, home.started())
        home.binding.imageView16.tapAfterDebounce()
        assertEquals(SelectCharacterActivity::class.java.name, home.started())
        home.binding.imageView17.tapAfterDebounce()
        assertEquals(SelectLetterActivity::class.java.name, home.started())
    }

    @Test
    fun santaCallAsksForTheOverlayPermissionFirst() {
        // With overlay drawing not allowed, the tap shows a dialog instead of starting a screen.
        ShadowSettings.setCanDrawOverlays(false)
        val home = home()
        home.binding.imageView15.tapAfterDebounce()
        assertNull(home.started())
        // The dialog's cbutton starts two activities: the guide and the system overlay settings
        // page.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cbutton)!!.tapAfterDebounce()
        // The guide opens over the overlay settings page (latest first).
        val guide = shadowOf(home).nextStartedActivity
        assertEquals(PermissionTransparentActivity::class.java.name, guide.component!!.className)
        // The second read returns the earlier start, the settings action itself.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(home).nextStartedActivity.action)
        val overlay = openScreen(PermissionTransparentActivity::class.java, guide).get()
        // A tap on the guide's parent view closes it.
        overlay.findViewById<View>(R.id.parent)!!.tapAfterDebounce()
        assertTrue(overlay.isFinishing)
    }

    @Test
    fun drawerSwitchesAreStoredAndReadBack() {
        val home = home()
        // Both switches start on, so one tap each turns them off in storage.
        home.binding.layoutDrawer.imgVibration.tapAfterDebounce()
        home.binding.layoutDrawer.imgFlash.tapAfterDebounce()
        assertFalse(Data.getTypeVibration(app))
        assertFalse(Data.getTypeFlash(app))
        // A new home screen starts from the stored values: one more tap turns vibration back on.
        val again = home()
        again.binding.layoutDrawer.imgVibration.tapAfterDebounce()
        assertTrue(Data.getTypeVibration(app))
        assertFalse(Data.getTypeFlash(app))
        // The version label is followed by the app's version name, 1.2.5.
        assertEquals(app.getString(R.string.version) + " 1.2.5", again.binding.layoutDrawer.tvVersion.text.toString())
    }

    @Test
    fun shareOpensAChooserWithTheAppLink() {
        val home = home()
        // Share wraps a send intent in a chooser.
        home.binding.layoutDrawer.rootShare.tapAfterDebounce()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text must contain the store link built from this package's name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id=" + app.packageName))
    }

    @Test
    fun privacyPolicyOpensItsPage() {
        val home = home()
        home.binding.layoutDrawer.rootPrivacyPolicy.tapAfterDebounce()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(PolicyActivity::class.java.name, intent.component!!.className)
        // Opening the policy also finishes home.
        assertTrue(home.isFinishing)
        val policy = openScreen(PolicyActivity::class.java, intent).get()
        // Only checks that the policy page was loaded over https.
        assertTrue(shadowOf(policy.findViewById<android.webkit.WebView>(R.id.webview)).lastLoadedUrl.startsWith("https://"))
    }

    @Test
    fun languageChangeIsSavedAndHomeOpensInIt() {
        val home = home()
        home.binding.layoutDrawer.rootLanguage.tapAfterDebounce()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(LanguageActivity::class.java.name, intent.component!!.className)
        val language = openScreen(LanguageActivity::class.java, intent).get()
        // Row 2 of the settings list is Spanish.
        language.findViewById<RecyclerView>(R.id.rv_language)!!.rowAt(2).findViewById<View>(R.id.layoutItem)!!.tapAfterDebounce()
        // The pick is saved immediately, and the language screen then restarts home.
        assertEquals("es", SystemUtil.getPreLanguage(app))
        val next = shadowOf(language).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val spanishHome = openScreen(MainActivity::class.java, next).get()
        // The new home's resource configuration shows the saved language applied when that screen
        // is created.
        assertEquals("es", spanishHome.resources.configuration.locales[0].language)
    }

    /**
     * Taps the drawer's rate entry and returns the bindings of the dialog found under the tag
     * "RateDialog"; the cast fails if no dialog was shown.
     */
    private fun rateDialog(home: MainActivity): DialogRateBinding {
        home.binding.layoutDrawer.rootRate.tapAfterDebounce()
        return (home.supportFragmentManager.findFragmentByTag("RateDialog") as RateDialog).binding
    }

    @Test
    fun fiveStarsMarksTheAppRatedAndHidesTheEntry() {
        val home = home()
        // Rating right away, without picking fewer stars, marks the app rated and hides both the
        // drawer entry and its divider line.
        rateDialog(home).btnRate.tapAfterDebounce()
        assertTrue(SharePrefUtils.isRated(app))
        assertEquals(View.GONE, home.binding.layoutDrawer.rootRate.visibility)
        assertEquals(View.GONE, home.binding.layoutDrawer.lineRate.visibility)
        // Later home screens keep the entry hidden.
        assertEquals(View.GONE, home().binding.layoutDrawer.rootRate.visibility)
    }

    @Test
    fun fewerStarsThankAndMarkTheAppRated() {
        val home = home()
        val dialog = rateDialog(home)
        // Picking three stars and then rating shows the thank-you toast and still marks the app
        // rated.
        dialog.rootRate3.tapAfterDebounce()
        dialog.btnRate.tapAfterDebounce()
        assertTrue(SharePrefUtils.isRated(app))
        assertEquals("Thank you for rating", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, home.binding.layoutDrawer.rootRate.visibility)
    }

    @Test
    fun closingTheRateDialogLeavesTheAppUnrated() {
        val home = home()
        // Closing with the close icon stores nothing, so the drawer entry stays visible.
        rateDialog(home).imgClose.tapAfterDebounce()
        assertFalse(SharePrefUtils.isRated(app))
        assertEquals(View.VISIBLE, home.binding.layoutDrawer.rootRate.visibility)
    }

    @Test
    fun comingBackToTheAppOpensWelcomeBack() {
        val controller = openScreen(MainActivity::class.java)
        // Stopping and then restarting the same controller stands in for leaving the app and
        // coming back, which starts the welcome-back screen.
        controller.pause().stop()
        controller.restart().start().resume()
        val intent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(WellComeActivity::class.java.name, intent.component!!.className)
        val welcome = openScreen(WellComeActivity::class.java, intent).get()
        welcome.binding.btnFinish.tapAfterDebounce()
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun comingBackFromTheShareChooserOpensNoWelcomeBack() {
        val controller = openScreen(MainActivity::class.java)
        controller.get().binding.layoutDrawer.rootShare.tapAfterDebounce()
        // Reading the chooser intent here empties the queue, so the check after the restart sees
        // only starts made on return.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(controller.get()).nextStartedActivity.action)
        controller.pause().stop()
        controller.restart().start().resume()
        // A return from the share chooser does not count as coming back, so no welcome screen is
        // started.
        assertNull(controller.get().started())
    }
}
