/*
 * Shows the same non-cancelable rename prompt and native-ad slot as the sound rename dialog. Here
 * the name is checked against the fake-call database instead of an in-memory list. OK requires
 * trimmed input that is non-blank and at most 30 characters. check then asks fakeDao how many
 * stored entries already use that name. If there are any, it shows its own toast and keeps the
 * dialog open. On success, the dialog is dismissed and listener.rename gets the trimmed name with
 * no extension added. Cancel dismisses and calls listener.cancel.
 */
package com.valdalio.videocallsanta.callsantaclaus.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseDialog
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.databinding.DialogRenameBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

/**
 * activity must be a BaseActivity, or the cast in onViewCreated throws ClassCastException.
 */
class RenameDialogFakeCall(
    var activity: AppCompatActivity, var listener: Listener, var name: String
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
            if (binding.edtName.text.toString().trim().isNotEmpty()) {
                if (binding.edtName.text.toString().trim().length <= 30) {
                    // There is no else branch here, because check shows the duplicate-name toast
                    // itself.
                    if (check()) {
                        dismiss()
                        listener.rename(binding.edtName.text.toString().trim())
                    }
                } else {
                    Toast.makeText(context, activity.getString(R.string.name_must_not_exceed_30_characters), Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(context, activity.getString(R.string.cannot_be_left_blank), Toast.LENGTH_LONG).show()
            }
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
            listener.cancel()
        }
        binding.btnClear.setOnClickListener { binding.edtName.setText("") }
        binding.edtName.setText(name.removeSuffix(".mp3").removeSuffix(".MP3"))
    }

    /**
     * Reads edtName through binding, so this is only valid while the dialog's view exists. The DAO
     * query is made synchronously on the calling thread.
     */
    fun check(): Boolean {
        val fakeCallDatabase = Database.getInstance(requireContext())
        val sameNameCount = fakeCallDatabase?.fakeDao()?.isNameExist(binding.edtName.text.toString().trim())
        // A null database or DAO yields a null count, which is treated as 0, so the name is
        // accepted. For example, a count of 1 rejects, while 0 or null accepts.
        return if ((sameNameCount ?: 0) > 0) {
            Toast.makeText(context, context?.getString(R.string.the_name_already_exists), Toast.LENGTH_SHORT).show()
            false
        } else true
    }
}
