/*
 * Shows a finishing screen with a banner and a save control, and prepares an interstitial keyed
 * "inter_select_letter" in onCreate. When llSave is tapped, that same key is passed to showInter,
 * and its callback opens MainActivity.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.send

import android.os.Bundle
import android.view.LayoutInflater
import com.amazic.library.ads.callback.InterCallback
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivitySendBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.launchActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

class SendActivity : BaseActivity<ActivitySendBinding>() {
    private fun loadInter() {
        loadInter("inter_select_letter")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadInter()

        loadCollapseBanner("collap_chatletter")
        binding.tvDone.isSelected = true

        // Opening MainActivity and calling finish happen only inside onNextAction, so nothing
        // moves on until the InterCallback handed to showInter reaches that method.
        binding.llSave.tap() {
            showInter("inter_select_letter",object :InterCallback(){
                override fun onNextAction() {
                    super.onNextAction()
                    launchActivity(MainActivity::class.java)
                    finish()
                }
            }, false)

        }


    }

    override fun setBinding(layoutInflater: LayoutInflater): ActivitySendBinding {
        return ActivitySendBinding.inflate(layoutInflater)
    }

    /**
     * The body is empty and super is not called, so the system back press does not close this
     * screen. Leaving is left to the llSave flow.
     */
    override fun onBackPressed() {

    }
}
