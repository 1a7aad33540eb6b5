/*
 * Shows a full-screen letter editor whose text box starts with the draft held in
 * SharePrefUtils.letter, with a collapsible banner and an interstitial before sending. onCreate
 * requests the interstitial, hides the system bars, picks one of two layouts by exact screen
 * metrics, then loads the banner and wires the controls. The banner lookup only works once the
 * layout is set. The theme button saves the draft and a position value to SharePrefUtils and opens
 * SelectLetterActivity. Send shows the interstitial and moves to SendActivity only from its
 * callback, closing this screen. The immersive flags are applied in onCreate, on every window
 * focus gain and three seconds after each resume.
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

class Theme3Activity : AppCompatActivity() {
	var isFirstOpen = false
	/**
	 * Builds a collapsible banner for adsKey inside banner_container_view. It does nothing if the
	 * current layout has no such view, so it must run after setContentView or it silently skips
	 * the banner.
	 */
	fun loadCollapseBanner(adsKey: String) {
		val layoutBanner = findViewById<FrameLayout>(R.id.banner_container_view)
		if (layoutBanner != null) {
			var builder = CollapseBannerBuilder()
				.setListId(AdmobApi.getInstance().getListIDByName(adsKey))
			val collapsibleBannerManager = CollapseBannerManager(this, layoutBanner, this, builder, adsKey)
			// The remote config value is multiplied by 1000 before use, so a configured 30 is
			// passed as 30000.
			collapsibleBannerManager.setIntervalReloadBanner(RemoteConfigHelper.getInstance().get_config_long(this, "collap_reload_interval") * 1000)
			collapsibleBannerManager.setAlwaysReloadOnResume(true)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Requests the interstitial under the same key that btnSend later passes to showInterAds,
		// so loading starts before the user can reach the send button.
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

		// Runs before setContentView so that the layout is inflated only after
		// SystemUtil.setLocale has run.
		SystemUtil.setLocale(this)
		// Separate layout for 1440x2368 screens at density 4.0
		if (widthPixels == 1440 && heightPixels == 2368 && density == 4F) {
			setContentView(R.layout.activity_theme32)
		} else {
			// All three metrics must match exactly, so near matches such as 1440x2560 at density
			// 4.0 or 1440x2368 at density 3.5 get this default layout.
			setContentView(R.layout.activity_theme3)
		}

		loadCollapseBanner("collapsible_chat_writetosanta")
		// A TextView set to ellipsize as a marquee only scrolls while selected, which is why this
		// flag is set after inflation.
		findViewById<TextView>(R.id.textView2).isSelected = true
		val btnSend = findViewById<Button>(R.id.btnSend)
		val btnTheme = findViewById<Button>(R.id.btnTheme)
		val editText = findViewById<EditText>(R.id.editText)
		// Prefills the field with the last draft written by the theme button, so the typed text
		// carries over when a theme screen is created again.
		editText.setText(SharePrefUtils.letter)
		btnTheme.setOnClickListener {
			EventTrackingHelper.logEvent(this, "letter_select_theme_click")
			// The theme button is the only place this screen writes the edited text back, so it
			// must happen before SelectLetterActivity starts.
			SharePrefUtils.letter = editText.text.toString()
			SharePrefUtils.position = 2
			startActivity(Intent(this, SelectLetterActivity::class.java))
			isFirstOpen = false
		}
		// Send does not save editText to SharePrefUtils.letter. Navigation happens only inside
		// onNextAction, which InterManager calls back.
		btnSend.tap {
			EventTrackingHelper.logEvent(this, "letter_send_click")
			InterManager.showInterAds(
				this, "inter_select_letter", "inter_select_letter",
				object : InterCallback() {
					override fun onNextAction() {
						super.onNextAction()
						startActivity(Intent(this@Theme3Activity, SendActivity::class.java))
						// Finishing removes this editor from the back stack, so Back from
						// SendActivity does not land here.
						finish()
					}
				}, false)

		}
		findViewById<ImageView>(R.id.imgBack).setOnClickListener {
			finish()
		}
		val inputMethodManager = getSystemService(
			INPUT_METHOD_SERVICE
		) as InputMethodManager
		editText.setOnClickListener {
			// requestFocus has no effect on a non-focusable view, so both flags are set first; the
			// field can then take focus and show the keyboard even if the layout disabled focus.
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
	 * Reapplies the immersive flags whenever the window regains focus, for example after a dialog
	 * or another window held it.
	 */
	override fun onWindowFocusChanged(hasFocus: Boolean) {
		super.onWindowFocusChanged(hasFocus)
		if (hasFocus) {
			fullScreenImmersive(window)
		}
	}

	/**
	 * Accepts a nullable Window and does nothing when it is null.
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
		// Sets the flags again 3000 ms after every resume. Each resume posts a new runnable on the
		// main looper, and none is removed.
		Handler(Looper.getMainLooper()).postDelayed({
			window.decorView.systemUiVisibility =
				View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
		}, 3000)

		// Runs on every resume, passing this activity's class to
		// AppOpenManager.disableAppResumeWithActivity.
		AppOpenManager.getInstance().disableAppResumeWithActivity(Theme3Activity::class.java)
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
