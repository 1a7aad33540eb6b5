/*
 * Base for dialogs built from a ViewBinding with the BaseDialog style and a fixed cancelable flag;
 * onCreate sets the locale, inflates the binding, lets subclasses fill in views and listeners, and
 * then sets the root as content.
 */
package com.valdalio.videocallsanta.callsantaclaus.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil

abstract class BaseDialogNew<VB : ViewBinding>(context: Context, private val isCancel: Boolean) :
    Dialog(context, R.style.BaseDialog) {
    lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        SystemUtil.setLocale(context)
        binding = setViewBinding(layoutInflater)
        // When isCancel is false, back presses and outside taps do not close the dialog.
        setCancelable(isCancel)
        initView()
        // Views and listeners are set up on the binding before its root is set as content.
        initClickListener()
        setContentView(binding.root)
    }

    protected abstract fun setViewBinding(layoutInflater: LayoutInflater): VB
    protected abstract fun initClickListener()
    protected abstract fun initView()
}
