package com.valdalio.videocallsanta.callsantaclaus.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A DialogFragment whose view is the binding that setBinding builds; subclasses work on it in
 * onViewCreated.
 */
abstract class BaseDialog<VB : ViewBinding> : DialogFragment() {
    lateinit var binding: VB

    abstract fun setBinding(layoutInflater: LayoutInflater): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = setBinding(inflater)
        return binding.root
    }
}
