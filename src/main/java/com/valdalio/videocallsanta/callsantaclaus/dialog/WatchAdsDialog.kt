/*
 * Offers the user the choice to watch an ad, showing a native ad in frAds through the host
 * activity's loader. Apply runs onClickWatchAds and then dismisses. Cancel only dismisses, so the
 * callback is not invoked on that path.
 */
package com.valdalio.videocallsanta.callsantaclaus.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivityNew
import com.valdalio.videocallsanta.callsantaclaus.base.BaseDialog
import com.valdalio.videocallsanta.callsantaclaus.databinding.DialogWatchAdsBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

/**
 * appActivity must be a BaseActivityNew, or the cast in onViewCreated throws ClassCastException.
 */
class WatchAdsDialog(
    private val appActivity: AppCompatActivity,
    private val onClickWatchAds: () -> Unit,
) : BaseDialog<DialogWatchAdsBinding>() {

    override fun setBinding(layoutInflater: LayoutInflater): DialogWatchAdsBinding {
        return DialogWatchAdsBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (appActivity as BaseActivityNew<*, *>).loadNativeInDialog(
            this,
            binding.frAds,
            "native_popup",
            R.layout.ads_native_large_button_above,
            R.layout.ads_shimmer_native_large,
            R.layout.ads_native_large_button_above
        )
        binding.btnCancel.tap {
            dismiss()
        }
        binding.btnApply.tap {
            // The callback runs before dismiss, while the dialog is still attached.
            onClickWatchAds()
            dismiss()
        }
    }
}
