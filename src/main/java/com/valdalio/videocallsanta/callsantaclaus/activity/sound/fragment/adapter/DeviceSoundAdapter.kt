/*
 * Shows a list of sound rows where a tap selects a row and toggles its playback, while the
 * listener does the actual playing and pausing. State lives in each SoundModel's checkSelect and
 * checkPlay flags plus itemSelect, the index of the selected row or -1 when none is selected.
 * onBindViewHolder attaches a click handler that changes these flags, calls the listener and then
 * notifyItemChanged. That makes RecyclerView rebind the touched rows, and ViewHolder.bind redraws
 * their icons and background from the flags.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.sound.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.model.SoundModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemAdsLetterBinding
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemRingtoneAndSoundBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener

/**
 * The adapter changes list and itemSelect in place. A caller that passes -1 for itemSelect starts
 * with no row selected.
 */
class DeviceSoundAdapter(
    private val context: Context,
    val listener: Listener,
    var list: MutableList<SoundModel>,
    var itemSelect: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_1 = 1
        private const val VIEW_TYPE_2 = 2

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only viewType 1 gets the sound row. getItemViewType always returns 1, so AdsViewHolder
        // is never created here.
        if (viewType == VIEW_TYPE_1) {
            return ViewHolder(
                ItemRingtoneAndSoundBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_ringtone_and_sound, parent, false)
                )
            )
        } else return AdsViewHolder(
            ItemAdsLetterBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_ads_letter, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == VIEW_TYPE_1) {
            holder as ViewHolder
            holder.bind(list[position])
            // The handler keeps the position it was bound with, not a position looked up at tap
            // time.
            holder.binding.root.setOnClickListener {
                // A tap on a different row while another is selected. Example: itemSelect 2, tap
                // row 5 with checkPlay false. Row 5 starts through playSound, row 2 loses both
                // flags, both rows redraw, and itemSelect becomes 5. Row 2 gets no pauseSound
                // call; only its flags change.
                if (itemSelect != position && itemSelect != -1) {
                    if (list[position].checkPlay) {
                        list[position].checkPlay = false
                        listener.pauseSound(list[position])
                    } else {
                        list[position].checkPlay = true
                        listener.playSound(list[position], position)
                    }
                    list[itemSelect].checkPlay = false
                    list[itemSelect].checkSelect = false
                    notifyItemChanged(itemSelect)

                    list[position].checkSelect = true
                    notifyItemChanged(position)
                    itemSelect = position
                } else if (itemSelect == -1) {
                    if (list[position].checkPlay) {
                        list[position].checkPlay = false
                        listener.pauseSound(list[position])
                    } else {
                        list[position].checkPlay = true
                        listener.playSound(list[position], position)
                    }
                    list[position].checkSelect = true
                    notifyItemChanged(position)
                    itemSelect = position
                } else {
                    if (list[position].checkPlay) {
                        list[position].checkPlay = false
                        listener.pauseSound(list[position])
                    } else {
                        list[position].checkPlay = true
                        listener.resumeMusic(list[position])
                    }
                    list[position].checkSelect = true
                    notifyItemChanged(position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Every position returns the same type, so onCreateViewHolder always builds the sound row.
     */
    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_1
    }

    class ViewHolder(val binding: ItemRingtoneAndSoundBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Every visual state comes from the model's flags, so a recycled view never keeps the
         * icons or background of the row it showed before.
         */
        fun bind(soundModel: SoundModel) {
            if (soundModel.checkSelect) {
                binding.imgCheck.setImageResource(R.drawable.ic_check)
            } else binding.imgCheck.setImageResource(R.drawable.ic_check2)

            if (soundModel.checkPlay) {
                binding.imgPlayAndPause.setImageResource(R.drawable.ic_pause)
            } else binding.imgPlayAndPause.setImageResource(R.drawable.ic_play)

            if (soundModel.checkSelect) binding.root.setBackgroundResource(R.drawable.bg_item_ringtone_and_sound_select)
            else binding.root.setBackgroundResource(R.drawable.bg_item_ringtone_and_sound_un_select)


            binding.tvName.text = soundModel.fileName
        }
    }

    class AdsViewHolder(val binding: ItemAdsLetterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(context: Context, position: Int) {

        }
    }

}
