/*
 * The same no-connection screen built on BaseActivity. The Wi-Fi button is wired in onCreate after
 * super.onCreate rather than in an initView hook, and back again closes the task's activities.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.no_internet

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityNoInternetBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

class NoInternetOldActivity: BaseActivity<ActivityNoInternetBinding>() {


    override fun setBinding(layoutInflater: LayoutInflater): ActivityNoInternetBinding =
        ActivityNoInternetBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvTryAgain.tap{
            // Android 10 and later open the Wi-Fi panel over the app. Older versions lack
            // Settings.Panel and jump to the full Wi-Fi settings screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val panelIntent = Intent(Settings.Panel.ACTION_WIFI)
                startActivity(panelIntent)
            } else {
                val wifiIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(wifiIntent)
            }
        }
    }

    /**
     * Back clears this task's same-affinity activities rather than returning to whatever screen
     * started this one.
     */
    override fun onBackPressed() {
        finishAffinity()
    }
}
