/*
 * Shows a two-column grid of characters with native ad slots mixed in, and opens ChatActivity for
 * the character that is tapped. initView builds the reload timer, the adapter and the grid, then
 * starts the first native load; dataObserver passes each list the view model emits to the adapter.
 * Every native load result, success or failure, restarts the timer, and when the timer finishes it
 * loads again, so ads refresh in a loop until onDestroy cancels it. A character not yet rewarded
 * is unlocked through a rewarded ad, or directly when that ad's condition fails, and is saved
 * before the chat opens; an unlocked character passes an interstitial first.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.chat.select_character

import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.amazic.library.Utils.RemoteConfigHelper
import com.amazic.library.ads.admob.Admob
import com.amazic.library.ads.admob.AdmobApi
import com.amazic.library.ads.callback.InterCallback
import com.amazic.library.ads.callback.NativeCallback
import com.amazic.library.ads.callback.RewardedCallback
import com.valdalio.videocallsanta.callsantaclaus.activity.chat.ChatActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivityNew
import com.valdalio.videocallsanta.callsantaclaus.database.character.CharacterModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivitySelectCharacterBinding
import com.valdalio.videocallsanta.callsantaclaus.dialog.WatchAdsDialog
import com.valdalio.videocallsanta.callsantaclaus.utils.launchActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.logEvent
import com.valdalio.videocallsanta.callsantaclaus.view_model.SelectCharacterViewModel
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.launch

class SelectCharacterActivity : BaseActivityNew<ActivitySelectCharacterBinding, SelectCharacterViewModel>() {
    /**
     * Holds the newest loaded ad so it can be destroyed when a newer one arrives or the activity
     * ends.
     */
    private var nativeAd: NativeAd? = null
    lateinit var adapter: SelectCharacterAdapter
    /**
     * Stays empty here; it only seeds the adapter in initView before the view model emits.
     */
    private var listCharacter: MutableList<CharacterModel> = mutableListOf()
    /**
     * Created in initView, so it is null before then; the native callbacks use ?. and skip the
     * timer while it is null.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun setViewBinding(): ActivitySelectCharacterBinding {
        return ActivitySelectCharacterBinding.inflate(layoutInflater)
    }

    override fun initViewModel(): Class<SelectCharacterViewModel> {
        return SelectCharacterViewModel::class.java
    }

    override fun dataObserver() {
        lifecycleScope.launch {
            // Collection stops below STARTED and resumes on return, so the latest list is applied
            // again each time the screen is shown.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.characterModelState.collect {
                    val checkNative = Admob.getInstance().checkCondition(this@SelectCharacterActivity, "native_item_select_santa")
                    // With the ad condition off, or four or fewer characters, the emitted list
                    // goes to the adapter unchanged.
                    if (checkNative && it.size > 4) {
                        // Insert native ad slots at positions 1 and 4
                        val listWithAds = it.toMutableList()
                        val firstAdSlot = CharacterModel()
                        firstAdSlot.isAdsNative = true
                        listWithAds.add(1, firstAdSlot)
                        val secondAdSlot = CharacterModel()
                        secondAdSlot.isAdsNative = true
                        // Index 4 counts the slot already inserted at 1: characters A to E become
                        // A, ad, B, C, ad, D, E.
                        listWithAds.add(4, secondAdSlot)
                        adapter.addListObserver(listWithAds)
                    } else {
                        adapter.addListObserver(it)
                    }

                    // Runs on every emission, an empty list included.
                    dismissLoading()
                }
            }
        }
    }

    private fun loadNative() {
        Admob.getInstance().loadNativeAds(
            this,
            AdmobApi.getInstance().getListIDByName("native_item_select_santa"),
            object : NativeCallback() {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    super.onNativeAdLoaded(nativeAd)
                    // Releases the previous ad before replacing it, so only one ad is held at a
                    // time.
                    this@SelectCharacterActivity.nativeAd?.destroy()
                    this@SelectCharacterActivity.nativeAd = nativeAd
                    adapter.setNativeAd(nativeAd)
                    // Cancelling before starting resets the countdown, so the next reload comes a
                    // full interval after this result.
                    countDownTimer?.cancel()
                    countDownTimer?.start()
                }

                override fun onAdFailedToLoad() {
                    super.onAdFailedToLoad()
                    // On failure the adapter gets null rather than the ad still kept in nativeAd,
                    // and the timer restarts anyway.
                    adapter.setNativeAd(null)
                    countDownTimer?.cancel()
                    countDownTimer?.start()
                }
            }, "native_item_select_santa"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each load released the ad before it, so only the last one is left. Cancelling the timer
        // stops onFinish from loading again after destroy.
        nativeAd?.destroy()
        countDownTimer?.cancel()
        // A load answered after destroy finds no timer to start again.
        countDownTimer = null
    }

    override fun initView() {
        // The remote value is in seconds: 30 gives a 30000 ms countdown with an empty tick each
        // second.
        val time = RemoteConfigHelper.getInstance().get_config_long(this, "time_native_reload") * 1000
        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                loadNative()
            }
        }

        // Preloads the interstitial that is shown later for characters already unlocked.
        loadInter("inter_santacall")
        loadCollapseBanner("collap_chatletter")
        binding.imgBack.setOnClickListener {
            finish()
        }
        val activity = this
        // adapter is lateinit and is used by the native callbacks, so it is assigned before
        // loadNative runs below.
        adapter = SelectCharacterAdapter(this) { characterSelected ->
                logEvent("Santa_chat_character_choose")
                if (!characterSelected.isViewedReward) {
                    // Show dialog watch reward
                    if (Admob.getInstance().checkCondition(this,"reward_select_santa")) {
                        WatchAdsDialog(activity) {
                            activity.showReward("reward_select_santa", object: RewardedCallback() {
                                override fun onNextAction() {
                                    super.onNextAction()
                                    // ChatActivity opens only inside the update callback, so the
                                    // unlocked state is saved before the chat starts.
                                    viewModel.updateStateCharacter(characterSelected.copy(isViewedReward = true)) {
                                        lifecycleScope.launch {
                                            val bundle = Bundle()
                                            bundle.putSerializable("CharacterModel", characterSelected)
                                            activity.launchActivity(bundle, ChatActivity::class.java)
                                        }
                                    }
                                }
                            }, true
                            )
                        }.show(supportFragmentManager, "WatchAdsDialog")
                    } else {
                        viewModel.updateStateCharacter(characterSelected.copy(isViewedReward = true)) {
                            lifecycleScope.launch {
                                val bundle = Bundle()
                                bundle.putSerializable("CharacterModel", characterSelected)
                                activity.launchActivity(bundle, ChatActivity::class.java)
                            }
                        }
                    }

                } else {
                    // Characters already unlocked go through the interstitial, and navigation
                    // happens in onNextAction.
                    showInter("inter_santacall", object: InterCallback() {
                        override fun onNextAction() {
                            super.onNextAction()
                            val bundle = Bundle()
                            bundle.putSerializable("CharacterModel", characterSelected)
                            activity.launchActivity(bundle, ChatActivity::class.java)
                        }
                    }, true)
                }
        }
        // Starts the adapter with the empty list; the real items arrive through dataObserver.
        adapter.addListObserver(listCharacter)
        binding.rcvData.layoutManager = GridLayoutManager(this, 2)
        binding.rcvData.adapter = adapter
        // The first load; every later load comes from the timer's onFinish.
        loadNative()
    }
}
