/*
 * Shows a no-connection screen whose try-again button opens the system Wi-Fi controls instead of
 * retrying anything itself, and whose back press leaves the app's task.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.no_internet

import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivityNew
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityNoInternetBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.valdalio.videocallsanta.callsantaclaus.view_model.CommonVM

class NoInternetActivity: BaseActivityNew<ActivityNoInternetBinding, CommonVM>() {

    override fun setViewBinding(): ActivityNoInternetBinding =
        ActivityNoInternetBinding.inflate(layoutInflater)

    override fun initViewModel(): Class<CommonVM> = CommonVM::class.java

    override fun initView() {
        binding.tvTryAgain.tap{
            // From Android 10 (Q) the Wi-Fi panel opens as an overlay above this screen. Earlier
            // versions have no Settings.Panel, so they get the full Wi-Fi settings screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val panelIntent = Intent(Settings.Panel.ACTION_WIFI)
                startActivity(panelIntent)
            } else {
                val wifiIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(wifiIntent)
            }
        }
    }

    override fun dataObserver() {

    }

    /**
     * finishAffinity closes this activity and those below it in the task with the same affinity,
     * so back leaves the app instead of showing the screen that launched this one.
     */
    override fun onBackPressed() {
        finishAffinity()
    }
}
