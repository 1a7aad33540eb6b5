/*
 * Lists TimeCall options, each showing its time label and a check or uncheck icon taken from
 * isChecked. A row tap runs select, which clears every flag, checks the tapped position and
 * rebinds all rows, then passes the position to the listener. The flags live on the TimeCall
 * objects in mList, so the selection survives rebinding, and after any tap exactly one item is
 * checked.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.createfakecall.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.createfakecall.model.TimeCall
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemEndCallAfterBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener

class EndCallAfterAdapter(
    val context: Context,
    var mList: List<TimeCall>,
    var listener: Listener
) :
    RecyclerView.Adapter<EndCallAfterAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemEndCallAfterBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemEndCallAfterBinding = ItemEndCallAfterBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = mList[position]
        holder.binding.tvTime.text = itemData.time
        holder.itemView.setOnClickListener {
            // select runs before the listener, so the listener already sees the new isChecked
            // state.
            select(position)
            listener.onClick(position)
        }

        if (itemData.isChecked) holder.binding.ivCheck.setImageResource(R.drawable.ic_check)
        else holder.binding.ivCheck.setImageResource(R.drawable.ic_uncheck)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun select(position: Int) {
        for (itemData in mList) itemData.isChecked = false
        mList[position].isChecked = true
        notifyDataSetChanged()
    }


}
