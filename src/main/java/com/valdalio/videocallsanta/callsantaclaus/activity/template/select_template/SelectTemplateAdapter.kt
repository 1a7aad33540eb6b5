/*
 * RecyclerView adapter over CallModel items that mixes template cards with native ad slots, using
 * the layout resource id as the view type and choosing it by isAdsNative. Template rows show the
 * name, load the avatar with Glide, show a reward badge and forward clicks to onClickTemplate. Ad
 * rows first show a shimmer placeholder, then 200 ms later swap in the single shared NativeAd if
 * one is set and the "native_item_select_santa" condition passes. setNativeAd replaces that shared
 * ad and rebinds every row.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.template.select_template

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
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

class SelectTemplateAdapter(
    private val activity: AppCompatActivity,
    private val onClickTemplate: (call: CallModel) -> Unit
) : BaseAdapter<CallModel, BaseViewHolder<CallModel, *>>() {

    /**
     * A single ad object is shared by all ad rows. It is null until setNativeAd is called and is
     * cleared again once the row at the last list position shows it.
     */
    private var nativeItemSelectSanta: NativeAd? = null
    fun setNativeAd(nativeAd: NativeAd?) {
        nativeItemSelectSanta = nativeAd
        // Rebinding the whole list lets ad rows that are still showing only the shimmer pick up
        // the new ad.
        notifyDataSetChanged()
    }

    override fun viewHolder(
        viewType: Int,
        parent: ViewGroup
    ): BaseViewHolder<CallModel, *> {
        // The viewType is the layout id returned by layout(), so any value other than item_select
        // gets an ad holder.
        return if (viewType == R.layout.item_select) {
            TemplateVH(ItemSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            AdsNativeVH(
                ItemAdsSantaBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    override fun layout(position: Int): Int {
        val isNative = listData[position].isAdsNative
        return if (!isNative) {
            R.layout.item_select
        } else {
            R.layout.item_ads_santa
        }
    }

    inner class TemplateVH(binding: ItemSelectBinding) :
        BaseViewHolder<CallModel, ItemSelectBinding>(binding) {
        override fun bindData(
            data: CallModel,
            position: Int
        ) {
            super.bindData(data, position)
            binding.tvName.text = data.name
            // The badge is visible only when the item has not been reward-viewed and the
            // "reward_select_santa" condition passes; either check failing hides it.
            binding.adsView.isVisible =
                !(data.isViewedReward
                        || !Admob.getInstance().checkCondition(activity, "reward_select_santa"))
            // Both callbacks hide the spinner and return false, so Glide still delivers the image,
            // or its failure handling, to imgAvatar itself.
            Glide.with(context).load(data.avatar).addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean
                ): Boolean {
                    binding.pbLoading.gone()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.pbLoading.gone()
                    return false
                }
            }).into(binding.imgAvatar)
        }

        override fun onItemClickListener(data: CallModel) {
            super.onItemClickListener(data)
            onClickTemplate.invoke(data)
        }
    }

    inner class AdsNativeVH(binding: ItemAdsSantaBinding) :
        BaseViewHolder<CallModel, ItemAdsSantaBinding>(binding) {
        override fun bindData(data: CallModel, position: Int) {
            super.bindData(data, position)
            // Holders are recycled, so views left by an earlier binding are cleared first.
            binding.frAds.removeAllViews()
            val adView = LayoutInflater.from(context)
                .inflate(R.layout.ads_native_select_santan, null) as NativeAdView
            val shimerView = LayoutInflater.from(context)
                .inflate(R.layout.shimer_native_select_santan, null)

            binding.frAds.addView(shimerView)

            // If after 200 ms there is no ad or the condition fails, the shimmer stays in place.
            Handler(Looper.getMainLooper()).postDelayed({
                if (Admob.getInstance()
                        .checkCondition(context, "native_item_select_santa") && nativeItemSelectSanta != null
                ) {
                    binding.frAds.removeAllViews()
                    binding.frAds.addView(adView)
                    Admob.getInstance().populateNativeAdView(nativeItemSelectSanta, adView)

                    // The ad is destroyed and cleared only when this ad row is the last item, so
                    // ad rows bound afterwards keep the shimmer until setNativeAd supplies a new
                    // ad.
                    if (position == listData.size - 1) {
                        nativeItemSelectSanta?.destroy()
                        nativeItemSelectSanta = null
                    }
                }
            }, 200)
        }
    }
}
