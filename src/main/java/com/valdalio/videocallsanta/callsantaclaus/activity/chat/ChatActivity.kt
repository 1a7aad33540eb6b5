/*
 * Runs a canned-question chat in which each picked question is saved to the local database with
 * its paired answer and shown in a scrolling conversation. onCreate loads the stored chat rows
 * into one mutable list and hands it to the chat adapter. Two pickers, a horizontal RecyclerView
 * and a stack label view, index into the same question list, and each click appends two rows to
 * that shared list and scrolls to the end. The header name and avatar come from a CharacterModel
 * read through currentBundle(), and the back button finishes the activity only after the
 * interstitial callback.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.chat

import android.os.Bundle
import android.view.LayoutInflater
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazic.library.Utils.EventTrackingHelper
import com.amazic.library.ads.callback.InterCallback
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.chat.adapter.AdapterAnswerTheQuestion
import com.valdalio.videocallsanta.callsantaclaus.activity.chat.adapter.ChatAdapter
import com.valdalio.videocallsanta.callsantaclaus.activity.chat.model.QuestionAnswer
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.character.CharacterModel
import com.valdalio.videocallsanta.callsantaclaus.database.chat.Chat
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityChatBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener
import com.valdalio.videocallsanta.callsantaclaus.utils.currentBundle
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

class ChatActivity : BaseActivity<ActivityChatBinding>() {

    override fun setBinding(layoutInflater: LayoutInflater): ActivityChatBinding {
        return ActivityChatBinding.inflate(layoutInflater)
    }

    // System back is ignored; leaving goes through imgBack.
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTrackingHelper.logEvent(this, "Santa_chat_view")
        // The interstitial is loaded under the same key that the back button's showInter uses, so
        // it has the whole visit to become ready.
        loadInter("inter_back_chat")
        loadCollapseBanner("collap_chatletter")
        binding.imgBack.tap {
            showInter("inter_back_chat", object : InterCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    // finish runs only inside onNextAction, so the screen stays open until the ad
                    // flow reports that it is done.
                    finish()
                }
            }, false)
        }

        // Falls back to an empty ArrayList when the database or DAO is null. The click handlers
        // below append to this exact instance, which is also the list the chat adapter displays,
        // so it must stay the same object.
        val chatList: MutableList<Chat> = (Database.getInstance(this)?.chatDao()?.getAll() ?: ArrayList<Chat>()) as MutableList<Chat>
        // The listener overrides nothing, so tapping a chat row does nothing extra.
        val adapterChat = ChatAdapter(this@ChatActivity, object : Listener() {

        }, chatList)
        binding.rcvChat.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rcvChat.setHasFixedSize(true)
        binding.rcvChat.adapter = adapterChat

        // This guard stops a scroll to index -1 on an empty history. With 6 stored rows it scrolls
        // to position 5.
        if (chatList.size > 0) {
            binding.rcvChat.scrollToPosition(chatList.size - 1)
        }

        binding.rootMoti.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
            }

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
            }

            // Both settled states, start and end, re-scroll to the last message, because the
            // transition resizes the chat list. Other state ids are ignored.
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                if (currentId == R.id.end) {
                    if (chatList.size > 0) {
                        binding.rcvChat.scrollToPosition(chatList.size - 1)
                    }
                } else if (currentId == R.id.start) {
                    if (chatList.size > 0) {
                        binding.rcvChat.scrollToPosition(chatList.size - 1)
                    }
                }
            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
            }

        })

        // Holds 30 question/answer pairs whose third value runs from 1 to 5. The order in which
        // they are added here is the display order, and both pickers turn a click position into an
        // index in this list.
        val listAnswerTheQuestion = ArrayList<QuestionAnswer>()
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question1, R.string.answer1, 1))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question2, R.string.answer2, 2))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question3, R.string.answer3, 3))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question29, R.string.answer29, 4))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question4, R.string.answer4, 1))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question5, R.string.answer5, 5))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question19, R.string.answer19, 4))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question22, R.string.answer22, 3))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question17, R.string.answer17, 2))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question20, R.string.answer20, 1))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question15, R.string.answer15, 3))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question9, R.string.answer9, 4))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question10, R.string.answer10, 5))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question11, R.string.answer11, 5))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question12, R.string.answer12, 4))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question13, R.string.answer13, 3))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question14, R.string.answer14, 2))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question8, R.string.answer8, 1))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question16, R.string.answer16, 1))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question18, R.string.answer18, 2))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question21, R.string.answer21, 3))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question23, R.string.answer23, 4))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question24, R.string.answer24, 5))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question25, R.string.answer25, 5))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question26, R.string.answer26, 4))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question27, R.string.answer27, 3))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question28, R.string.answer28, 2))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question30, R.string.answer30, 1))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question31, R.string.answer31, 1))
        listAnswerTheQuestion.add(QuestionAnswer(R.string.question32, R.string.answer32, 2))

        // The activity is captured here because inside the anonymous Listener below, this refers
        // to the listener.
        val activity = this
        val questionAdapter = AdapterAnswerTheQuestion(this, object : Listener() {
            override fun onClick(position: Int) {
                EventTrackingHelper.logEvent(this@ChatActivity, "santa_sentence_click")
                super.onClick(position)
                // Question rows carry 1 in the second field and answer rows carry 0, and both pass
                // 0 as the first argument. Each row calls currentTimeMillis separately, so the
                // answer's time is never earlier than the question's.
                val question: Chat = Chat(0, 1, listAnswerTheQuestion[position].question, System.currentTimeMillis())
                val answer: Chat = Chat(0, 0, listAnswerTheQuestion[position].answer, System.currentTimeMillis())
                // Rows go to the database first and are then appended in memory. chatList is not
                // reloaded, so the in-memory copies keep the values they were built with.
                Database.getInstance(activity)?.chatDao()?.insert(question)
                Database.getInstance(activity)?.chatDao()?.insert(answer)
                chatList.add(question)
                chatList.add(answer)
                // The whole list is rebound. After two appends the last index is the size minus 1:
                // 4 rows become 6, so the scroll goes to position 5.
                adapterChat.notifyDataSetChanged()
                binding.rcvChat.smoothScrollToPosition(chatList.size - 1)
            }
        }, listAnswerTheQuestion)

        binding.rcvQuestion.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rcvQuestion.setHasFixedSize(true)
        binding.rcvQuestion.adapter = questionAdapter

        // The labels come from the same list, so a label index equals a question index, and this
        // handler repeats the RecyclerView click path step for step.
        binding.stackLabelView.setLabels(listAnswerTheQuestion)
        binding.stackLabelView.setOnLabelClickListener { index, _, _ ->
            EventTrackingHelper.logEvent(activity, "santa_sentence_click")
            val question: Chat = Chat(
                0, 1, listAnswerTheQuestion[index].question,
                System.currentTimeMillis()
            )
            val answer: Chat = Chat(
                0, 0, listAnswerTheQuestion[index].answer,
                System.currentTimeMillis()
            )
            Database.getInstance(activity)?.chatDao()?.insert(question)
            Database.getInstance(activity)?.chatDao()?.insert(answer)
            chatList.add(question)
            chatList.add(answer)
            adapterChat.notifyDataSetChanged()
            binding.rcvChat.smoothScrollToPosition(chatList.size - 1)
        }

        val bundle = currentBundle()
        // The safe cast yields null when the extra is missing or has another type. In that case
        // the name text is set to null and no avatar branch matches.
        val model = bundle?.getSerializable("CharacterModel") as? CharacterModel
        binding.tvName.text = model?.name

        // The names are compared as exact, case-sensitive strings. An unmatched name leaves
        // imageView23 showing whatever image the layout defines.
        when (model?.name) {
            "Mrs Claus" -> binding.imageView23.setImageResource(R.drawable.img_mrs_claus_online)
            "Reindeer" -> binding.imageView23.setImageResource(R.drawable.img_reindeer_online)
            "Santa Claus" -> binding.imageView23.setImageResource(R.drawable.img_santa_claus_online)
            "Snowman" -> binding.imageView23.setImageResource(R.drawable.img_snowman_online)
            "Snow Princess" -> binding.imageView23.setImageResource(R.drawable.img_snow_princess_online)
        }
    }
}
