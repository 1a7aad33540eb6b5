/*
 * Shows a non-cancelable rename prompt. The prompt is prefilled with the current name minus its
 * .mp3 or .MP3 extension. The frAds container is filled through the host activity's native-ad
 * loader. On OK, the trimmed input must be non-blank and at most 30 characters. With .mp3
 * appended, it must also differ from every fileName in list. Only then is the dialog dismissed and
 * listener.rename called with the bare name. Cancel dismisses and calls listener.cancel.
 */
package com.valdalio.videocallsanta.callsantaclaus.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.model.SoundModel
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseDialog
import com.valdalio.videocallsanta.callsantaclaus.databinding.DialogRenameBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

/**
 * activity must be a BaseActivity, because onViewCreated casts it and the cast throws
 * ClassCastException otherwise. list may be null, in which case checkName accepts any name.
 */
class RenameDialog(
    var activity: AppCompatActivity, var listener: Listener, var name: String, var list: List<SoundModel>?
) : BaseDialog<DialogRenameBinding>() {

    override fun setBinding(layoutInflater: LayoutInflater): DialogRenameBinding {
        return DialogRenameBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity<*>).loadNativeInDialog(
            this,
            binding.frAds,
            "native_popup",
            R.layout.ads_native_large_button_above,
            R.layout.ads_shimmer_native_large,
            R.layout.ads_native_large_button_above
        )
        binding.btnOK.tap {
            // Checks run in order: blank, then length, then duplicate. Each failure shows its own
            // toast and leaves the dialog open. For example, "  Carol  " trims to "Carol" (5
            // characters) and is then looked up as "Carol.mp3".
            if (binding.edtName.text.toString().trim().isNotEmpty()) {
                if (binding.edtName.text.toString().trim().length <= 30) {
                    if (checkName("${binding.edtName.text.toString().trim()}.mp3")) {
                        dismiss()
                        // The listener gets the name without the extension that checkName
                        // appended.
                        listener.rename(binding.edtName.text.toString().trim())
                    } else {
                        Toast.makeText(context, context?.getString(R.string.the_name_already_exists), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context, activity.getString(R.string.name_must_not_exceed_30_characters), Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(context, activity.getString(R.string.cannot_be_left_blank), Toast.LENGTH_LONG).show()
            }
        }
        binding.btnCancel.tap {
            dismiss()
            listener.cancel()
        }
        binding.btnClear.tap { binding.edtName.setText("") }
        // Strips one lowercase suffix, then one uppercase suffix, so "bells.mp3" shows as "bells".
        binding.edtName.setText(name.removeSuffix(".mp3").removeSuffix(".MP3"))
    }

    /**
     * Returns true when no SoundModel has exactly this fileName, including when list is null or
     * empty. The match is case-sensitive.
     */
    fun checkName(name: String): Boolean {
        val nameExist = list?.firstOrNull { it.fileName == name }
        return nameExist == null
    }
}
