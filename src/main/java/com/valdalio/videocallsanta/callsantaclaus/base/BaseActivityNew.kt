/*
 * Base for the app's screens that inflate a ViewBinding and get a ViewModel, with shared setup
 * around them: locale and full-screen window, a network watcher that routes to NoInternetActivity,
 * delayed banner loading, helpers for native, interstitial, rewarded and collapsible banner ads,
 * and a loading dialog. onCreate calls the subclass hooks in a fixed order, setViewBinding,
 * initViewModel, initView and then dataObserver, so initView can already use binding and
 * viewModel. onResume works with the application's return-to-app check through the app resume
 * setting of this activity class.
 */
package com.valdalio.videocallsanta.callsantaclaus.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.amazic.library.Utils.RemoteConfigHelper
import com.amazic.library.ads.admob.Admob
import com.amazic.library.ads.admob.AdmobApi
import com.amazic.library.ads.app_open_ads.AppOpenManager
import com.amazic.library.ads.banner_ads.BannerBuilder
import com.amazic.library.ads.banner_ads.BannerManager
import com.amazic.library.ads.callback.InterCallback
import com.amazic.library.ads.callback.NativeCallback
import com.amazic.library.ads.callback.RewardedCallback
import com.amazic.library.ads.collapse_banner_ads.CollapseBannerBuilder
import com.amazic.library.ads.collapse_banner_ads.CollapseBannerManager
import com.amazic.library.ads.inter_ads.InterManager
import com.amazic.library.ads.native_ads.NativeBuilder
import com.amazic.library.ads.native_ads.NativeManager
import com.amazic.library.ads.reward_ads.RewardManager
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.chat.select_character.SelectCharacterActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.letter.SelectLetterActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.no_internet.NoInternetActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.select.select_santa.SelectSantaActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.template.select_template.SelectTemplateActivity
import com.valdalio.videocallsanta.callsantaclaus.dialog.LoadingDialog
import com.valdalio.videocallsanta.callsantaclaus.utils.NetworkCallbackHandler
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.hideNavigation
import com.valdalio.videocallsanta.callsantaclaus.utils.hideStatusBar
import com.valdalio.videocallsanta.callsantaclaus.utils.launchActivity
import com.valdalio.videocallsanta.callsantaclaus.view_model.ViewModelFactory
import com.google.android.gms.ads.nativead.NativeAd

/**
 * VB is the subclass's binding type; VM is the ViewModel class that initViewModel returns.
 */
abstract class BaseActivityNew<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {
    lateinit var binding: VB

    private var isRegistered = false
    private var networkCallback: NetworkCallbackHandler? = null

    /**
     * Holds only the manager from the latest native load call, because each call replaces it.
     */
    var nativeManager: NativeManager? = null
    var bannerManager: BannerManager? = null

    lateinit var viewModel: VM

    /**
     * Lazy, so the dialog is first built on showLoading or dismissLoading, after the activity
     * exists.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Locale and window flags are applied before super.onCreate, so the inflated resources and
        // the first layout already use them.
        SystemUtil.setLocale(this)
        window.hideNavigation()
        window.hideStatusBar()
        super.onCreate(savedInstanceState)

        binding = setViewBinding()
        setContentView(binding.root)

        // The provider returns the existing ViewModel of this class when the screen is recreated,
        // for example after rotation.
        viewModel = ViewModelProvider(this, ViewModelFactory(this)).get(initViewModel())

        // A lost connection opens NoInternetActivity from any other screen; a restored one
        // finishes NoInternetActivity, which returns the user to the screen underneath.
        networkCallback = NetworkCallbackHandler { isConnected ->
            if (!isConnected) {
                if (this !is NoInternetActivity) {
                    launchActivity(this, NoInternetActivity::class.java)
                }
            } else {
                if (this is NoInternetActivity) {
                    finish()
                }
            }
        }
        // Registered here and unregistered in onDestroy, so each live screen keeps its own
        // watcher.
        networkCallback?.register(this)

        initView()
        dataObserver()

        // The banner container is looked up 500 ms after onCreate on the main thread; screens
        // without banner_container_view, and the four selection screens, get no automatic banner.
        Handler(Looper.getMainLooper()).postDelayed({
            val containerBanner = findViewById<FrameLayout>(R.id.banner_container_view)
            if (containerBanner != null) {
                if (this !is SelectCharacterActivity && this !is SelectLetterActivity && this !is SelectSantaActivity &&
                    this !is SelectTemplateActivity) {
                    loadBannerAds(containerBanner)
                }
            }
        }, 500)
    }

    override fun onResume() {
        super.onResume()
        // On each resume where "resume_wb" holds, app resume is enabled for this class, which is
        // the same class the application listener checks with isDisabledAppResumeWithActivity;
        // NoInternetActivity is left out.
        if (Admob.getInstance().checkCondition(this, "resume_wb") && this !is NoInternetActivity) {
            AppOpenManager.getInstance().enableAppResumeWithActivity(javaClass)
        }
        // The bars are hidden again on every resume, not only in onCreate.
        window.hideStatusBar()
        window.hideNavigation()
    }

    fun loadCollapseBanner(adsKey: String) {
        // Returns without loading when the layout has no banner_container_view.
        val frAds = findViewById<FrameLayout>(R.id.banner_container_view) ?: return

        val builder = CollapseBannerBuilder().setListId(AdmobApi.getInstance().getListIDByName(adsKey))
        val collapseBannerManager = CollapseBannerManager(this, frAds, this, builder, adsKey)
        // The remote config value is in seconds and is turned into milliseconds: 30 becomes 30000.
        collapseBannerManager.setIntervalReloadBanner(RemoteConfigHelper.getInstance().get_config_long(this,
            "collap_reload_interval") * 1000)
        collapseBannerManager.setAlwaysReloadOnResume(true)
    }

    fun loadBannerAds(frAds: FrameLayout) {
        val bannerBuilder = BannerBuilder()
        // This manager is not kept in bannerManager; it is tied to this activity as lifecycle
        // owner.
        BannerManager(this, frAds, this, bannerBuilder.isIdApi(), "banner_all").setAlwaysReloadOnResume(true)
    }

    fun loadNativeWithCallback(
        frAds: FrameLayout,
        adsKey: String,
        idLayoutNative: Int,
        idLayoutShimmer: Int,
        idNativeMeta: Int,
        callback: () -> Unit
    ) {
        val nativeBuilder = NativeBuilder(
            this, frAds, idLayoutShimmer, idLayoutNative, idNativeMeta
        )
        nativeBuilder.setListIdAd(AdmobApi.getInstance().getListIDByName(adsKey))
        // The callback runs on both load and failure, so a caller waiting on it goes on whether or
        // not an ad arrives.
        nativeBuilder.setCallback(object : NativeCallback() {
            override fun onNativeAdLoaded(nativeAd: NativeAd?) {
                super.onNativeAdLoaded(nativeAd)
                callback.invoke()
            }

            override fun onAdFailedToLoad() {
                super.onAdFailedToLoad()
                callback.invoke()
            }
        })
        nativeManager = NativeManager(this, this, nativeBuilder, adsKey)
        nativeManager?.setIntervalReloadNative(RemoteConfigHelper.getInstance().get_config_long(this,
            "time_native_reload") * 1000)
        nativeManager?.setAlwaysReloadOnResume(true)
    }

    fun loadNative(
        frAds: FrameLayout,
        adsKey: String,
        idLayoutNative: Int,
        idLayoutShimmer: Int,
        idNativeMeta: Int
    ) {
        val nativeBuilder = NativeBuilder(
            this, frAds, idLayoutShimmer, idLayoutNative, idNativeMeta
        )
        nativeBuilder.setListIdAd(AdmobApi.getInstance().getListIDByName(adsKey))
        nativeManager = NativeManager(this, this, nativeBuilder, adsKey)
        nativeManager?.setIntervalReloadNative(RemoteConfigHelper.getInstance().get_config_long(this,
            "time_native_reload") * 1000)
        nativeManager?.setAlwaysReloadOnResume(true)
    }

    fun loadNativeInDialog(
        lifecycleOwner: LifecycleOwner,
        frAds: FrameLayout,
        adsKey: String,
        idLayoutNative: Int,
        idLayoutShimmer: Int,
        idNativeMeta: Int
    ) {
        val nativeBuilder = NativeBuilder(
            this, frAds, idLayoutShimmer, idLayoutNative, idNativeMeta
        )
        nativeBuilder.setListIdAd(AdmobApi.getInstance().getListIDByName(adsKey))
        // Unlike loadNative, the ads follow the lifecycle owner passed in, such as a dialog's,
        // rather than this activity's.
        nativeManager = NativeManager(this, lifecycleOwner, nativeBuilder, adsKey)
        nativeManager?.setIntervalReloadNative(RemoteConfigHelper.getInstance().get_config_long(this,
            "time_native_reload") * 1000)
        nativeManager?.setAlwaysReloadOnResume(true)
    }

    fun loadInter(adsKey: String) {
        // The same adsKey fills both key arguments, as in showInter and the reward methods.
        InterManager.loadInterAds(this, adsKey, adsKey)
    }

    fun showInter(adsKey: String, interCallback: InterCallback, isReloadAfterShow: Boolean) {
        InterManager.showInterAds(
            this, adsKey, adsKey, interCallback, isReloadAfterShow
        )
    }

    fun loadReward(adsKey: String) {
        RewardManager.loadRewardAds(this, adsKey, adsKey)
    }

    fun showReward(adsKey: String, rewardedCallback: RewardedCallback, isReloadAfterShow: Boolean) {
        RewardManager.showRewardAds(
            this, adsKey, adsKey, rewardedCallback, isReloadAfterShow
        )
    }

    fun showLoading() {
        // runOnUiThread lets any thread call this; the isShowing check keeps an already visible
        // dialog from being shown again.
        runOnUiThread {
            if (!loadingDialog.isShowing) {
                loadingDialog.show()
            }
        }
    }

    fun dismissLoading() {
        runOnUiThread {
            // Dismisses only when visible, so a call without an earlier showLoading does nothing.
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * The root of the returned binding becomes the content view; initViewModel gives the class
     * that the provider creates or reuses.
     */
    protected abstract fun setViewBinding(): VB
    protected abstract fun initViewModel(): Class<VM>
    protected abstract fun initView()
    protected abstract fun dataObserver()

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the network callback does not outlive the
        // activity.
        networkCallback?.unregister()
    }
}
