/*
 * Shows a list of Santa call entries and sends a tapped entry to OverviewActivity. Call data is
 * fetched only until a stored flag says a fetch has succeeded. After that, the list comes from the
 * view model's flow, with native-ad placeholder rows added when the list is long enough. A locked
 * entry is unlocked by a rewarded ad, or directly when that placement's condition fails. A
 * CountDownTimer is restarted after every native load attempt, and its finish loads the ad again,
 * so the timer must exist before the first loadNative call.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.select.select_santa

import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.amazic.library.Utils.EventTrackingHelper
import com.amazic.library.Utils.RemoteConfigHelper
import com.amazic.library.ads.admob.Admob
import com.amazic.library.ads.admob.AdmobApi
import com.amazic.library.ads.callback.InterCallback
import com.amazic.library.ads.callback.NativeCallback
import com.amazic.library.ads.callback.RewardedCallback
import com.valdalio.videocallsanta.callsantaclaus.activity.overview.OverviewActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.template.select_template.SelectTemplateActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivityNew
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivitySelectSantaBinding
import com.valdalio.videocallsanta.callsantaclaus.dialog.WatchAdsDialog
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtilsKotlin
import com.valdalio.videocallsanta.callsantaclaus.utils.launchActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.logEvent
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.valdalio.videocallsanta.callsantaclaus.view_model.SelectSantaViewModel
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectSantaActivity : BaseActivityNew<ActivitySelectSantaBinding, SelectSantaViewModel>() {
    /**
     * Latest loaded native ad, kept so it can be destroyed when replaced and in onDestroy.
     */
    private var nativeAd: NativeAd? = null

    lateinit var selectSantaAdapter: SelectSantaAdapter
    /**
     * Null until initView builds it and null again after onDestroy; the ?. calls on it then do
     * nothing.
     */
    private var countDownTimer: CountDownTimer? = null
    override fun setViewBinding(): ActivitySelectSantaBinding {
        return ActivitySelectSantaBinding.inflate(layoutInflater)
    }

    override fun initViewModel(): Class<SelectSantaViewModel> {
        return SelectSantaViewModel::class.java
    }

    /**
     * Only finishes the screen and never calls super, so no other back handling runs.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun loadNative() {
        Admob.getInstance()
            .loadNativeAds(
                this,
                AdmobApi.getInstance().getListIDByName("native_item_select_santa"),
                object : NativeCallback() {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        super.onNativeAdLoaded(nativeAd)
                        // The ad it replaces is released; this one is kept so onDestroy can
                        // release it.
                        this@SelectSantaActivity.nativeAd?.destroy()
                        this@SelectSantaActivity.nativeAd = nativeAd
                        selectSantaAdapter.setNativeAd(nativeAd)
                        // Cancel before start makes the countdown begin again from its full length
                        // even if it was still running.
                        countDownTimer?.cancel()
                        countDownTimer?.start()
                    }

                    // A failed load empties the adapter's ad slot but still restarts the timer, so
                    // another attempt follows after the same interval.
                    override fun onAdFailedToLoad() {
                        super.onAdFailedToLoad()
                        selectSantaAdapter.setNativeAd(null)
                        countDownTimer?.cancel()
                        countDownTimer?.start()
                    }
                },
                "native_item_select_santa"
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
        loadInter("inter_santacall")
    }

    /**
     * The timer length is the remote value in seconds times 1000. For example, 30 becomes 30000
     * ms, with 1000 ms ticks that do nothing.
     */
    override fun initView() {
        // Reloads the native ad each time the configured interval elapses
        countDownTimer = object : CountDownTimer(
            RemoteConfigHelper.getInstance()
                .get_config_long(
                    this,
                    "time_native_reload"
                ) * 1000, 1000
        ) {
            override fun onTick(millisUntilFinished: Long) {

            }

            // Finishing only starts a load; the timer is started again from the load callbacks,
            // giving the cycle load, callback, start, finish, load.
            override fun onFinish() {
                loadNative()

            }
        }
        EventTrackingHelper.logEvent(this, "Santa_call_view")
        loadCollapseBanner("collap_santacall")
        loadInter()

        // Once the flag is true, later visits skip this fetch and its loading indicator.
        val callDataSuccess = SharePrefUtilsKotlin(this).isCallDataSuccess
        if (callDataSuccess.not()) {
            lifecycleScope.launch(Dispatchers.IO) {
                showLoading()
                viewModel.getAllDataCall {
                    dismissLoading()
                    // The flag is set only inside the completion callback, so a fetch that never
                    // completes leaves it false and it is tried again next time.
                    SharePrefUtilsKotlin(this@SelectSantaActivity).isCallDataSuccess = true
                }
            }
        }

        // The click callback receives the tapped CallModel as it.
        selectSantaAdapter = SelectSantaAdapter(this) {
            EventTrackingHelper.logEventWithAParam(this, "santa_call_select_santa", "Santa_name", it.name)
            // An already unlocked entry goes through the interstitial, then opens OverviewActivity
            // with the model under "call_model".
            if (it.isViewedReward) {
                showInter("inter_santacall", object : InterCallback() {
                    override fun onNextAction() {
                        super.onNextAction()
                        val bundle = Bundle()
                        bundle.putSerializable("call_model", it)
                        launchActivity(this@SelectSantaActivity, bundle, OverviewActivity::class.java)
                    }
                }, true)

            } else {
                // When the rewarded placement's condition holds, the dialog offers the ad;
                // otherwise the entry is unlocked without one.
                if (Admob.getInstance().checkCondition(this, "reward_select_santa")) {
                    // Set only by onUserEarnedReward, so if the ad closes without a reward,
                    // onNextAction does nothing and the entry stays locked.
                    var isRewardSuccess = false
                    WatchAdsDialog(this) {
                        showReward("reward_select_santa", object :
                            RewardedCallback() {
                            override fun onUserEarnedReward() {
                                super.onUserEarnedReward()
                                isRewardSuccess = true
                            }

                            override fun onNextAction() {
                                super.onNextAction()
                                if (isRewardSuccess) {
                                    // The stored row and the model passed on are both copies with
                                    // isViewedReward true, so the overview receives the unlocked
                                    // state. Launching through lifecycleScope runs the navigation
                                    // on the main thread.
                                    viewModel.updateCallState(it.copy(isViewedReward = true)) {
                                        this@SelectSantaActivity.lifecycleScope.launch {
                                            val bundle = Bundle()
                                            bundle.putSerializable("call_model", it.copy(isViewedReward = true))
                                            launchActivity(this@SelectSantaActivity, bundle, OverviewActivity::class.java)
                                        }
                                    }
                                }
                            }
                        }, true)
                    }.show(supportFragmentManager, "WatchAdsDialog")
                } else {
                    // Same unlock and navigation as after an earned reward, with no ad shown.
                    viewModel.updateCallState(it.copy(isViewedReward = true)) {
                        this@SelectSantaActivity.lifecycleScope.launch {
                            val bundle = Bundle()
                            bundle.putSerializable("call_model", it.copy(isViewedReward = true))
                            launchActivity(this@SelectSantaActivity, bundle, OverviewActivity::class.java)
                        }
                    }
                }
            }
        }


        // First native request; its callback starts the reload timer.
        loadNative()

        with(binding) {
            textView2.isSelected = true
            imgBack.setOnClickListener { finish() }
            llBookCall.tap {
                showInter("inter_santacall", object : InterCallback() {
                    override fun onNextAction() {
                        super.onNextAction()
                        logEvent("santa_call_book_call_click")
                        launchActivity(SelectTemplateActivity::class.java)
                    }
                }, true)


            }
            rcvData.setHasFixedSize(true)
            // Keeps up to 10 off-screen item views ready instead of rebinding them.
            rcvData.setItemViewCacheSize(10)
            rcvData.adapter = selectSantaAdapter
        }

    }

    override fun dataObserver() {
        lifecycleScope.launch {
            // Collection stops below STARTED and begins again on each return, so the adapter gets
            // the current list every time the screen comes back.
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                viewModel.callModelState.collect { list ->

                    val listConfig = Admob.getInstance().checkCondition(this@SelectSantaActivity,"native_item_select_santa")
                    // The list is copied before insertion, so the flow's list is not changed. For
                    // example, [a,b,c,d,e] becomes [a,Ad,b,c,d,e] and then [a,Ad,b,c,Ad,d,e].
                    if (listConfig && list.size > 4) {
                        // Native ad placeholders at positions 1 and 4
                        selectSantaAdapter.addListObserver(list.toMutableList().apply {
                            add(1, CallModel().apply { isAdsNative = true })
                            add(4, CallModel().apply { isAdsNative = true })
                        })
                    } else {
                        selectSantaAdapter.addListObserver(list)
                    }

                    // Hides the loading indicator shown during the first fetch once any list
                    // arrives.
                    dismissLoading()
                }
            }
        }


    }
}
