/*
 * Lets the user edit a letter on layout activity_theme10, prefilled from and saved back to
 * SharePrefUtils.letter. onCreate requests an interstitial, sets immersive flags, applies the
 * locale and inflates the layout, and only then attaches the banner and looks up views. The theme
 * button stores the text and position 9 before opening SelectLetterActivity. The send button
 * passes control to InterManager.showInterAds and moves to SendActivity only from the callback's
 * onNextAction. The five system UI flags are set again when the window regains focus and 3000 ms
 * after each resume.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.theme

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.amazic.library.Utils.EventTrackingHelper
import com.amazic.library.Utils.RemoteConfigHelper
import com.amazic.library.ads.admob.AdmobApi
import com.amazic.library.ads.app_open_ads.AppOpenManager
import com.amazic.library.ads.callback.InterCallback
import com.amazic.library.ads.collapse_banner_ads.CollapseBannerBuilder
import com.amazic.library.ads.collapse_banner_ads.CollapseBannerManager
import com.amazic.library.ads.inter_ads.InterManager
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.letter.SelectLetterActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.send.SendActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.wellcome.WellComeActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class Theme10Activity : AppCompatActivity() {
    var isFirstOpen: Boolean = false

    /**
     * Needs setContentView to have run, since it looks up banner_container_view; if the layout has
     * no such container, the method does nothing. The same adsKey picks the ad ID list and is also
     * passed to the manager.
     */
    fun loadCollapseBanner(adsKey: String) {
        val frContainer = findViewById<FrameLayout>(R.id.banner_container_view)
        if (frContainer != null) {
            val collapseBannerManager = CollapseBannerManager(
                this,
                frContainer,
                this,
                CollapseBannerBuilder()
                    .setListId(
                        AdmobApi.getInstance().getListIDByName(adsKey)
                    ), adsKey
            )
            // The remote config value is multiplied by 1000 first, so a stored 30 is passed as
            // 30000.
            collapseBannerManager.setIntervalReloadBanner(
                RemoteConfigHelper.getInstance()
                    .get_config_long(
                        this,
                        "collap_reload_interval"
                    ) * 1000
            )
            collapseBannerManager.setAlwaysReloadOnResume(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested at creation under the same two keys that btnSend later passes to showInterAds.
        InterManager.loadInterAds(
            this, "inter_select_letter", "inter_select_letter"
        )
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        SystemUtil.setLocale(this)
        setContentView(R.layout.activity_theme10)
        loadCollapseBanner("collapsible_chat_writetosanta")

        val txtLetter = findViewById<TextView>(R.id.textView2)
        txtLetter.isSelected = true
        val btnSend = findViewById<Button>(R.id.btnSend)
        val btnTheme = findViewById<Button>(R.id.btnTheme)

        val edtLetter = findViewById<EditText>(R.id.editText)
        edtLetter.setText(SharePrefUtils.letter)

        btnTheme.setOnClickListener { view: View? ->
            EventTrackingHelper.logEvent(this, "letter_select_theme_click")
            // Saved before startActivity so the typed text is in SharePrefUtils.letter when an
            // editor screen reads it in onCreate.
            SharePrefUtils.letter = edtLetter.text.toString()
            // Position equals the theme number minus one on these screens: Theme1 writes 0, Theme2
            // writes 1 and this screen writes 9.
            SharePrefUtils.position = 9
            startActivity(Intent(this, SelectLetterActivity::class.java))
            isFirstOpen = false
        }
        btnSend.setOnClickListener { view: View? ->
            EventTrackingHelper.logEvent(this, "letter_send_click")
            // Nothing moves on until InterManager calls onNextAction on this callback.
            InterManager.showInterAds(
                this, "inter_select_letter", "inter_select_letter",
                object : InterCallback() {
                    override fun onNextAction() {
                        super.onNextAction()
                        startActivity(Intent(this@Theme10Activity, SendActivity::class.java))
                        // finish drops this editor from the back stack, so going back from
                        // SendActivity skips it.
                        finish()
                    }
                }, false
            )
        }

        val imgBack = findViewById<ImageView>(R.id.imgBack)
        imgBack.setOnClickListener { view: View? -> finish() }

        val mgr =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // requestFocus has no effect on a non-focusable view, so focusability is set first;
        // showSoftInput then targets the focused EditText with the SHOW_IMPLICIT flag.
        edtLetter.setOnClickListener { view: View? ->
            edtLetter.isFocusable = true
            edtLetter.isFocusableInTouchMode = true
            edtLetter.requestFocus()
            mgr.showSoftInput(edtLetter, InputMethodManager.SHOW_IMPLICIT)
        }
        KeyboardVisibilityEvent.setEventListener(
            this
        ) { isOpen: Boolean -> }
    }

    /**
     * Focus returns after dialogs, other activities or the keyboard; reapplying the flags then
     * restores full screen if anything reset them.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            fullScreenImmersive(window)
        }
    }

    /**
     * A null window is skipped; otherwise the same flag set used in onCreate is written.
     */
    fun fullScreenImmersive(window: Window?) {
        if (window != null) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

    override fun onResume() {
        super.onResume()
        val handler = Handler(Looper.getMainLooper())
        // Posted on the main looper after every resume, so each resume schedules its own
        // reapplication 3000 ms later.
        handler.postDelayed(
            { window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
              or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) },
            3000
        )
        AppOpenManager.getInstance().disableAppResumeWithActivity(Theme10Activity::class.java)
    }

    private fun navigationComeBackActivity() {
        val intent =
            Intent(this, WellComeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * Back just finishes, matching the imgBack arrow.
     */
    override fun onBackPressed() {
        finish()
    }
}
