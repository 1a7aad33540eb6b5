/*
 * Lets the user edit a letter at theme position 0, choosing activity_theme12 for one exact display
 * and activity_theme1 otherwise. onCreate reads the display metrics, sets immersive flags, applies
 * the locale and picks the layout before the banner and views are looked up, because both depend
 * on the inflated layout. Letter text flows from SharePrefUtils.letter into the EditText and back
 * when the theme button opens SelectLetterActivity. The send tap goes through
 * InterManager.showInterAds and reaches SendActivity only from onNextAction. Full screen flags are
 * reapplied when focus returns and 3000 ms after each resume.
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
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class Theme1Activity : AppCompatActivity() {
    var isFirstOpen: Boolean = false

    /**
     * Returns without effect if the inflated layout, whichever of the two was chosen, lacks
     * banner_container_view.
     */
    fun loadCollapseBanner(adsKey:String){
        val frContainer = findViewById<FrameLayout>(R.id.banner_container_view)
        if (frContainer != null) {
            val collapseBannerManager = CollapseBannerManager(
                this, frContainer, this,
                CollapseBannerBuilder()
                    .setListId(AdmobApi.getInstance().getListIDByName(adsKey)),
                adsKey
            )
            // The config value is multiplied by 1000, so a stored 45 is sent as 45000.
            collapseBannerManager.setIntervalReloadBanner(
                RemoteConfigHelper.getInstance()
                    .get_config_long(this, "collap_reload_interval") * 1000
            )
            collapseBannerManager.setAlwaysReloadOnResume(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested before the layout exists, with the keys the send tap later uses to show it.
        InterManager.loadInterAds(
            this, "inter_select_letter", "inter_select_letter"
        )
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        // Raw pixel size of the default display as filled in by getMetrics; compared below against
        // the 1440x2368 case.
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        // This is the scale factor, not dpi; the special layout needs exactly 4.0f.
        val density = metrics.density
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) // hide status bar

        SystemUtil.setLocale(this)
        // dedicated layout for 1440x2368 screens at density 4.0
        if (width == 1440 && height == 2368 && density == 4.0f) {
            // All three values must match: a 1440x2560 display at 4.0, or 1440x2368 at 3.5, gets
            // activity_theme1.
            setContentView(R.layout.activity_theme12)
        } else {
            setContentView(R.layout.activity_theme1)
        }
        loadCollapseBanner("collapsible_chat_writetosanta")

        val txtLetter = findViewById<TextView>(R.id.textView2)
        txtLetter.isSelected = true
        val btnSend = findViewById<Button>(R.id.btnSend)
        val btnTheme = findViewById<Button>(R.id.btnTheme)

        val edtLetter = findViewById<EditText>(R.id.editText)
        edtLetter.setText(SharePrefUtils.letter)

        btnTheme.setOnClickListener { view: View? ->
            EventTrackingHelper.logEvent(this, "letter_select_theme_click")
            // The text is persisted first so the next editor screen can prefill it.
            SharePrefUtils.letter = edtLetter.text.toString()
            // 0 is this screen's position; Theme2 writes 1 and Theme10 writes 9.
            SharePrefUtils.position = 0
            startActivity(Intent(this,SelectLetterActivity::class.java))
            isFirstOpen = false
        }
        // The ad is shown first; SendActivity opens from onNextAction and this screen then
        // finishes, which leaves it off the back stack.
        btnSend.tap {
            EventTrackingHelper.logEvent(this, "letter_send_click")
            InterManager.showInterAds(
                this, "inter_select_letter", "inter_select_letter",
                object : InterCallback() {
                    override fun onNextAction() {
                        super.onNextAction()
                        startActivity(Intent(this@Theme1Activity,SendActivity::class.java))
                        finish()
                    }
                }, false
            )
        }

        val imgBack = findViewById<ImageView>(R.id.imgBack)
        imgBack.setOnClickListener { view: View? -> finish() }

        val mgr =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Focusability is switched on before requestFocus, which ignores non-focusable views; the
        // keyboard request uses SHOW_IMPLICIT.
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
     * Reapplies full screen whenever focus comes back, for example after a dialog or after
     * returning from SelectLetterActivity.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            fullScreenImmersive(window)
        }
    }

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
        // Runs before the delayed flag reset is scheduled, on every resume.
        AppOpenManager.getInstance().disableAppResumeWithActivity(Theme1Activity::class.java)

        val handler = Handler(Looper.getMainLooper())
        // Each resume posts its own runnable, and the flags are written 3000 ms later through the
        // current window.
        handler.postDelayed(
            { window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
              or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) },
            3000
        )
    }


    /**
     * Same effect as the imgBack arrow: it only finishes.
     */
    override fun onBackPressed() {
        finish()
    }
}
