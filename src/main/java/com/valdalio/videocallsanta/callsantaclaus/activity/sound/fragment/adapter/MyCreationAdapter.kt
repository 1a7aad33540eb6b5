/*
 * Lists the user's own sounds in one of two modes, chosen by onLongClick. In normal mode, a tap
 * selects a row and toggles its playback the same way the device sound list does, a long press is
 * reported to the listener, and the more button opens a rename/delete popup. In selection mode, a
 * tap is only forwarded to listener.onClickByLong, and each row shows a check icon in place of the
 * more controls. onLongClick is read only while a row is bound, so changing it affects only rows
 * that are bound afterwards.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.sound.fragment.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.model.SoundModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemAdsLetterBinding
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemSoundMyCreationBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener

class MyCreationAdapter(
    private val context: Context,
    val listener: Listener,
    var list: MutableList<SoundModel>,
    var itemSelect: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_1 = 1
        private const val VIEW_TYPE_2 = 2

    }

    /**
     * Picks the mode for each bind: false gives playback and popup handling, true gives check-mark
     * selection.
     */
    var onLongClick = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_1) return ViewHolder(
            ItemSoundMyCreationBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_sound_my_creation, parent, false)
            )
        ) else return AdsViewHolder(
            ItemAdsLetterBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_ads_letter, parent, false)
            )
        )

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == VIEW_TYPE_1) {
            holder as ViewHolder
            holder.bind(list[position], onLongClick)
            // In selection mode, this handler makes no change to checkPlay, checkSelect or
            // itemSelect here; reacting to the tap is left to onClickByLong.
            if (onLongClick) {
                holder.binding.root.setOnClickListener {
                    listener.onClickByLong(position)
                }
            } else {
                holder.binding.root.setOnClickListener {
                    // These three branches are: switch to another row, make the first selection,
                    // or toggle the selected row. Example: itemSelect -1, tap row 3. Row 3 plays
                    // and becomes selected, and itemSelect becomes 3.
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
                        // When the tapped row is already selected, a paused row resumes through
                        // resumeMusic instead of starting again through playSound.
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
                // The long press only reports the bound position. Returning false leaves the event
                // unconsumed.
                holder.binding.root.setOnLongClickListener {
                    listener.onLongClick(position)
                    false
                }
                holder.binding.imgMore.setOnClickListener {
                    // getLocationOnScreen fills the array with the button's screen x at index 0
                    // and y at index 1.
                    val location = IntArray(2).apply {
                        it.getLocationOnScreen(this)
                    }

                    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    // The popup is inflated with no parent, so its size comes from the
                    // WRAP_CONTENT values passed to PopupWindow.
                    val popupView = inflater.inflate(R.layout.pw_set_sound, null)
                    val popupWindow = PopupWindow(
                        popupView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        true // Đặt đúng tham số là focusable
                    )

                    // This shifts the popup left by half the width difference to center it over
                    // the button. Example: popup 300 px, button 100 px at x = 500 gives x = 500 -
                    // 100 = 400. The popup is not laid out yet, so its width is measured.
                    popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val widthDiff = popupView.measuredWidth - it.width
                    val x = location[0] - widthDiff / 2
                    // Using the button's own top for y places the popup's top edge level with the
                    // button instead of below it.
                    val y = location[1]

                    popupWindow.elevation = 10.0f
                    // With NO_GRAVITY, x and y are taken as the popup's top-left corner.
                    popupWindow.showAtLocation(it, Gravity.NO_GRAVITY, x, y)

                    val linearRename = popupView.findViewById<LinearLayout>(R.id.rootRename)
                    val linearDelete = popupView.findViewById<LinearLayout>(R.id.rootDelete)

                    val tvRename = popupView.findViewById<TextView>(R.id.tv_rename_sound)
                    val tvDelete = popupView.findViewById<TextView>(R.id.tv_delete_sound)

                    tvRename.isSelected = true
                    tvDelete.isSelected = true

                    // Rename and delete pass the position captured at bind time, then close the
                    // popup.
                    linearRename.setOnClickListener {
                        listener.onChange(position)
                        popupWindow.dismiss()
                    }
                    linearDelete.setOnClickListener {
                        listener.onDelete(position)
                        popupWindow.dismiss()
                    }

                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Always the sound-row type, so AdsViewHolder is never created.
     */
    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_1
    }

    class ViewHolder(val binding: ItemSoundMyCreationBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * In selection mode, the check icon reflects checkSelect, the more controls are hidden,
         * and the play icon is left unchanged. In normal mode, the play icon follows checkPlay and
         * the check icon is hidden. Both modes set the background and name so that recycled views
         * stay correct.
         */
        fun bind(soundModel: SoundModel, onLongClick: Boolean) {
            if (onLongClick) {
                if (soundModel.checkSelect) {
                    binding.imgCheck.setImageResource(R.drawable.ic_check_my_creation)
                } else binding.imgCheck.setImageResource(R.drawable.ic_check_my_creation2)
                binding.imgCheck.isVisible = true
                binding.imgMore.isVisible = false
                binding.tvLabelMore.isVisible = false
                binding.tvName.text = soundModel.fileName
                if (soundModel.checkSelect) binding.root.setBackgroundResource(R.drawable.bg_item_ringtone_and_sound_select)
                else binding.root.setBackgroundResource(R.drawable.bg_item_ringtone_and_sound_un_select)
            } else {
                if (soundModel.checkPlay) {
                    binding.imgPlayAndPause.setImageResource(R.drawable.ic_pause)
                } else binding.imgPlayAndPause.setImageResource(R.drawable.ic_play)

                if (soundModel.checkSelect) binding.root.setBackgroundResource(R.drawable.bg_item_ringtone_and_sound_select)
                else binding.root.setBackgroundResource(R.drawable.bg_item_ringtone_and_sound_un_select)

                binding.imgCheck.isVisible = false
                binding.imgMore.isVisible = true
                binding.tvLabelMore.isVisible = true
                binding.tvName.text = soundModel.fileName
            }
        }
    }

    class AdsViewHolder(val binding: ItemAdsLetterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(context: Context, position: Int) {

        }
    }

}
