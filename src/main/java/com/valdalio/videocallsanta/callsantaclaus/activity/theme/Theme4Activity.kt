/*
 * Shows a full-screen letter editor for the fourth theme. Its text box starts with the draft kept
 * in SharePrefUtils.letter, and the screen carries a collapsible banner and an interstitial before
 * sending. onCreate requests the interstitial, hides the system bars, chooses between two layouts
 * by exact display metrics, then loads the banner and wires the controls; the banner step depends
 * on the layout already being set. The theme button stores the draft and a position value and
 * opens SelectLetterActivity. Send waits for the interstitial callback before opening SendActivity
 * and finishing. Immersive flags are reapplied in onCreate, on focus gain and three seconds after
 * each resume, and isFirstOpen is switched on each resume.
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

class Theme4Activity : AppCompatActivity() {
    /**
     * Becomes true on every onResume and goes back to false when the theme button opens
     * SelectLetterActivity.
     */
    var isFirstOpen = false
    /**
     * Attaches a collapsible banner for adsKey to banner_container_view. If the inflated layout
     * lacks that view, the method returns without creating anything, so it must be called after
     * setContentView.
     */
    fun loadCollapseBanner(adsKey: String) {
        val layoutBanner = findViewById<FrameLayout>(R.id.banner_container_view)
        if (layoutBanner != null) {
            var builder = CollapseBannerBuilder()
                .setListId(AdmobApi.getInstance().getListIDByName(adsKey))
            val collapsibleBannerManager = CollapseBannerManager(this, layoutBanner, this, builder,adsKey)
            // The remote value is scaled by 1000 before it is passed in; for example, a configured
            // 45 becomes 45000.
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
        // Starts loading the interstitial under the key that the send button later shows, so the
        // request begins as soon as the screen is created.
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
        // Placed before setContentView so that inflation happens after SystemUtil.setLocale.
        SystemUtil.setLocale(this)
        // Separate layout for 1440x2368 screens at density 4.0
        if (widthPixels == 1440 && heightPixels == 2368 && density == 4F) {
            setContentView(R.layout.activity_theme42)
        } else {
            // The check above needs width, height and density to match exactly. A 1440x2560
            // display at density 4.0, or 1440x2368 at density 3.0, gets this default layout.
            setContentView(R.layout.activity_theme4)
        }

        loadCollapseBanner("collapsible_chat_writetosanta")
        // Selection is what lets a marquee-ellipsized TextView scroll, so it is turned on once the
        // view exists.
        findViewById<TextView>(R.id.textView2).isSelected = true
        val btnSend = findViewById<Button>(R.id.btnSend)
        val btnTheme = findViewById<Button>(R.id.btnTheme)
        val editText = findViewById<EditText>(R.id.editText)
        // Loads the draft last stored by a theme button, which keeps the typed letter when the
        // user comes back to a theme screen created from scratch.
        editText.setText(SharePrefUtils.letter)
        btnTheme.setOnClickListener {
            EventTrackingHelper.logEvent(this, "letter_select_theme_click")
            // This is the only write-back of the edited text on this screen, and it has to happen
            // before SelectLetterActivity is started.
            SharePrefUtils.letter = editText.text.toString()
            SharePrefUtils.position = 3
            startActivity(Intent(this, SelectLetterActivity::class.java))
            isFirstOpen = false
        }
        // The send path does not store editText into SharePrefUtils.letter. The next screen is
        // opened only from onNextAction, which InterManager invokes.
        btnSend.tap {
            EventTrackingHelper.logEvent(this, "letter_send_click")
            InterManager.showInterAds(
                this, "inter_select_letter", "inter_select_letter",
                object : InterCallback() {
                    override fun onNextAction() {
                        super.onNextAction()
                        startActivity(Intent(this@Theme4Activity, SendActivity::class.java))
                        // Closing this screen keeps it off the back stack, so pressing Back in
                        // SendActivity does not return to the editor.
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
            // Both focus flags are enabled first because requestFocus does nothing on a
            // non-focusable view. The keyboard can then be shown even if the layout made the field
            // unfocusable.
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
     * Restores the immersive flags each time the window gets focus back, such as after a dialog or
     * another window took it.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            fullScreenImmersive(window)
        }
    }

    /**
     * Takes a nullable Window and skips the update when it is null.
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
        // Re-sets the immersive flags 3000 ms after each resume. Every resume queues a new
        // runnable on the main looper, and none is cancelled.
        Handler(Looper.getMainLooper()).postDelayed({
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }, 3000)

        // Resume here only sets this flag and makes no AppOpenManager call.
        isFirstOpen = true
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
