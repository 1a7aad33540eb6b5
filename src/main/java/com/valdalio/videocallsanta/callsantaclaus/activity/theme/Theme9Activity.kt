/*
 * Shows a full-screen letter editor that is prefilled from SharePrefUtils.letter, with a
 * collapsible banner at the bottom and an interstitial that starts loading in onCreate for the
 * send button. Choosing another theme first saves the typed text and position 8 to SharePrefUtils,
 * then opens SelectLetterActivity. Sending shows the interstitial, and only its onNextAction
 * callback opens SendActivity and finishes this screen. The same immersive flags are set in
 * onCreate, each time the window regains focus, and 3000 ms after each resume, so the bars are
 * hidden again after focus moves away, for example to the keyboard.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.theme

import android.annotation.SuppressLint
import android.content.Context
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

class Theme9Activity : AppCompatActivity() {
    var isFirstOpen = false
    /**
     * Does nothing if the layout has no banner container. Otherwise the ad ID list is looked up by
     * the adsKey name, and the same key is passed to the manager.
     */
    fun loadCollapseBanner(adsKey: String) {
        val containerView = findViewById<FrameLayout>(R.id.banner_container_view)
        containerView?.let {
            val bannerBuilder = CollapseBannerBuilder()
                .setListId(AdmobApi.getInstance().getListIDByName(adsKey))
            val bannerManager = CollapseBannerManager(
                this,
                it,
                this@Theme9Activity,
                bannerBuilder,
                adsKey
            )
            // The remote config value is multiplied by 1000, so a config of 30 passes 30000.
            bannerManager.setIntervalReloadBanner(
                RemoteConfigHelper.getInstance()
                    .get_config_long(this, "collap_reload_interval") * 1000
            )
            bannerManager.setAlwaysReloadOnResume(true)
        }
    }
    @SuppressLint("ClickableViewAccessibility", "MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts loading under the same key that the send button later shows, so an ad can be
        // ready by the time the user taps send.
        InterManager.loadInterAds(this, "inter_select_letter", "inter_select_letter")
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        // The locale is set before setContentView so that the strings in the inflated layout
        // follow the chosen language.
        SystemUtil.setLocale(this)
        setContentView(R.layout.activity_theme9)
        loadCollapseBanner("collapsible_chat_writetosanta")
        val txt: TextView = findViewById(R.id.textView2)
        // A TextView's marquee only scrolls while the view is selected, so this enables scrolling
        // if the layout uses a marquee ellipsize.
        txt.isSelected = true
        val btnSend: Button = findViewById(R.id.btnSend)
        val btnTheme: Button = findViewById(R.id.btnTheme)
        val editText = findViewById<EditText>(R.id.editText)
        // Prefilling from the preference keeps the letter text after a round trip through the
        // theme picker.
        editText.setText(SharePrefUtils.letter)
        btnTheme.setOnClickListener {
            EventTrackingHelper.logEvent(this, "letter_select_theme_click")
            // The text is stored before leaving, because this activity stays open and another
            // screen may read the letter from the preference.
            SharePrefUtils.letter = editText.text.toString()
            SharePrefUtils.position = 8
            startActivity(Intent(this, SelectLetterActivity::class.java))
            isFirstOpen = false
        }
        btnSend.tap {
            EventTrackingHelper.logEvent(this, "letter_send_click")
            // Navigation to SendActivity happens only inside onNextAction, so it waits for the
            // interstitial flow to call back.
            InterManager.showInterAds(this, "inter_select_letter", "inter_select_letter",
                object : InterCallback() {
                    override fun onNextAction() {
                        super.onNextAction()
                        startActivity(Intent(this@Theme9Activity, SendActivity::class.java))
                        finish()

                    }
                }, false)
        }
        val imgBack: ImageView = findViewById(R.id.imgBack)
        imgBack.setOnClickListener {
            finish()

        }

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A tap forces the field to be focusable, focuses it and asks for the keyboard with
        // SHOW_IMPLICIT.
        editText.setOnClickListener {
            editText.isFocusable = true; editText.isFocusableInTouchMode =
                true; editText.requestFocus(); imm.showSoftInput(
                editText,
                InputMethodManager.SHOW_IMPLICIT
            )
        }
        KeyboardVisibilityEvent.setEventListener(
            this
        ) { }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus can return after dialogs, ads or the keyboard, so the immersive flags are set
        // again each time focus comes back.
        if (hasFocus) {
            fullScreenImmersive(this.window)
        }
    }

    fun fullScreenImmersive(window: Window?) {
        window?.apply {
            decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flags are applied again 3 seconds after each resume. This covers bars that appear
        // during the return to this screen.
        Handler(Looper.getMainLooper()).postDelayed({
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }, 3000)
        AppOpenManager.getInstance().enableAppResumeWithActivity(javaClass)
    }

     private fun navigationComeBackActivity() {
         val intent = Intent(this, WellComeActivity::class.java)
         intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
         startActivity(intent)
     }

    /**
     * Back just closes the screen, like imgBack, with no interstitial and no saving of the text.
     */
    override fun onBackPressed() {
        finish()
    }
}
