/*
 * Dialog built from DialogDownFileBinding. This class only makes it non-cancelable and supplies
 * the binding, and it keeps the given Context and Listener as fields.
 */
package com.valdalio.videocallsanta.callsantaclaus.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater

import com.valdalio.videocallsanta.callsantaclaus.base.BaseDialog
import com.valdalio.videocallsanta.callsantaclaus.databinding.DialogDownFileBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener

class DownFileDialog(var activity: Context, var listener: Listener) :
    BaseDialog<DialogDownFileBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches can't close it, so it stays open until code dismisses
        // it.
        this.isCancelable = false

    }

    override fun setBinding(layoutInflater: LayoutInflater): DialogDownFileBinding {
        return DialogDownFileBinding.inflate(layoutInflater)
    }
}
