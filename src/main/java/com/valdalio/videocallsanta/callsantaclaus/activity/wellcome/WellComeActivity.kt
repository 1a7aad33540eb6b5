/*
 * Welcome screen built on BaseActivityNew. Setup loads a native ad into the ad frame, animates the
 * content in and enables the finish button, which closes the screen.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.wellcome

import android.view.View
import android.view.animation.AnimationUtils
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivityNew
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityWellComeBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.valdalio.videocallsanta.callsantaclaus.view_model.CommonVM

class WellComeActivity : BaseActivityNew<ActivityWellComeBinding, CommonVM>() {
    override fun setViewBinding(): ActivityWellComeBinding {
        return ActivityWellComeBinding.inflate(layoutInflater)
    }

    override fun dataObserver() {

    }

    override fun initViewModel(): Class<CommonVM> {
        return CommonVM::class.java
    }

    override fun initView() {
        // Passes the key "native_wb" and three layout resources to the base class's ad loader. The
        // first and last are the same layout.
        loadNative(
            binding.frAds,
            "native_wb",
            R.layout.ads_native_large_button_above,
            R.layout.ads_shimmer_native_large,
            R.layout.ads_native_large_button_above
        )
        setUpAnimation(binding.llContent)
        enableButtonContinue()
    }


    private fun setUpAnimation(view: View){
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translation_animation))
    }

    private fun enableButtonContinue(){
        // The button is enabled and given the bg_button background in code. Since back is
        // disabled, tapping it is the only way this screen finishes.
        binding.btnFinish.isEnabled = true
        binding.btnFinish.setBackgroundResource(R.drawable.bg_button)
        binding.btnFinish.tap {
            finish()
        }
    }

    // Back is disabled on this screen
    override fun onBackPressed() {

    }
}
