/*
 * Binds each FakeCall of list into an item row and fixes which click handlers the row gets from
 * the onLongClick flag read at bind time. That flag is read only in onBindViewHolder, so after
 * setOnLongClick the owner must rebind the rows before the new mode shows. Every callback passes
 * the position captured at bind time, not a position looked up when the tap happens, so changes to
 * list must be followed by a rebind. Row taps, long presses and the menu entries all go to the
 * single Listener, which owns the data changes.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.fragment.adapter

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
import com.bumptech.glide.Glide
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemFakeCallBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener

/**
 * The saved fake calls of one type. A tap goes to listener.onClick, a long press starts the
 * selection mode (listener.onLongClick), in which taps go to listener.onClickByLong and rows show
 * check marks; the "more" button opens the pw_fake_call popup with edit, rename and delete.
 */
class VideoAudioAdapter(
    private val context: Context,
    val listener: Listener,
    var list: MutableList<FakeCall>
) : RecyclerView.Adapter<VideoAudioAdapter.ViewHolder>() {

    /**
     * True while rows are being selected for deletion.
     */
    private var onLongClick = false

    /**
     * Only stores the flag; rows already on screen keep their old handlers and icons until they
     * are bound again.
     */
    fun setOnLongClick(onLongClick: Boolean) {
        this.onLongClick = onLongClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemFakeCallBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Handlers are set again on every bind, because a recycled row still carries the handlers of
     * the mode it was last bound in.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fakeCall = list[position]
        holder.bind(fakeCall, onLongClick)
        if (onLongClick) {
            holder.binding.root.setOnClickListener {
                listener.onClickByLong(position)
            }
            // Clearing the long-click handler means a long press during selection does nothing.
            holder.binding.root.setOnLongClickListener(null)
        } else {
            holder.binding.root.setOnClickListener {
                listener.onClick(position)
            }
            holder.binding.root.setOnLongClickListener {
                listener.onLongClick(position)
                true
            }
            // The more button gets its handler only in normal mode; in selection mode bind() hides
            // it, so an earlier handler cannot be tapped.
            holder.binding.imgMore.setOnClickListener {
                showMore(it, position)
            }
        }
    }

    private fun showMore(anchor: View, position: Int) {
        // The screen coordinates of the more button are taken so the popup's top-left corner lands
        // on the button's top-left.
        val location = IntArray(2).apply {
            anchor.getLocationOnScreen(this)
        }
        val popupView = LayoutInflater.from(context).inflate(R.layout.pw_fake_call, null)
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow.elevation = 10.0f
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1])

        popupView.findViewById<TextView>(R.id.tv_edit)?.isSelected = true
        popupView.findViewById<TextView>(R.id.tv_rename)?.isSelected = true
        popupView.findViewById<TextView>(R.id.tv_delete)?.isSelected = true
        // Each entry dismisses the popup before it calls the listener with the row's bound
        // position.
        popupView.findViewById<LinearLayout>(R.id.llEdit)?.setOnClickListener {
            popupWindow.dismiss()
            listener.edit(position)
        }
        popupView.findViewById<LinearLayout>(R.id.llRename)?.setOnClickListener {
            popupWindow.dismiss()
            listener.rename(position)
        }
        popupView.findViewById<LinearLayout>(R.id.llDelete)?.setOnClickListener {
            popupWindow.dismiss()
            listener.delete(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(val binding: ItemFakeCallBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The start time appears in whole seconds: 15000 ms shows call_me_after, then "15", then
         * the sec string.
         */
        fun bind(fakeCall: FakeCall, onLongClick: Boolean) {
            binding.tvName.text = fakeCall.name
            binding.tvPhone.text = fakeCall.phone
            binding.tvTime.text = if (fakeCall.timeStart == 0L) {
                context.getString(R.string.call_me_now)
            } else {
                context.getString(R.string.call_me_after) + " " + fakeCall.timeStart / 1000 + " " + context.getString(R.string.sec)
            }
            // An empty avatar sets the default image explicitly, so a recycled row does not keep
            // the previous call's picture.
            if (fakeCall.avatar != "") {
                Glide.with(context).load(fakeCall.avatar).into(binding.imgAvatar)
            } else {
                binding.imgAvatar.setImageResource(R.drawable.ic_avt_default)
            }
            // Each mode sets both icons, so a recycled row never shows the other mode's icon.
            binding.imgCheck.isVisible = onLongClick
            binding.imgMore.isVisible = !onLongClick
            binding.tvLabelMore.isVisible = !onLongClick
            // checkSelect picks the filled or the empty check icon.
            if (fakeCall.checkSelect) binding.imgCheck.setImageResource(R.drawable.ic_check_my_creation)
            else binding.imgCheck.setImageResource(R.drawable.ic_check_my_creation2)
        }
    }
}
