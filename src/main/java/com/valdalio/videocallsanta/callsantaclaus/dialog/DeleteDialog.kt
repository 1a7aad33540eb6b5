/*
 * Delete confirmation dialog that can't be cancelled. Through the host BaseActivity it loads a
 * native ad into frAds. It reports the user's choice to a Listener, calling delete() or cancel()
 * after requesting dismissal.
 */
package com.valdalio.videocallsanta.callsantaclaus.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseDialog
import com.valdalio.videocallsanta.callsantaclaus.databinding.DialogDeleteBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

class DeleteDialog(var activity: AppCompatActivity, var listener: Listener) :
    BaseDialog<DialogDeleteBinding>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The activity must be a BaseActivity; otherwise the cast below throws ClassCastException.
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity<*>).loadNativeInDialog(
            this,
            binding.frAds,
            "native_popup",
            R.layout.ads_native_large_button_above,
            R.layout.ads_shimmer_native_large,
            R.layout.ads_native_large_button_above
        )

        // Both buttons dismiss first and then notify the listener, so the listener runs with the
        // dialog already closing.
        binding.btnDelete.tap {
            dismiss()
            listener.delete()
        }
        binding.btnCacel.tap {
            dismiss()
            listener.cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches don't close it, so only the two buttons can.
        this.isCancelable = false
    }

    override fun setBinding(layoutInflater: LayoutInflater): DialogDeleteBinding {
        return DialogDeleteBinding.inflate(layoutInflater)
    }
}
