/*
 * Lists callable Santa entries mixed with native ad rows and reports a tapped Santa through
 * onClickSanta. layout picks a row's layout from isAdsNative, and that layout id serves as the
 * view type that viewHolder matches to choose a holder. The adapter holds a single NativeAd, set
 * through setNativeAd and shown by ad rows after a short delay; it is destroyed once the last list
 * position binds as an ad row.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.select.select_santa

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.amazic.library.ads.admob.Admob
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.base.BaseAdapter
import com.valdalio.videocallsanta.callsantaclaus.base.BaseViewHolder
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemAdsSantaBinding
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemSelectBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.gone
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class SelectSantaAdapter(
    private val activity: AppCompatActivity,
    private val onClickSanta: (CallModel) -> Unit
) :
    BaseAdapter<CallModel, BaseViewHolder<CallModel, *>>() {

    /**
     * Shared by every ad row; null until setNativeAd supplies one, and null again after the
     * last-position ad row releases it.
     */
    private var nativeItemSelectSanta: NativeAd? = null

    /**
     * Rebinds all rows so that ad rows already on screen can pick up the new ad.
     */
    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeItemSelectSanta = nativeAd
        notifyDataSetChanged()
    }

    override fun viewHolder(viewType: Int, parent: ViewGroup): BaseViewHolder<CallModel, *> {
        return if (viewType == R.layout.item_ads_santa) {
            AdsNativeVH(
                ItemAdsSantaBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            SelectSantaVH(
                ItemSelectBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    inner class AdsNativeVH(binding: ItemAdsSantaBinding) :
        BaseViewHolder<CallModel, ItemAdsSantaBinding>(binding) {
        override fun bindData(data: CallModel, position: Int) {
            super.bindData(data, position)
            // A shimmer placeholder is shown at once; after 200 ms on the main thread the ad view
            // replaces it, but only if the Admob condition for native_item_select_santa holds and
            // an ad is present, otherwise the shimmer stays.
            val adView = LayoutInflater.from(context).inflate(R.layout.ads_native_select_santan, null) as NativeAdView
            binding.frAds.removeAllViews()
            val shimmer = LayoutInflater.from(context).inflate(R.layout.shimer_native_select_santan, null)
            binding.frAds.addView(shimmer)
            Handler(Looper.getMainLooper()).postDelayed({
                if (Admob.getInstance()
                        .checkCondition(context, "native_item_select_santa")
                ) {
                    if (nativeItemSelectSanta != null) {
                        binding.frAds.removeAllViews()
                        binding.frAds.addView(adView)
                        Admob.getInstance().populateNativeAdView(nativeItemSelectSanta, adView)
                        // When the ad row is the final item, the ad is destroyed and cleared after
                        // it is populated, so ad rows bound later keep only the shimmer until
                        // setNativeAd is called again.
                        if (position == listData.size - 1) {
                            nativeItemSelectSanta?.destroy()
                            nativeItemSelectSanta = null
                        }
                    }
                }
            }, 200)
        }
    }

    inner class SelectSantaVH(binding: ItemSelectBinding) :
        BaseViewHolder<CallModel, ItemSelectBinding>(binding) {
        override fun bindData(data: CallModel, position: Int) {
            super.bindData(data, position)
            binding.tvName.text = data.name
            // The reward badge shows only for entries whose reward has not been viewed yet, and
            // only while the reward_select_santa condition holds.
            binding.adsView.visibility = if (!data.isViewedReward && Admob.getInstance()
                    .checkCondition(context, "reward_select_santa")
            ) View.VISIBLE else View.GONE

            // The loading indicator is hidden on both success and failure; returning false leaves
            // Glide to apply the result or error to imgAvatar itself.
            Glide.with(context).load(data.avatar).addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.pbLoading.gone()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.pbLoading.gone()
                    return false
                }
            }).into(binding.imgAvatar)
        }

        /**
         * The base click handling runs first, then the tapped entry is passed to the constructor
         * callback.
         */
        override fun onItemClickListener(data: CallModel) {
            super.onItemClickListener(data)
            onClickSanta(data)
        }
    }

    override fun layout(position: Int): Int {
        return if (listData[position].isAdsNative) {
            R.layout.item_ads_santa
        } else {
            R.layout.item_select
        }
    }
}
