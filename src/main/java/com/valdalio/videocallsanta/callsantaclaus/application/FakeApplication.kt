package com.valdalio.videocallsanta.callsantaclaus.application

import com.amazic.library.ads.admob.Admob
import com.amazic.library.application.AdsApplication
import com.valdalio.videocallsanta.callsantaclaus.R
import com.facebook.FacebookSdk

class FakeApplication : AdsApplication() {

    override fun onCreate() {
        super.onCreate()
        // Runs after the AdsApplication setup done in super.onCreate.
        FacebookSdk.sdkInitialize(applicationContext)
        Admob.getInstance().setTokenEventAdjust(getString(R.string.adjust_key_revenue))
    }

    /**
     * The Adjust and Facebook keys come from string resources for the base class to use.
     */
    override fun getAppTokenAdjust(): String {
        return getString(R.string.adjust_key)
    }

    override fun getFacebookID(): String {
        return getString(R.string.facebook_app_id)
    }
}
