/*
 * Shows a full-screen letter editor for the fifth theme. It is prefilled from
 * SharePrefUtils.letter and offers a collapsible banner plus an interstitial before the letter is
 * sent. onCreate requests the interstitial, hides the system bars, picks one of two layouts from
 * exact display metrics, then loads the banner and hooks up the controls; the banner lookup needs
 * the layout to be inflated first. The theme button saves the draft and a position value into
 * SharePrefUtils and opens SelectLetterActivity. Send waits for the interstitial callback, then
 * opens SendActivity and finishes. The immersive flags are set in onCreate, on focus regain and
 * three seconds after each resume, when AppOpenManager is also called.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.theme

import android.annotation.SuppressLint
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
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class Theme5Activity : AppCompatActivity() {
    var isFirstOpen = false
    /**
     * Creates a collapsible banner for adsKey in banner_container_view. When the inflated layout
     * has no such view, nothing is created, so calling this before setContentView quietly leaves
     * the screen without a banner.
     */
    fun loadCollapseBanner(adsKey: String) {
        val layoutBanner = findViewById<FrameLayout>(R.id.banner_container_view)
        if (layoutBanner != null) {
            var builder = CollapseBannerBuilder()
                .setListId(AdmobApi.getInstance().getListIDByName(adsKey))
            val collapsibleBannerManager = CollapseBannerManager(this, layoutBanner, this, builder,adsKey)
            // The remote setting is multiplied by 1000 before it is handed to the manager, so a
            // value of 20 is passed as 20000.
            collapsibleBannerManager.setIntervalReloadBanner(
                RemoteConfigHelper.getInstance().get_config_long(
                    this, "collap_reload_interval"
                ) * 1000
            )
            collapsibleBannerManager.setAlwaysReloadOnResume(true)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Begins loading the interstitial under the key the send button later uses, so the request
        // starts as soon as the screen is created.
        InterManager.loadInterAds(this, "inter_select_letter", "inter_select_letter")
        val windowService = getSystemService(WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowService.defaultDisplay.getMetrics(displayMetrics)
        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        val density = displayMetrics.density

        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Called before setContentView, so the views are inflated only after SystemUtil.setLocale
        // has run.
        SystemUtil.setLocale(this)
        // Separate layout for 1440x2368 screens at density 4.0
        if (widthPixels == 1440 && heightPixels == 2368 && density == 4F) {
            setContentView(R.layout.activity_theme52)
        } else {
            // The check above requires width, height and density to match exactly. A 1440x2560
            // display at density 4.0, or 1440x2368 at density 3.5, falls through to this layout.
            setContentView(R.layout.activity_theme5)
        }


        loadCollapseBanner("collapsible_chat_writetosanta")
        // A marquee-ellipsized TextView scrolls only while selected, so selection is switched on
        // right after inflation.
        findViewById<TextView>(R.id.textView2).isSelected = true
        val btnSend = findViewById<Button>(R.id.btnSend)
        val btnTheme = findViewById<Button>(R.id.btnTheme)
        val editText = findViewById<EditText>(R.id.editText)
        // Fills the field with the draft last stored by a theme button, so text typed before a
        // theme switch reappears when a theme screen is created again.
        editText.setText(SharePrefUtils.letter)
        btnTheme.setOnClickListener {
            EventTrackingHelper.logEvent(this, "letter_select_theme_click")
            // The only point where this screen saves the edited text. It runs before
            // SelectLetterActivity starts so the draft is already stored when the next screen
            // opens.
            SharePrefUtils.letter = editText.text.toString()
            SharePrefUtils.position = 4
            startActivity(Intent(this, SelectLetterActivity::class.java))
            isFirstOpen = false
        }
        // Sending does not save editText into SharePrefUtils.letter. The move to SendActivity
        // happens only in onNextAction, which InterManager calls back.
        btnSend.tap {
            EventTrackingHelper.logEvent(this, "letter_send_click")
            InterManager.showInterAds(
                this, "inter_select_letter", "inter_select_letter",
                object : InterCallback() {
                    override fun onNextAction() {
                        super.onNextAction()
                        startActivity(Intent(this@Theme5Activity, SendActivity::class.java))
                        // Finishing takes the editor off the back stack, so Back from SendActivity
                        // does not come back here.
                        finish()
                    }
                }, false
            )

        }
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
        val inputMethodManager = getSystemService(
            INPUT_METHOD_SERVICE
        ) as InputMethodManager
        editText.setOnClickListener {
            // requestFocus is ignored by a view that cannot take focus, so both flags are enabled
            // first. This lets the field gain focus and open the keyboard even if the layout
            // turned focus off.
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            inputMethodManager.showSoftInput(
                editText,
                InputMethodManager.SHOW_IMPLICIT
            )
        }
        KeyboardVisibilityEvent.setEventListener(this) {

        }
    }






    /**
     * Puts the immersive flags back whenever the window regains focus, for example after a dialog
     * or another window held it.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            fullScreenImmersive(window)
        }
    }

    /**
     * Takes a nullable Window and leaves things unchanged when it is null.
     */
    fun fullScreenImmersive(window: Window?) {
        if (window != null) {
            window!!.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    override fun onResume() {
        super.onResume()
        // Applies the flags again 3000 ms after every resume. Each resume posts a fresh runnable
        // on the main looper, and none is removed.
        Handler(Looper.getMainLooper()).postDelayed({
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }, 3000)

        // Called on every resume, not just the first, with this activity's class.
        AppOpenManager.getInstance().disableAppResumeWithActivity(Theme5Activity::class.java)
    }

    private fun navigationComeBackActivity() {
        val intent = Intent(this, WellComeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        finish()
    }

}
