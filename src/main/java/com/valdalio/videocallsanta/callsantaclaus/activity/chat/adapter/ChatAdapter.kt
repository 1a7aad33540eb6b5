/*
 * Renders a chat history from Chat records and picks one of two row layouts per item by Chat.type.
 * getItemViewType returns that type, and onCreateViewHolder turns 0 into an AnswerViewHolder and
 * every other value into a QuestionViewHolder. onBindViewHolder repeats the same test so that its
 * casts match the holder created. Only question rows forward taps to listener.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.chat.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.database.chat.Chat
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemMessenger1Binding
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemMessenger2Binding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener

import java.text.SimpleDateFormat
import java.util.Date

class ChatAdapter(
    private val context: Context,
    val listener: Listener,
    var list: List<Chat>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is Chat.type as returned by getItemViewType, so a type of 2 or -1 still gets
        // the item_messenger_2 layout.
        if (viewType == 0){
            val binding = ItemMessenger1Binding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_messenger_1, parent, false)
            )
            return AnswerViewHolder(binding)
        } else {
            val binding = ItemMessenger2Binding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_messenger_2, parent, false)
            )
            return QuestionViewHolder(binding)
        }

    }

    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This must test type exactly as onCreateViewHolder does, because a different rule would
        // cast a holder to the wrong class and throw ClassCastException.
        if (list[position].type == 0){
            (holder as AnswerViewHolder).bind(list[position], context)
        } else {
            (holder as QuestionViewHolder).bind(list[position], context)
            holder.binding.root.setOnClickListener {
                listener.onClick(position)
            }
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    class AnswerViewHolder(val binding: ItemMessenger1Binding) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SimpleDateFormat")
        fun bind(chat: Chat, context: Context) {
            // messenger is a string resource id, not message text.
            binding.tvMess.text = context.getString(chat.messenger)
            // time is read as epoch milliseconds and shown on a 12-hour clock in the device's
            // default zone and locale. For example, 13:05 local time becomes 01:05 PM in English.
            binding.tvTime.text = SimpleDateFormat("hh:mm a").format(Date(chat.time))
        }

    }

    class QuestionViewHolder(val binding: ItemMessenger2Binding) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SimpleDateFormat")
        fun bind(chat: Chat, context: Context) {
            binding.tvMess.text = context.getString(chat.messenger)
            binding.tvTime.text = SimpleDateFormat("hh:mm a").format(Date(chat.time))
        }

    }
}
