/*
 * Lets the user edit a letter at theme position 1, inflating activity_theme22 on a 1440x2368
 * display at density 4.0 and activity_theme2 elsewhere. onCreate requests an interstitial, reads
 * metrics, sets immersive flags and the locale, chooses the layout, and then attaches the banner
 * and binds views, an order the lookups depend on. The theme button writes the text and position 1
 * to SharePrefUtils before SelectLetterActivity opens. The send tap shows the interstitial and
 * starts SendActivity only when onNextAction fires, then finishes this screen. Immersive flags are
 * written again when focus returns and 3000 ms after each resume.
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

class Theme2Activity : AppCompatActivity() {
    var isFirstOpen: Boolean = false

    /**
     * The container lookup needs a layout already set; if either layout variant has no
     * banner_container_view, nothing is created.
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
            // Multiplies the remote value by 1000, so 60 becomes 60000 before it reaches the
            // manager.
            collapseBannerManager.setIntervalReloadBanner(
                RemoteConfigHelper.getInstance()
                    .get_config_long(this, "collap_reload_interval") * 1000
            )
            collapseBannerManager.setAlwaysReloadOnResume(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load is requested first thing in onCreate, under the keys the send tap reuses for
        // showInterAds.
        InterManager.loadInterAds(
            this, "inter_select_letter", "inter_select_letter"
        )

        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        val width = metrics.widthPixels // Chiều rộng của màn hình (pixel)
        val height = metrics.heightPixels // Chiều cao của màn hình (pixel)
        // Density is the scale factor (4.0f for the special case), not dots per inch.
        val density = metrics.density
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) // hide status bar

//        Là chế độ hiển thị nội dung dưới thanh hệ thống (ví dụ: nơi chứa thanh trạng thái, thanh điều hướng).
// Việc sử dụng cờ này cho phép ứng dụng của bạn hiển thị nội dung dưới các thanh hệ thống, tạo ra một trải nghiệm mà không gắn kết quá nhiều với các thành phần hệ thống.
        SystemUtil.setLocale(this)

        // dedicated layout for 1440x2368 screens at density 4.0
        if (width == 1440 && height == 2368 && density == 4.0f) {
            // Chosen only when width, height and density all match; 1440x2368 at density 3.0 falls
            // through to activity_theme2.
            setContentView(R.layout.activity_theme22)
        } else {
            setContentView(R.layout.activity_theme2)
        }
        // Runs after either setContentView so the container lookup sees the chosen layout.
        loadCollapseBanner("collapsible_chat_writetosanta")

        val txtLetter = findViewById<TextView>(R.id.textView2)
        txtLetter.isSelected = true
        val btnSend = findViewById<Button>(R.id.btnSend)
        val btnTheme = findViewById<Button>(R.id.btnTheme)

        val edtLetter = findViewById<EditText>(R.id.editText)
        // Prefilled from SharePrefUtils.letter, which the theme buttons on these screens update
        // before switching.
        edtLetter.setText(SharePrefUtils.letter)

        btnTheme.setOnClickListener { view: View? ->
            EventTrackingHelper.logEvent(this, "letter_select_theme_click")
            SharePrefUtils.letter = edtLetter.text.toString()
            // Index 1 for this screen, in line with Theme1 (0) and Theme10 (9).
            SharePrefUtils.position = 1
            startActivity(Intent(this, SelectLetterActivity::class.java))
            isFirstOpen = false
        }
        // SendActivity is started only inside onNextAction, then finish removes this editor so
        // going back from SendActivity does not return here.
        btnSend.tap {
            EventTrackingHelper.logEvent(this, "letter_send_click")
            InterManager.showInterAds(
                this, "inter_select_letter", "inter_select_letter",
                object : InterCallback() {
                    override fun onNextAction() {
                        super.onNextAction()
                        startActivity(Intent(this@Theme2Activity, SendActivity::class.java))
                        finish()
                    }
                }, false
            )
        }

        val imgBack = findViewById<ImageView>(R.id.imgBack)
        imgBack.setOnClickListener { view: View? -> finish() }

        val mgr =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The view is made focusable before requestFocus, since focus requests on a non-focusable
        // view fail, and only then is the soft keyboard requested implicitly.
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
     * Calls fullScreenImmersive only when focus is gained; losing focus leaves the flags
     * untouched.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            fullScreenImmersive(window)
        }
    }

    /**
     * Ignores a null window; otherwise sets the same five flags as onCreate and onResume.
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
        // The delay is 3000 ms on the main looper, posted anew on each resume.
        handler.postDelayed(
            { window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
              or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            },
            3000
        )

        // Invoked after the delayed reset is posted, with this class, on every resume.
        AppOpenManager.getInstance().disableAppResumeWithActivity(Theme2Activity::class.java)
    }

    private fun navigationComeBackActivity() {
        val intent = Intent(this, WellComeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * Back press only finishes, as the imgBack arrow does.
     */
    override fun onBackPressed() {
        finish()
    }
}
