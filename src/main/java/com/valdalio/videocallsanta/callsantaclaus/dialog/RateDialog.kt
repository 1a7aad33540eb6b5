/*
 * Shows a five-level rating picker in a dialog that cannot be cancelled, and passes the chosen
 * level to a Listener. Tapping a row highlights it and stores its level in number. The rate button
 * then calls send for levels 1 to 4 or rate for level 5, and dismisses the dialog. The close icon
 * calls notRate instead. When the view is created, a native ad is loaded into frAds, which
 * requires the hosting activity to be a BaseActivityNew, since the cast throws otherwise.
 */
package com.valdalio.videocallsanta.callsantaclaus.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivityNew
import com.valdalio.videocallsanta.callsantaclaus.base.BaseDialog
import com.valdalio.videocallsanta.callsantaclaus.databinding.DialogRateBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener

class RateDialog(
    private val activity: AppCompatActivity,
    var listener: Listener
) : BaseDialog<DialogRateBinding>() {
    /**
     * Chosen level, 1 to 5 once onViewCreated has run, because the preset at the end of that
     * method sets it to 5; it is 0 only before the view exists.
     */
    var number = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside touches do not close the dialog, so it ends only through the
        // close icon or the rate button, and each of these calls the listener first.
        setCancelable(false)
    }

    override fun setBinding(layoutInflater: LayoutInflater): DialogRateBinding {
        return DialogRateBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivityNew<*,*>).loadNativeInDialog(
            this,
            binding.frAds,
            "native_popup",
            R.layout.ads_native_large_button_above,
            R.layout.ads_shimmer_native_large,
            R.layout.ads_native_large_button_above
        )
        binding.imgClose.setOnClickListener {
            listener.notRate()
            dismiss()
        }
        // Each of the five rows runs the same steps: highlight the row, store its level, give the
        // button the active background, and enable it.
        binding.rootRate1.setOnClickListener {
            select(binding.rootRate1)
            number = 1
            binding.btnRate.setBackgroundResource(R.drawable.bg_button)
            binding.btnRate.isEnabled = true
        }
        binding.rootRate2.setOnClickListener {
            select(binding.rootRate2)
            number = 2
            binding.btnRate.setBackgroundResource(R.drawable.bg_button)
            binding.btnRate.isEnabled = true
        }
        binding.rootRate3.setOnClickListener {
            select(binding.rootRate3)
            number = 3
            binding.btnRate.setBackgroundResource(R.drawable.bg_button)
            binding.btnRate.isEnabled = true
        }
        binding.rootRate4.setOnClickListener {
            select(binding.rootRate4)
            number = 4
            binding.btnRate.setBackgroundResource(R.drawable.bg_button)
            binding.btnRate.isEnabled = true
        }
        binding.rootRate5.setOnClickListener {
            select(binding.rootRate5)
            number = 5
            binding.btnRate.setBackgroundResource(R.drawable.bg_button)
            binding.btnRate.isEnabled = true
        }
        binding.btnRate.setOnClickListener {
            // Levels 1 to 4 go to send with the value, and only 5 goes to rate; any other value
            // calls neither, but the dialog still closes.
            when (number) {
                1, 2, 3, 4 -> {
                    listener.send(number)
                }

                5 -> {
                    listener.rate()
                }

            }
            dismiss()
        }
        // Opens with level 5 highlighted and the button enabled, so tapping rate at once calls
        // listener.rate(); the button keeps its layout background until a row is tapped.
        select(binding.rootRate5)
        number = 5
        binding.btnRate.isEnabled = true
    }

    /**
     * Resets all five rows to the plain background, then marks only the given one, so at most one
     * row is highlighted at a time.
     */
    fun select(linearLayout: LinearLayout) {
        binding.rootRate1.setBackgroundResource(R.drawable.bg_icon_rate)
        binding.rootRate2.setBackgroundResource(R.drawable.bg_icon_rate)
        binding.rootRate3.setBackgroundResource(R.drawable.bg_icon_rate)
        binding.rootRate4.setBackgroundResource(R.drawable.bg_icon_rate)
        binding.rootRate5.setBackgroundResource(R.drawable.bg_icon_rate)
        linearLayout.setBackgroundResource(R.drawable.bg_icon_rate2)

    }
}
