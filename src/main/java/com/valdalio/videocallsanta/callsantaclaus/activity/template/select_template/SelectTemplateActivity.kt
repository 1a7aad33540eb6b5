/*
 * Shows the call templates in a list with native ad slots mixed in, and puts an interstitial or a
 * rewarded ad in front of opening a template. initView builds the native reload timer, requests
 * ads, loads call data if the stored flag says it is not loaded yet, and wires the adapter's click
 * handler. dataObserver collects the view model's call list while the screen is started and hands
 * it to the adapter. Each native load result restarts the timer, and the timer's finish loads
 * again, so native ads refresh in a loop until onDestroy cancels the timer.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.template.select_template

import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.amazic.library.Utils.RemoteConfigHelper
import com.amazic.library.ads.admob.Admob
import com.amazic.library.ads.admob.AdmobApi
import com.amazic.library.ads.callback.InterCallback
import com.amazic.library.ads.callback.NativeCallback
import com.amazic.library.ads.callback.RewardedCallback
import com.valdalio.videocallsanta.callsantaclaus.activity.template.preview.PreviewTemplateActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivityNew
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivitySelectTemplateBinding
import com.valdalio.videocallsanta.callsantaclaus.dialog.WatchAdsDialog
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtilsKotlin
import com.valdalio.videocallsanta.callsantaclaus.utils.launchActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.valdalio.videocallsanta.callsantaclaus.view_model.SelectSantaViewModel
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectTemplateActivity :
    BaseActivityNew<ActivitySelectTemplateBinding, SelectSantaViewModel>() {


    /**
     * Assigned in initView before the first loadNative call, because the native callbacks write
     * into it; calling loadNative earlier would hit an uninitialized property.
     */
    lateinit var selectTemplateAdapter: SelectTemplateAdapter
    /**
     * Null before initView and after onDestroy; the safe calls on it then do nothing.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Holds the native ad currently shown so it can be destroyed when a newer one arrives or the
     * screen is destroyed.
     */
    private var nativeAd: NativeAd? = null


    override fun setViewBinding(): ActivitySelectTemplateBinding {
        return ActivitySelectTemplateBinding.inflate(layoutInflater)
    }


    override fun initViewModel(): Class<SelectSantaViewModel> {
        return SelectSantaViewModel::class.java
    }


    private fun loadNative() {
        Admob.getInstance().loadNativeAds(this,
            AdmobApi.getInstance().getListIDByName("native_item_select_santa"),
            object : NativeCallback() {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    super.onNativeAdLoaded(nativeAd)
                    // Releases the previous ad before the reference is overwritten.
                    this@SelectTemplateActivity.nativeAd?.destroy()
                    this@SelectTemplateActivity.nativeAd = nativeAd
                    selectTemplateAdapter.setNativeAd(nativeAd)
                    // Cancelling before starting restarts the countdown from the full duration, so
                    // the next reload comes one full period after this result.
                    countDownTimer?.cancel()
                    countDownTimer?.start()
                }

                override fun onAdFailedToLoad() {
                    super.onAdFailedToLoad()
                    // Clears the ad slot in the adapter, then still restarts the timer so a failed
                    // load is retried later.
                    selectTemplateAdapter.setNativeAd(null)
                    countDownTimer?.cancel()
                    countDownTimer?.start()
                }
            }, "native_item_select_santa")
    }

    private fun loadInter() {
        loadInter("inter_santacall")
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeAd?.destroy()
        countDownTimer?.cancel()
        // A load answered after destroy finds no timer to start again.
        countDownTimer = null
    }

    override fun initView() {
        // The remote value is in seconds; a value of 30 gives 30000 ms here. The one-second tick
        // interval does not matter because onTick is empty.
        val time =
            RemoteConfigHelper.getInstance()
                .get_config_long(this, "time_native_reload") * 1000

        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                loadNative()
            }
        }


        loadCollapseBanner("collap_santacall")

        loadInter()


        // The load runs only while the flag is false. The flag is set only in the success
        // callback, so if that callback never runs, the next visit tries again.
        if (!SharePrefUtilsKotlin(this).isCallDataSuccess) {
            lifecycleScope.launch(Dispatchers.IO) {
                showLoading()
                viewModel.getAllDataCall {
                    dismissLoading()
                    SharePrefUtilsKotlin(this@SelectTemplateActivity).isCallDataSuccess = true
                }
            }
        }


        // Templates the user has already unlocked go through an interstitial. Locked ones need an
        // earned reward, or pass straight through when the reward placement's condition is off.
        selectTemplateAdapter = SelectTemplateAdapter(this) { model ->
            if (model.isViewedReward) {
                // Preview opens from onNextAction, which the ad library calls when the
                // interstitial flow is over.
                showInter("inter_santacall", object : InterCallback() {
                    override fun onNextAction() {
                        super.onNextAction()
                        launchActivity(Bundle().apply {
                            putSerializable("call_model", model)
                        }, PreviewTemplateActivity::class.java)
                    }
                }, true)
            } else {
                if (Admob.getInstance()
                        .checkCondition(this@SelectTemplateActivity, "reward_select_santa")
                ) {
                    WatchAdsDialog(this@SelectTemplateActivity) {
                        // Set only by onUserEarnedReward. If the user closes the ad early,
                        // onNextAction sees false and nothing opens.
                        var earnedReward = false
                        showReward(
                            "reward_select_santa",
                            object : RewardedCallback() {
                                override fun onUserEarnedReward() {
                                    super.onUserEarnedReward()
                                    earnedReward = true
                                }

                                override fun onNextAction() {
                                    super.onNextAction()
                                    if (earnedReward) {
                                        // Saves the unlocked state first. The preview is launched
                                        // from the save callback, inside lifecycleScope, with the
                                        // same unlocked copy.
                                        viewModel.updateCallState(model.copy(isViewedReward = true)) {
                                            lifecycleScope.launch {
                                                launchActivity(Bundle().apply {
                                                    putSerializable("call_model", model.copy(isViewedReward = true))
                                                }, PreviewTemplateActivity::class.java)
                                            }
                                        }
                                    }
                                }
                            },
                            true
                        )
                    }.show(supportFragmentManager, "WatchAdsDialog")
                } else {
                    // With the reward condition off, the template is unlocked and opened without
                    // any ad.
                    viewModel.updateCallState(model.copy(isViewedReward = true)) {
                        lifecycleScope.launch {
                            launchActivity(Bundle().apply {
                                putSerializable("call_model", model.copy(isViewedReward = true))
                            }, PreviewTemplateActivity::class.java)
                        }
                    }
                }
            }

        }

        binding.ivBack.tap {
            finish()
        }

        binding.rvTemplate.apply {
            setHasFixedSize(true)
            // Keeps up to 10 off-screen item views bound, so nearby templates and ad rows are not
            // rebound while scrolling.
            setItemViewCacheSize(10)
            adapter = selectTemplateAdapter
        }


        // This is the first native request; the reload timer starts only once it answers.
        loadNative()

    }

    override fun dataObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.callModelState.collect {
                        // Ad rows are added only when the placement is enabled and the list has
                        // more than 4 items. For example, [a,b,c,d,e] becomes [a,AD,b,c,d,e] after
                        // the first insert and [a,AD,b,c,AD,d,e] after the second, so the second
                        // ad follows c.
                        if (Admob.getInstance()
                                .checkCondition(
                                    this@SelectTemplateActivity,
                                    "native_item_select_santa"
                                ) && it.size > 4
                        ) {
                            // Insert native ad placeholder items at positions 1 and 4
                            val list = it.toMutableList().apply {
                                add(
                                    1, CallModel().apply {
                                        this.isAdsNative = true
                                    }
                                )
                                add(
                                    4, CallModel().apply {
                                        this.isAdsNative = true
                                    }
                                )
                            }
                            selectTemplateAdapter.addListObserver(list)
                        } else {
                            selectTemplateAdapter.addListObserver(it)
                        }
                        // Runs on every emission, which also hides the loading indicator shown by
                        // the first-time data load.
                        dismissLoading()
                    }
                }
            }
        }
    }

}
