/*
 * Shows an incoming audio call screen for one FakeCall passed in as a fragment argument, and plays
 * its ringtone on a loop as soon as the view is created. Answering either hands off to the video
 * call activity (type 0 or null) or switches this screen to its in-call layout, plays the call
 * sound once and starts an elapsed-time counter. Declining opens the end-call screen. Both paths
 * share the one mediaPlayer that play() replaces. onDestroy cancels the timer and releases that
 * player.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.bumptech.glide.Glide
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.endcall.EndCallActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.FakeCallAudioActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.FakeCallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseFragment
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.databinding.FragmentSamSungAudioCallBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

class SamSungAudioCallFragment : BaseFragment<FragmentSamSungAudioCallBinding>() {
    /**
     * Elapsed call time in milliseconds. It is raised by 1000 on each timer tick and never reset,
     * so it counts from zero only on the first answer.
     */
    var time = 0L

    companion object {
        /**
         * Stores the call under SystemUtil.DATA_FAKE_CALL, which is where onViewCreated reads it
         * back.
         */
        fun newInstance(fakeCall: FakeCall): SamSungAudioCallFragment {
            val fragment = SamSungAudioCallFragment()
            val bundle = Bundle()
            bundle.putSerializable(SystemUtil.DATA_FAKE_CALL, fakeCall)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var countDownTimer: CountDownTimer? = null

    override fun getViewBinding(): FragmentSamSungAudioCallBinding {
        return FragmentSamSungAudioCallBinding.inflate(layoutInflater)
    }

    private var fakeCall: FakeCall? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is to a non-null FakeCall, so the argument must be present, as newInstance
        // ensures.
        fakeCall = arguments?.getSerializable(SystemUtil.DATA_FAKE_CALL) as FakeCall

        binding.tvName.isSelected = true
        binding.ivAgree.tap {
            // Elvis binds tighter than ==, so a null type counts as 0 and takes the video path.
            if (fakeCall?.type ?: 0 == 0) {
                val intent = Intent(requireActivity(), FakeCallVideoActivity::class.java)
                intent.putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
                startActivity(intent)
                requireActivity().finish()
            } else {
                // The answer button and its label are hidden here, so this branch and textTimeCall
                // run at most once per screen.
                binding.llMoreAction.visibility = View.VISIBLE
                binding.ivAgree.visibility = View.GONE
                binding.root.findViewById<View>(R.id.tv_label_answer).visibility = View.GONE
                binding.vEmpty.visibility = View.GONE
                (requireActivity() as FakeCallAudioActivity).stopFlashAndVibration()
                (requireActivity() as FakeCallAudioActivity).finishTimeCall()
                // Plays without looping. An empty sound still falls back to the bundled ringtone
                // in play().
                play(fakeCall?.sound ?: "", false)
                textTimeCall()
            }
        }
        binding.ivDeny.tap {
            SharePrefUtils.increaseCountOpenApp(requireContext())
            CallVideoActivity.rate = true
            val intent = Intent(requireActivity(), EndCallActivity::class.java)
            intent.putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
            startActivity(intent)
            requireActivity().finish()
        }

        binding.tvName.text = fakeCall?.name ?: ""
        binding.tvPhone.text = fakeCall?.phone ?: ""
        play(fakeCall?.ringtone ?: "")
        // An empty avatar skips Glide and leaves whatever the layout shows.
        if (fakeCall?.avatar != "")
            Glide.with(requireActivity())
                .load(fakeCall?.avatar)
                .into(binding.imgAvatar)
    }

    var mediaPlayer: MediaPlayer? = null

    /**
     * Stops and releases any current player before building a new one, so the ringtone is cut off
     * when the call sound starts. A non-empty url goes through MediaPlayer.create. An empty one
     * loads the ringtone from assets. Any exception is only printed, and the screen carries on
     * silently.
     */
    private fun play(url: String, isLooping: Boolean = true) {
        if (url != "") {
            try {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                }
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer.create(requireContext(), Uri.parse(url))
                mediaPlayer?.isLooping = isLooping
                mediaPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // No sound given: fall back to the bundled ringtone
            try {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                }
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer()
                mediaPlayer!!.reset()
                val afd = requireActivity().assets.openFd("ringtone/call.mp3")
                mediaPlayer!!.setDataSource(
                    afd.fileDescriptor,
                    afd.startOffset,
                    afd.length
                )
                // The player was given the descriptor before this close, which is why the close
                // can come before prepare().
                afd.close()
                mediaPlayer!!.prepare()
                mediaPlayer?.isLooping = isLooping
                mediaPlayer!!.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun stopMusic() {
        mediaPlayer?.pause()
        mediaPlayer?.stop()
        mediaPlayer?.release()
    }

    fun textTimeCall() {
        binding.tvTime.text = "00:00"
        // Long.MAX_VALUE makes the timer in effect never finish. It counts up through time rather
        // than using millisUntilFinished.
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
               time += 1000
                updateUI(formatTime(time))
            }

            override fun onFinish() {

            }
        }
        countDownTimer?.start()
    }

    private fun updateUI(formattedTime: String) {
        binding.tvTime.text = formattedTime
    }

    /**
     * Minutes wrap at 60: time 75000 gives 75 s, which is "01:15", while 3600000 gives "00:00".
     */
    private fun formatTime(millis: Long): String {
        val second = (millis / 1000) % 60
        val minute = (millis / 1000 / 60) % 60
        val strSecond = String.format("%02d", second)
        val strMinute = String.format("%02d", minute)
        return "$strMinute:$strSecond"
    }

    override fun onDestroy() {
        // The timer is cancelled so no tick writes to the binding after the fragment is gone.
        countDownTimer?.cancel()
        super.onDestroy()
        stopMusic()
    }
}
