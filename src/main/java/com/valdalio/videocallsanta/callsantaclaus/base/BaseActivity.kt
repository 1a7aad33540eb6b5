package com.valdalio.videocallsanta.callsantaclaus.base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.valdalio.videocallsanta.callsantaclaus.view_model.CommonVM

/**
 * A BaseActivityNew without a ViewModel of its own: the screens build their binding in
 * setBinding and do their work in onCreate, and share the ad and loading helpers.
 */
abstract class BaseActivity<VB : ViewBinding> : BaseActivityNew<VB, CommonVM>() {
    private var isFirstOpen = true

    abstract fun setBinding(layoutInflater: LayoutInflater): VB

    override fun setViewBinding(): VB = setBinding(layoutInflater)

    override fun initViewModel(): Class<CommonVM> = CommonVM::class.java

    override fun initView() {}

    override fun dataObserver() {}

    fun setFirstOpen(isFirstOpen: Boolean) {
        this.isFirstOpen = isFirstOpen
    }
}
