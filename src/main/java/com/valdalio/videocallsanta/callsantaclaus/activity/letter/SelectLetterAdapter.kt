/*
 * Binds LetterModel rows to one of two layouts chosen by their type: themes show an image and an
 * apply button, and ad rows show a shimmer that a native ad replaces after 200 ms. One NativeAd
 * field, set by the activity through setNativeAd, feeds every ad row. After the row at position 4
 * is populated, that shared ad is destroyed and cleared, so ad rows bound later keep their shimmer
 * until a new ad arrives.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.letter

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.amazic.library.ads.admob.Admob
import com.bumptech.glide.Glide
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.base.BaseAdapter
import com.valdalio.videocallsanta.callsantaclaus.base.BaseViewHolder
import com.valdalio.videocallsanta.callsantaclaus.database.letter.LetterModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemAdsLetterBinding
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemSelectLetterBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class SelectLetterAdapter(
    private val activity: AppCompatActivity,
    private val onClickSelect: (LetterModel) -> Unit
) : BaseAdapter<LetterModel, BaseViewHolder<LetterModel, *>>() {

    /**
     * Shared by all ad rows; while it is null they show only the shimmer.
     */
    private var nativeItemSelectLetter :NativeAd? = null

    fun setNativeAd(nativeAd : NativeAd?){
        nativeItemSelectLetter = nativeAd
        // Rebinds every row, so each ad slot inflates again and reads the new value.
        notifyDataSetChanged()
    }

    /**
     * viewType is the layout id returned by layout(); any id other than item_select_letter gets
     * the ad holder.
     */
    override fun viewHolder(viewType: Int, parent: ViewGroup): BaseViewHolder<LetterModel, *> {
        return when (viewType) {
            R.layout.item_select_letter -> SelectLetterVH(
                ItemSelectLetterBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            else -> AdsNativeVH(
                ItemAdsLetterBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    override fun layout(position: Int): Int {
        // Only DEFAULT maps to the theme layout; every other type maps to the ad layout.
        return if (listData[position].type == LetterType.DEFAULT) {
            R.layout.item_select_letter
        } else {
            R.layout.item_ads_letter
        }
    }

    inner class SelectLetterVH(binding: ItemSelectLetterBinding) :
        BaseViewHolder<LetterModel, ItemSelectLetterBinding>(binding) {
        override fun bindData(data: LetterModel, position: Int) {
            super.bindData(data, position)
            Glide.with(context).load(data.image).into(binding.imgAvatar)
            binding.btnApply.tap {
                onClickSelect(data)
            }
            // Theme cards keep their adsView hidden.
            binding.adsView.visibility = View.GONE
        }
    }



    inner class AdsNativeVH(binding: ItemAdsLetterBinding) :
        BaseViewHolder<LetterModel, ItemAdsLetterBinding>(binding) {
        override fun bindData(data: LetterModel, position: Int) {
            super.bindData(data, position)
            // Recycled holders still contain the views of their last binding, so those views are
            // cleared first.
            binding.frAds.removeAllViews()
            val adView = LayoutInflater.from(context)
                .inflate(R.layout.ads_native_select_letter, null) as NativeAdView

            val shimmer = LayoutInflater.from(context).inflate(R.layout.shimer_native_select_letter, null)

            binding.frAds.addView(shimmer)
            // The field and checkCondition are read when the delayed runnable runs, not at bind
            // time. If either check fails, the shimmer stays.
            Handler(Looper.getMainLooper()).postDelayed({
                if (Admob.getInstance().checkCondition(context,"native_item_select_letter") && nativeItemSelectLetter != null) {
                    binding.frAds.removeAllViews()
                    binding.frAds.addView(adView)
                    Admob.getInstance().populateNativeAdView(nativeItemSelectLetter, adView)
                    // Clears the shared ad once position 4 is filled, so later bindings fall back
                    // to shimmer until setNativeAd supplies another ad.
                    if (position == 4){
                        nativeItemSelectLetter?.destroy()
                        nativeItemSelectLetter = null
                    }
                }
            },200)

        }
    }
}
