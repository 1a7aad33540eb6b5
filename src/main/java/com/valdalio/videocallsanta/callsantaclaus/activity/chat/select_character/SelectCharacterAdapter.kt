/*
 * Feeds a RecyclerView with CharacterModel items: rows flagged isAdsNative become native-ad slots,
 * and the rest are tappable character cards. layout picks the row layout from isAdsNative, and
 * viewHolder builds the matching holder from those same layout ids. One NativeAd, held by the
 * adapter, is shared by every ad row. setNativeAd stores it and rebinds the whole list, and each
 * ad row shows a shimmer placeholder first, then swaps in the ad after 200 ms. Taps on character
 * rows go to onClickItem.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.chat.select_character

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.amazic.library.ads.admob.Admob
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.base.BaseAdapter
import com.valdalio.videocallsanta.callsantaclaus.base.BaseViewHolder
import com.valdalio.videocallsanta.callsantaclaus.database.character.CharacterModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemAdsSantaBinding
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemSelectCharacterBinding
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class SelectCharacterAdapter(
    private val activity: AppCompatActivity,
    private val onClickItem: (CharacterModel) -> Unit
) : BaseAdapter<CharacterModel, BaseViewHolder<CharacterModel, *>>() {
    /**
     * One ad for the whole adapter: every AdsNativeVH reads this inner-class field, so all ad rows
     * populate from the same NativeAd until it is replaced or cleared.
     */
    private var nativeItemSelectCharacter: NativeAd? = null

    override fun viewHolder(viewType: Int, parent: ViewGroup): BaseViewHolder<CharacterModel, *> {
        // Any view type other than the character layout falls to the ad holder.
        return when (viewType) {
            R.layout.item_select_character -> {
                val binding: ItemSelectCharacterBinding = ItemSelectCharacterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SelectCharacterVH(binding)
            }
            else -> {
                val binding: ItemAdsSantaBinding = ItemAdsSantaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AdsNativeVH(binding)
            }
        }
    }

    /**
     * The returned layout id doubles as the view type that viewHolder switches on.
     */
    override fun layout(position: Int): Int = if (listData[position].isAdsNative)
        R.layout.item_ads_santa
    else
        R.layout.item_select_character

    inner class AdsNativeVH(binding: ItemAdsSantaBinding) : BaseViewHolder<CharacterModel, ItemAdsSantaBinding>(binding) {
        override fun bindData(data: CharacterModel, position: Int) {
            super.bindData(data, position)
            binding.frAds.removeAllViews()
            // The ad view is inflated on every bind but only attached if the delayed check below
            // passes; otherwise the shimmer stays.
            val viewAds: NativeAdView = LayoutInflater.from(context).inflate(R.layout.ads_native_select_santan, null) as NativeAdView
            val view: View = LayoutInflater.from(context).inflate(R.layout.shimer_native_select_santan, null)
            binding.frAds.addView(view)

            // Show the shimmer placeholder first, then swap in the native ad if one is available
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    // Both the "native_item_select_santa" condition and a loaded ad are required;
                    // with a null ad the row keeps its shimmer.
                    if (Admob.getInstance().checkCondition(context, "native_item_select_santa") && nativeItemSelectCharacter != null) {
                        binding.frAds.removeAllViews()
                        binding.frAds.addView(viewAds)
                        Admob.getInstance().populateNativeAdView(nativeItemSelectCharacter, viewAds)
                        // After the ad is shown at the last index it is destroyed and nulled, so
                        // later binds keep the shimmer until setNativeAd supplies a new ad.
                        if (position == listData.size - 1) {
                            nativeItemSelectCharacter?.destroy()
                            nativeItemSelectCharacter = null
                        }
                    }
                },
                200
            )
        }
    }

    inner class SelectCharacterVH(binding: ItemSelectCharacterBinding) : BaseViewHolder<CharacterModel, ItemSelectCharacterBinding>(binding) {
        override fun bindData(data: CharacterModel, position: Int) {
            super.bindData(data, position)

            binding.tvName.isSelected = true
            binding.tvName.text = data.name
            binding.imgAvatar.setImageResource(data.imgPreview)
            // The reward badge appears only for characters whose reward has not been viewed, and
            // only while the "reward_select_santa" condition passes.
            binding.adsView.visibility =
                if (!data.isViewedReward && Admob.getInstance().checkCondition(context, "reward_select_santa")) View.VISIBLE else View.GONE
        }

        override fun onItemClickListener(data: CharacterModel) {
            super.onItemClickListener(data)
            onClickItem.invoke(data)
        }
    }

    /**
     * Rebinds every row so ad rows pick up the new ad; passing null leaves ad rows on their
     * shimmer.
     */
    fun setNativeAd(nativeItemSelectCharacter: NativeAd?) {
        this.nativeItemSelectCharacter = nativeItemSelectCharacter
        notifyDataSetChanged()
    }
}
