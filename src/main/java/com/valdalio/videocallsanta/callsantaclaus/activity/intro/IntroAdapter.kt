/*
 * Supplies the onboarding pages to the ViewPager2 and picks a text-and-image holder or a
 * full-screen native ad holder from the ordinal of each IntroModel's type. Creating the adapter
 * starts loading the native_full ad. When the ad arrives it is stored in nativeAd and page 2 is
 * rebound so the ad view gets filled in. The close button on the ad page calls the onClickCloseAds
 * lambda supplied by the activity.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.intro

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.amazic.library.ads.admob.Admob
import com.amazic.library.ads.admob.AdmobApi
import com.amazic.library.ads.callback.NativeCallback
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemIntroAdsNativeBinding
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemIntroBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class IntroAdapter(
    private val activity: AppCompatActivity,
    private val list: List<IntroModel> = listOf(),
    private val onClickCloseAds: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until the load callback fires; while it is null the ad page binds without an ad
     * view.
     */
    private var nativeAd: NativeAd? = null

    init {
        loadNative()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types are IntroType ordinals, matching getItemViewType, and any other value throws.
        return if (viewType == IntroType.DEFAULT.ordinal) {
            val binding = ItemIntroBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            IntroDefaultVH(binding)
        } else if (viewType == IntroType.ADS.ordinal) {
            val binding = ItemIntroAdsNativeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            IntroAdsNativeVH(binding)
        } else {
            throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int) = list[position].type.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        when (holder.itemViewType) {
            IntroType.DEFAULT.ordinal -> {
                val itemHolder = holder as IntroDefaultVH
                itemHolder.binding.ivIntro.setImageResource(item.image)
                itemHolder.binding.tvTitle.setText(item.title)
                itemHolder.binding.tvContent.setText(item.content)
            }
            IntroType.ADS.ordinal -> {
                val itemHolder = holder as IntroAdsNativeVH
                if (nativeAd != null) {
                    val adView = LayoutInflater.from(activity).inflate(R.layout.ads_native_intro_full_screen, null) as NativeAdView
                    // Existing children are removed first so that a rebind after notifyItemChanged
                    // does not stack a second ad view.
                    itemHolder.binding.frAds.removeAllViews()
                    itemHolder.binding.frAds.addView(adView)
                    Admob.getInstance().populateNativeAdView(nativeAd, adView)
                }
                itemHolder.binding.ivCloseAds.tap {
                    onClickCloseAds.invoke()
                }
            }
        }
    }

    private fun loadNative() {
        if (Admob.getInstance().checkCondition(activity, "native_full")) {
            Admob.getInstance().loadNativeAds(
                activity,
                AdmobApi.getInstance().getListIDByName("native_full"),
                object : NativeCallback() {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        this@IntroAdapter.nativeAd = nativeAd
                        // Index 2 is hard-coded to match where initData inserts the ad page.
                        notifyItemChanged(2)
                    }
                },
                "native_full"
            )
        }
    }

    inner class IntroDefaultVH(val binding: ItemIntroBinding) : RecyclerView.ViewHolder(binding.root)
    inner class IntroAdsNativeVH(val binding: ItemIntroAdsNativeBinding) : RecyclerView.ViewHolder(binding.root)
}
