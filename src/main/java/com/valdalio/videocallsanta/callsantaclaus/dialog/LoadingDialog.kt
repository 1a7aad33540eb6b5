/*
 * Loading dialog built on BaseDialogNew that only supplies DialogLoadingBinding. Its initView and
 * initClickListener add no setup or click handling.
 */
package com.valdalio.videocallsanta.callsantaclaus.dialog

import android.content.Context
import android.view.LayoutInflater

import com.valdalio.videocallsanta.callsantaclaus.base.BaseDialogNew
import com.valdalio.videocallsanta.callsantaclaus.databinding.DialogLoadingBinding

@Suppress("MemberVisibilityCanBePrivate")
class LoadingDialog(context: Context) : BaseDialogNew<DialogLoadingBinding>(context, false) {
    /**
     * Inflates the layout with the inflater the base class passes in.
     */
    override fun setViewBinding(inflater: LayoutInflater): DialogLoadingBinding {
        return DialogLoadingBinding.inflate(inflater)
    }

    override fun initView() {

    }

    override fun initClickListener() {

    }

}
