/*
 * Shows a full-screen screen for writing a letter. It has an editable draft, a collapsible banner
 * ad, and buttons to change the theme or send. onCreate preloads an interstitial ad, picks a
 * layout from the display metrics, wires up the views and restores the draft from
 * SharePrefUtils.letter. The theme button writes the draft and theme index 5 back to
 * SharePrefUtils before opening SelectLetterActivity. The send button shows the interstitial and
 * opens SendActivity only from its onNextAction callback. Immersive system UI flags are set in
 * onCreate and set again when the window regains focus and three seconds after each resume.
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
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class Theme6Activity : AppCompatActivity() {

    var isFirstOpen = false
    

    /**
     * Must run after setContentView, because the container is looked up in the inflated layout. If
     * the layout has no banner_container_view, findViewById returns null and no banner is set up.
     * The same key picks the ad unit list from AdmobApi and names the manager.
     */
    fun loadCollapseBanner(adsKey: String) {
        val frameBanner = findViewById<FrameLayout>(R.id.banner_container_view)
        if (frameBanner != null) {
            val collapseBannerBuilder = CollapseBannerBuilder().setListId(AdmobApi.getInstance().getListIDByName(adsKey))
            val collapseBanner = CollapseBannerManager(this, frameBanner, this, collapseBannerBuilder, adsKey)
            // The remote config value is multiplied by 1000, so a config value of 30 becomes
            // 30000.
            collapseBanner.setIntervalReloadBanner(RemoteConfigHelper.getInstance().get_config_long(this, "collap_reload_interval") * 1000)
            collapseBanner.setAlwaysReloadOnResume(true)
        }
    }

    

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts first so the interstitial has time to be ready before the send button
        // shows it under the same key.
        InterManager.loadInterAds(this, "inter_select_letter", "inter_select_letter")
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val density = metrics.density

        // Hides the status and navigation bars before any layout is set. With sticky immersive
        // mode the user can swipe the bars in briefly, and they then hide again.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        // setLocale runs before setContentView, so the layout's strings are resolved after the
        // locale change.
        SystemUtil.setLocale(this)
        // Only a display that reports exactly 1440 by 2368 pixels at density 4 gets
        // activity_theme62. Any other size or density, even one pixel off, gets activity_theme6.
        if (width == 1440 && height == 2368 && density == 4f) {
            setContentView(R.layout.activity_theme62)
        } else {
            setContentView(R.layout.activity_theme6)
        }

        loadCollapseBanner("collapsible_chat_writetosanta")

        // The selected state is what lets a TextView with marquee ellipsizing scroll its text.
        findViewById<TextView>(R.id.textView2).isSelected = true
        val btnSend = findViewById<Button>(R.id.btnSend)
        val btnTheme = findViewById<Button>(R.id.btnTheme)
        val editText = findViewById<EditText>(R.id.editText)
        // Restores the shared draft, so text typed on another theme screen shows up here.
        editText.setText(SharePrefUtils.letter)

        btnTheme.setOnClickListener {
            EventTrackingHelper.logEvent(this, "letter_select_theme_click")
            // Saves the draft before leaving so the next screen can show the same text. Index 5 is
            // the value this screen stores, one less than the number in the class name.
            SharePrefUtils.letter = editText.text.toString()
            SharePrefUtils.position = 5
            startActivity(Intent(this, SelectLetterActivity::class.java))
            isFirstOpen = false
        }

        

        btnSend.tap {
            EventTrackingHelper.logEvent(this, "letter_send_click")
            // SendActivity is reached only through onNextAction, which the ad manager calls once
            // the ad flow ends. finish removes this screen so going back from SendActivity does
            // not return here.
            InterManager.showInterAds(this, "inter_select_letter", "inter_select_letter", object : InterCallback() {
                        override fun onNextAction() {
                            super.onNextAction()
                            startActivity(Intent(this@Theme6Activity, SendActivity::class.java))
                            finish()
                        }
                    },
                    false
                )
        }
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }


        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        // Focusability is set on each tap before requestFocus, because requestFocus has no effect
        // on a view that cannot take focus. SHOW_IMPLICIT then asks the input method to show the
        // keyboard.
        editText.setOnClickListener {
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true

            editText.requestFocus()
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }

        // Keyboard show/close listener; no action taken
        KeyboardVisibilityEvent.setEventListener(
            this
        ) { }
        
    }


    /**
     * The system can clear immersive flags while a dialog or the keyboard holds focus, so they are
     * set again each time this window gets focus back.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            fullScreenImmersive(this.window)
        }
    }

    /**
     * Does nothing when the window or its decor view is null.
     */
    fun fullScreenImmersive(window: Window?) {
        val decorView = window?.decorView
        if (decorView != null) {
            val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            decorView.systemUiVisibility = uiOptions
        }
    }

    override fun onResume() {
        super.onResume()
        // The posted task runs on the main thread 3000 ms after every resume and sets the
        // immersive flags again at that point.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(Runnable {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }, 3000)

    
        // Tells the app-open ad manager not to show its resume ad when the app comes back to this
        // activity.
        AppOpenManager.getInstance().disableAppResumeWithActivity(Theme6Activity::class.java)
    
    }



    /**
     * With CLEAR_TOP, if WellComeActivity is already in the task, the activities above it are
     * removed instead of a new copy being stacked on top.
     */
    private fun navigationComeBackActivity() {
        val intent = Intent(this, WellComeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * Back finishes this screen directly without calling super, the same as tapping the back
     * image, so the user lands on whatever activity is below.
     */
    override fun onBackPressed() {
        finish()
    }
}
