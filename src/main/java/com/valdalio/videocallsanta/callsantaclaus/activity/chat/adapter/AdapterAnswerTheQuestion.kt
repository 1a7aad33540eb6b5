/*
 * Shows QuestionAnswer items as tappable rows in a RecyclerView. onCreateViewHolder inflates
 * item_question_answer for every row, and onBindViewHolder fills each row through ViewHolder.bind
 * and reports taps to listener with the row's index. list is read on every bind and by
 * getItemCount, so assigning a new list affects only rows bound afterwards.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.chat.model.QuestionAnswer
import com.valdalio.videocallsanta.callsantaclaus.databinding.ItemQuestionAnswerBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener

class AdapterAnswerTheQuestion(
    private val context: Context,
    val listener: Listener,
    var list: List<QuestionAnswer>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemQuestionAnswerBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_question_answer, parent, false)
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(list[position], context)
        // The click handler is replaced on every bind, so a recycled view reports the position it
        // was last bound to, never an index from an earlier bind.
        holder.binding.root.setOnClickListener {
            listener.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(val binding: ItemQuestionAnswerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(questionAnswer: QuestionAnswer, context: Context) {
            // question holds a string resource id, which is resolved through the adapter's
            // context.
            binding.tvMess.text = context.getString(questionAnswer.question)

            // type picks one of five backgrounds. For example, 3 gives bg_question_answer_3, while
            // 0, 6 or any other value falls back to bg_question_answer_1.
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
