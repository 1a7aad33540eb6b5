/*
 * Shows the end-of-call screen for a CallModel taken from the current bundle under "call_model"
 * and loads its avatar with Glide. Tapping btnExplore opens MainActivity. The other overrides
 * supply the binding and the CommonVM view-model class to BaseActivityNew.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.end_call_santa

import com.bumptech.glide.Glide
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivityNew
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityEndCallSantaBinding as ActivityEndValdaLioBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.currentBundle
import com.valdalio.videocallsanta.callsantaclaus.utils.launchActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.valdalio.videocallsanta.callsantaclaus.view_model.CommonVM

class EndValdaLioActivity : BaseActivityNew<ActivityEndValdaLioBinding, CommonVM>() {
    override fun setViewBinding(): ActivityEndValdaLioBinding {
        return ActivityEndValdaLioBinding.inflate(layoutInflater)
    }

    override fun initViewModel(): Class<CommonVM> {
        return CommonVM::class.java
    }

    override fun initView() {
        // The safe cast makes callModel null when the bundle or the "call_model" extra is missing or
        // is not a CallModel, so both loads below then receive null.
        val callModel = currentBundle()?.getSerializable("call_model") as? CallModel
        // The same avatar feeds both the round avatar view and the background, so the background
        // shows the caller's image and not a separate picture.
        Glide.with(this).load(callModel?.avatar).into(binding.civAvt)
        Glide.with(this).load(callModel?.avatar).into(binding.ivBackground)

        binding.btnExplore.tap {
            launchActivity(MainActivity::class.java)
        }
    }

    override fun dataObserver() {
    }

    /**
     * The empty body does not call super, so the back action does nothing and btnExplore is the
     * only way out of this screen.
     */
    override fun onBackPressed() {

    }

}
