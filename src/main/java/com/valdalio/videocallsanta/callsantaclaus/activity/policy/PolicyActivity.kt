/*
 * Shows the privacy policy in a fullscreen WebView. onCreate applies the saved locale, enables
 * JavaScript and loads a remote policy page. onWindowFocusChanged hides the system bars again
 * whenever focus returns. Back opens MainActivity instead of popping to the previous screen.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.policy

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityPolicyBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil

class PolicyActivity : BaseActivity<ActivityPolicyBinding>() {

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs only when the window gains focus, so the bars are hidden again each time the user
        // comes back to this screen, for example after a dialog closes.
        if (hasFocus) {
            // Immersive sticky fullscreen with hidden navigation and status bars
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    override fun setBinding(layoutInflater: LayoutInflater): ActivityPolicyBinding {
        return ActivityPolicyBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemUtil.setLocale(this)
        // Looked up by id rather than through binding, so it relies on the layout from setBinding
        // already being the content view.
        val myWebView = findViewById<WebView>(R.id.webview)


        //Enable JS
        val webSettings = myWebView.settings
        webSettings.javaScriptEnabled = true

        myWebView.loadUrl("https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/Privacy-Policy.html?alt=media&token=YOUR_TOKEN")
    }

    override fun onBackPressed() {
        // Starts a new MainActivity and finishes this one, so Back lands on the main screen rather
        // than on the screen underneath.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }


}
