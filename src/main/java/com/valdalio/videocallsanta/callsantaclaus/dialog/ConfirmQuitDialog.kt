/*
 * Dialog that asks the user to confirm quitting. It inflates its layout and asks the host activity
 * to load a native ad into the frAds container. Cancel only closes the dialog, while Quit runs the
 * caller's callback and then closes it.
 */
package com.valdalio.videocallsanta.callsantaclaus.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseDialog
import com.valdalio.videocallsanta.callsantaclaus.databinding.DialogConfirmQuitBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

class ConfirmQuitDialog(
    private val activity: AppCompatActivity, private val onClickQuit: () -> Unit
) : BaseDialog<DialogConfirmQuitBinding>() {

    override fun setBinding(layoutInflater: LayoutInflater): DialogConfirmQuitBinding {
        return DialogConfirmQuitBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ad call below casts activity to BaseActivity, so passing any other AppCompatActivity
        // throws ClassCastException.
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity<*>).loadNativeInDialog(
            this,
            binding.frAds,
            "native_popup",
            R.layout.ads_native_large_button_above,
            R.layout.ads_shimmer_native_large,
            R.layout.ads_native_large_button_above
        )

        binding.run {
            tvCancel.tap {
                dismiss()
            }

            // The order is callback first, dismiss second, so the caller acts before the dialog is
            // closed.
            tvQuit.tap {
                onClickQuit()
                dismiss()
            }
        }

    }

}
