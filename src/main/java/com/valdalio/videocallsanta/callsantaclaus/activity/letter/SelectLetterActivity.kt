/*
 * Shows a two-column grid of letter themes collected from the view model, with native-ad slots
 * mixed in, and opens the chosen theme's activity after an interstitial. initView builds the
 * reload timer and the adapter before calling loadNative, because loadNative's callbacks use both.
 * Each success or failure of a native load restarts the timer, and the timer's finish calls
 * loadNative again. This loop runs until onDestroy cancels the timer and destroys the held ad.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.letter

import android.content.Intent
import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.amazic.library.Utils.EventTrackingHelper
import com.amazic.library.Utils.RemoteConfigHelper
import com.amazic.library.ads.admob.Admob
import com.amazic.library.ads.admob.AdmobApi
import com.amazic.library.ads.callback.InterCallback
import com.amazic.library.ads.callback.NativeCallback
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivityNew
import com.valdalio.videocallsanta.callsantaclaus.database.letter.LetterModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivitySelectLetterBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.valdalio.videocallsanta.callsantaclaus.view_model.SelectLetterViewModel
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.launch

class SelectLetterActivity :
    BaseActivityNew<ActivitySelectLetterBinding, SelectLetterViewModel>() {

    /**
     * Assigned in initView; loadNative's callbacks and dataObserver's collector read it, so any
     * use before initView throws UninitializedPropertyAccessException.
     */
    lateinit var selectLetterAdapter: SelectLetterAdapter
    /**
     * Keeps the latest loaded ad so the previous one can be destroyed when it is replaced and in
     * onDestroy.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Null until initView and again after onDestroy, so every ?. call on it does nothing at those
     * times.
     */
    private var countDownTimer: CountDownTimer? = null
    override fun setViewBinding(): ActivitySelectLetterBinding {
        return ActivitySelectLetterBinding.inflate(layoutInflater)
    }

    override fun initViewModel(): Class<SelectLetterViewModel> {
        return SelectLetterViewModel::class.java
    }

    private fun loadNative() {
        Admob.getInstance().loadNativeAds(
            this,
            AdmobApi.getInstance().getListIDByName("native_item_select_letter"),
            object : NativeCallback() {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    super.onNativeAdLoaded(nativeAd)
                    // Destroys the ad being replaced before storing and handing over the new one.
                    this@SelectLetterActivity.nativeAd?.destroy()
                    this@SelectLetterActivity.nativeAd = nativeAd
                    selectLetterAdapter.setNativeAd(nativeAd)
                    // Cancel then start begins a fresh full countdown, so the next reload comes
                    // timeReload after this load ends.
                    countDownTimer?.cancel()
                    countDownTimer?.start()
                }

                // A null ad leaves every ad slot on its shimmer placeholder, and the restarted
                // timer schedules a retry.
                override fun onAdFailedToLoad() {
                    super.onAdFailedToLoad()
                    selectLetterAdapter.setNativeAd(null)
                    countDownTimer?.cancel()
                    countDownTimer?.start()
                }
            },
            "native_item_select_letter"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeAd?.destroy()
        countDownTimer?.cancel()
        // A load answered after destroy finds no timer to start again.
        countDownTimer = null
    }

    private fun loadInter() {
        loadInter("inter_select_letter")
    }

    override fun initView() {
        // The config value is multiplied by 1000 and used as milliseconds, so it is read as
        // seconds; for example, 30 gives a 30000 ms reload delay.
        val timeReload =
            RemoteConfigHelper.getInstance().get_config_long(this, "time_native_reload") * 1000

        // This only creates the timer. The first start comes from the first load callback, and
        // onTick is empty because only onFinish matters.
        countDownTimer = object : CountDownTimer(timeReload, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                loadNative()
            }
        }
        loadInter()
        loadCollapseBanner("collap_chatletter")
        // Each tap logs the theme name, shows the interstitial, and opens the theme only in
        // onNextAction, after the interstitial flow hands control back.
        selectLetterAdapter = SelectLetterAdapter(this) {
            EventTrackingHelper.logEventWithAParam(
                this,
                "letter_view",
                "select_theme - chọn theme của user",
                it.nameTheme
            )
            this.showInter("inter_select_letter", object : InterCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    startActivityByName(it.nameTheme)
                }
            }, true)

        }
        binding.imgBack.tap {
            this.finish()
        }
        // The grid has two columns, and up to six off-screen item views are kept cached.
        binding.rcvData.apply {
            layoutManager = GridLayoutManager(this@SelectLetterActivity, 2)
            setHasFixedSize(true)
            setItemViewCacheSize(6)
            adapter = selectLetterAdapter
        }
        // The first load; its callback starts the reload timer.
        loadNative()
    }

    override fun dataObserver() {
        // The loading view stays up until the first list emission is handed to the adapter.
        showLoading()
        this.lifecycleScope.launch {
            // Collection stops when the activity leaves STARTED and resumes when it returns; each
            // emission replaces the adapter's whole list.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.letterModelState.collect {
                    val checkCondition =
                        Admob.getInstance().checkCondition(this@SelectLetterActivity, "native_item_select_letter")
                    // Ad slots are added only when checkCondition passes and there are more than
                    // four themes; for example, four themes go in unchanged.
                    if (!checkCondition || it.size <= 4){
                        selectLetterAdapter.addListObserver(it)
                    } else {
                        // Native ad slots go at positions 1 and 4
                        val list = it.toMutableList()
                        // For themes A..E the list becomes A, ADS, B, C, ADS, D, E; the second
                        // index counts the ad slot already inserted.
                        list.add(1, LetterModel(type = LetterType.ADS))
                        list.add(4, LetterModel(type = LetterType.ADS))
                        selectLetterAdapter.addListObserver(list)
                    }
                    dismissLoading()
                }
            }
        }
    }

    /**
     * The theme name must match a simple class name in the activity.theme package. If no such
     * class exists, the exception is printed and nothing opens.
     */
    fun startActivityByName(themeName: String) {
        try {
            val className = "com.valdalio.videocallsanta.callsantaclaus.activity.theme.$themeName"
            val clazz = Class.forName(className)
            val intent = Intent(this, clazz)
            startActivity(intent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }
}
