/*
 * Shows a list of sounds with one selectable row, turning row taps into play, pause and resume
 * calls on the listener. The adapter changes the checkPlay and checkSelect flags of the SoundModel
 * objects in list and redraws the affected rows, and ViewHolder.bind turns those flags into icons
 * and a background. itemSelect carries the selected index from tap to tap, with -1 meaning no row
 * is selected yet.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.ringtone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.model.SoundModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemAdsLetterBinding
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemRingtoneAndSoundBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener

class SetRingtoneAdapter(
    private val context: Context,
    val listener: Listener,
    var list: MutableList<SoundModel>,
    var itemSelect: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object{
        private const val VIEW_TYPE_1 = 1
        private const val VIEW_TYPE_2 = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_1) {
            return ViewHolder(
                ItemRingtoneAndSoundBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_ringtone_and_sound,
                        parent,
                        false
                    )
                )
            )
        } else {
            return AdsViewHolder(
                ItemAdsLetterBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_ads_letter, parent, false
                    )
                )
            )
        }
    }

    /**
     * Each bind attaches a fresh click listener that captures this position; the three branches
     * cover tapping a row other than the selected one, tapping with nothing selected, and tapping
     * the selected row again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_1) {
            (holder as ViewHolder).bind(list[position])
            holder.binding.root.setOnClickListener {
                // Example: itemSelect = 2 and row 5 is tapped; row 5's play state flips, row 2
                // loses both flags and is redrawn, row 5 is marked selected and itemSelect becomes
                // 5.
                if (itemSelect != position && itemSelect != -1) {

                    // this sound is not selected before, so change the state of sound
                    if (list[position].checkPlay) {
                        list[position].checkPlay = false
                        listener.pauseSound(list[position])
                    } else {
                        list[position].checkPlay = true
                        listener.playSound(list[position])
                    }
                    // set state for the sound being play before
                    list[itemSelect].checkPlay = false
                    list[itemSelect].checkSelect = false
                    notifyItemChanged(itemSelect)

                    // set state for sound being select
                    list[position].checkSelect = true
                    notifyItemChanged(position)
                    itemSelect = position
                } else if (itemSelect == -1) {
                    if (list[position].checkPlay) {
                        list[position].checkPlay = false
                        listener.pauseSound(list[position])
                    } else {
                        list[position].checkPlay = true
                        listener.playSound(list[position])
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
     * Always returns VIEW_TYPE_1, so onCreateViewHolder always takes its first branch and
     * onBindViewHolder always binds a sound row.
     */
    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_1
    }

    class ViewHolder(val binding: ItemRingtoneAndSoundBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Redraws the row from the model's flags alone: checkSelect picks the check icon and the
         * background, and checkPlay picks the pause or play icon.
         */
        fun bind(soundModel: SoundModel) {
            if (soundModel.checkSelect)
                binding.imgCheck.setImageResource(R.drawable.ic_check)
            else binding.imgCheck.setImageResource(R.drawable.ic_check2)

            if (soundModel.checkPlay)
                binding.imgPlayAndPause.setImageResource(R.drawable.ic_pause)
            else binding.imgPlayAndPause.setImageResource(R.drawable.ic_play)

            if (soundModel.checkSelect)
                binding.root.setBackgroundResource(R.drawable.bg_item_ringtone_and_sound_select)
            else binding.root.setBackgroundResource(R.drawable.bg_item_ringtone_and_sound_un_select)

            binding.tvName.text = soundModel.fileName
        }
    }

    class AdsViewHolder(val binding: ItemAdsLetterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(context: Context, position: Int) {

        }
    }
}
