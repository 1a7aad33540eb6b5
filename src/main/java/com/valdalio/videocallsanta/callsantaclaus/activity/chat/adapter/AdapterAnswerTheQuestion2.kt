/*
 * Works like AdapterAnswerTheQuestion but uses the item_question_answer2 layout. Each row is
 * inflated in onCreateViewHolder and filled by ViewHolder.bind, and a tap calls listener.onClick
 * with the row index. The bind step also puts the text view into the selected state before setting
 * its text and background.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.chat.model.QuestionAnswer
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemQuestionAnswer2Binding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener

class AdapterAnswerTheQuestion2(
    private val context: Context,
    val listener: Listener,
    var list: List<QuestionAnswer>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemQuestionAnswer2Binding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_question_answer2, parent, false)
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(list[position], context)
        // A new click handler is attached on each bind and captures this bind's position, so a
        // reused view never reports the index of a row it showed before.
        holder.binding.root.setOnClickListener {
            listener.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(val binding: ItemQuestionAnswer2Binding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(questionAnswer: QuestionAnswer, context: Context) {
            // This is set on every bind because recycled views come back with whatever state they
            // last had, so any selected-state styling in the layout shows on every row.
            binding.tvMess.isSelected = true
            binding.tvMess.text = context.getString(questionAnswer.question)
            // Types 1 to 5 map to the background with the matching number. Anything else, such as
            // 0 or 7, uses bg_question_answer_1.
            when (questionAnswer.type) {
                1 -> binding.tvMess.setBackgroundResource(R.drawable.bg_question_answer_1)
                2 -> binding.tvMess.setBackgroundResource(R.drawable.bg_question_answer_2)
                3 -> binding.tvMess.setBackgroundResource(R.drawable.bg_question_answer_3)
                4 -> binding.tvMess.setBackgroundResource(R.drawable.bg_question_answer_4)
                5 -> binding.tvMess.setBackgroundResource(R.drawable.bg_question_answer_5)
                else -> binding.tvMess.setBackgroundResource(R.drawable.bg_question_answer_1)
            }
        }
    }
}
