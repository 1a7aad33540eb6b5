/*
 * Shows ThemeFakeModel items as theme images in a RecyclerView, with a selection marker on the
 * item whose checkSelect is true. Type 0 items load their image from a path under
 * RetrofitClient.BASE_URL + "app/", and other types use the theme string as given. A tap first
 * calls listener.onClick with the position. Then select clears every flag, sets the tapped one and
 * rebinds all rows.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.themefakecall.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.themefakecall.api.RetrofitClient
import com.valdalio.videocallsanta.callsantaclaus.database.theme.ThemeFakeModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemAdsLetterBinding
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemThemeFakeBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener

/**
 * select changes checkSelect on the shared model objects in place, so any other holder of the same
 * list sees the new selection.
 */
class ThemeFakeAdapter(
    private val context: Context,
    val listener: Listener,
    var list: List<ThemeFakeModel>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_THEME = 1
        private const val VIEW_TYPE_ADS = 2
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than VIEW_TYPE_THEME is inflated as the ads row.
        return if (viewType == VIEW_TYPE_THEME) {
            val view =
                ItemThemeFakeBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_theme_fake, parent, false)
                )
            ViewHolder(view)
        } else {
            val view = ItemAdsLetterBinding.bind(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_ads_letter, parent, false)
            )
            AdsViewHolder(view)
        }
    }

    class ViewHolder(val binding: ItemThemeFakeBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(context: Context, themeFakeModel: ThemeFakeModel) {
            // A theme of "a.png" with type 0 loads BASE_URL + "app/a.png". The placeholder shows
            // until Glide finishes or if the load fails.
            if (themeFakeModel.type == 0) {
                Glide.with(context)
                    .load(RetrofitClient.BASE_URL + "app/" + themeFakeModel.theme)
                    .placeholder(R.drawable.theme_default)
                    .into(binding.imgTheme)
            } else {
                Glide.with(context)
                    .load(themeFakeModel.theme)
                    .placeholder(R.drawable.theme_default)
                    .into(binding.imgTheme)
            }
            // Both branches set visibility because holders are recycled. Without the GONE branch,
            // a reused row would keep the previous row's marker.
            if (themeFakeModel.checkSelect) {
                binding.imgThemeSelect.visibility = View.VISIBLE
                binding.imgThemeSelect2.visibility = View.VISIBLE
            } else {
                binding.imgThemeSelect.visibility = View.GONE
                binding.imgThemeSelect2.visibility = View.GONE
            }
        }
    }

    class AdsViewHolder(val binding: ItemAdsLetterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(context: Context, position: Int) {
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_THEME -> {
                val viewHolder = holder as ViewHolder
                viewHolder.bind(context, list[position])
                // The position is captured at bind time, and the full refresh in select rebinds
                // the rows so it stays current. listener.onClick runs before the flags change, so
                // it still sees the previous selection.
                viewHolder.binding.root.setOnClickListener {
                    listener.onClick(position)
                    select(position)
                }
            }
        }
    }

    /**
     * Clearing every flag before setting one keeps at most one item selected. For three items,
     * select(1) gives false, true, false. A position outside the list throws
     * IndexOutOfBoundsException after the flags are already cleared.
     */
    fun select(position: Int) {
        for (i in list.indices) {
            list[i].checkSelect = false
        }
        list[position].checkSelect = true
        // A full refresh is used because both the old and the new selected rows need rebinding.
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Every row is a theme row, so creation and binding always take the VIEW_TYPE_THEME path.
     */
    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_THEME
    }


}
