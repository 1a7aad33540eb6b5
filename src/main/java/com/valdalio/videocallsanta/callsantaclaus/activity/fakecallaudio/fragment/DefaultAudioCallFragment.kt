/*
 * Shows an incoming audio call for the FakeCall passed in its arguments: it loops a ringtone,
 * shows the caller's name, number and avatar, and waits for answer or deny. Denying opens the
 * end-call screen, and answering either opens the video call screen or switches this view to an
 * in-call state. The in-call state plays the call's sound once and starts an elapsed-time clock. A
 * single MediaPlayer and CountDownTimer are shared by these steps and released in onDestroy.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.bumptech.glide.Glide
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.endcall.EndCallActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.FakeCallAudioActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.FakeCallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseFragment
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.databinding.FragmentDefaultAudioCallBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

class DefaultAudioCallFragment : BaseFragment<FragmentDefaultAudioCallBinding>() {

    override fun getViewBinding(): FragmentDefaultAudioCallBinding {
        return FragmentDefaultAudioCallBinding.inflate(layoutInflater)
    }

    private var fakeCall: FakeCall? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast expects the arguments to have been built by newInstance; an absent entry cannot
        // be cast to the non-null FakeCall type.
        fakeCall = arguments?.getSerializable(SystemUtil.DATA_FAKE_CALL) as FakeCall
        binding.tvName.isSelected = true
        binding.ivAgree.tap {
            // Elvis binds tighter than ==, so this reads (type ?: 0) == 0. A missing call or type
            // 0 goes to the video screen, and any other type is answered in place.
            if (fakeCall?.type ?: 0 == 0) {
                val intent =
                    Intent(requireActivity(), FakeCallVideoActivity::class.java)
                intent.putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
                startActivity(intent)
                requireActivity().finish()
            } else {
                // Answering in place hides the answer controls and shows the in-call actions. It
                // then asks the host FakeCallAudioActivity to stop flashing and vibrating and to
                // end its own call timer.
                binding.llMoreAction.visibility = View.VISIBLE
                binding.ivAgree.visibility = View.GONE
                binding.tvLabelAnswer.visibility = View.GONE
                binding.ivUpward.visibility = View.GONE
                binding.vEmpty.visibility = View.GONE
                (requireActivity() as FakeCallAudioActivity).stopFlashAndVibration()
                (requireActivity() as FakeCallAudioActivity).finishTimeCall()
                // Passing false plays the call's sound once instead of looping it like the
                // ringtone, and it replaces the ringtone in the shared player.
                play(fakeCall?.sound ?: "", false)
                textTimeCall()
            }
        }
        binding.ivDeny.tap {
            // Denying bumps the stored open-app count and sets CallVideoActivity.rate before
            // handing the call to EndCallActivity.
            SharePrefUtils.increaseCountOpenApp(requireContext())
            CallVideoActivity.rate = true
            val intent = Intent(requireActivity(), EndCallActivity::class.java)
            intent.putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
            startActivity(intent)
            requireActivity().finish()
        }

        binding.tvName.text = fakeCall?.name ?: ""
        binding.tvPhone.text = fakeCall?.phone ?: ""
        // Only an empty string skips the image load.
        if (fakeCall?.avatar != "") Glide.with(requireActivity()).load(fakeCall?.avatar)
            .into(binding.imgAvatar)
        // The ringtone loops until an answer or onDestroy replaces or releases the player.
        play(fakeCall?.ringtone ?: "")
    }

    companion object {
        /**
         * The FakeCall is stored as a Serializable argument so that the fragment can rebuild it
         * from the Bundle when it is recreated.
         */
        fun newInstance(fakeCall: FakeCall): DefaultAudioCallFragment {
            val args = Bundle()
            val fragment = DefaultAudioCallFragment()
            args.putSerializable(SystemUtil.DATA_FAKE_CALL, fakeCall)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds at most one player: each play call stops and releases the previous one before creating
     * the next.
     */
    var mediaPlayer: MediaPlayer? = null
    // An empty uri plays the bundled default ringtone from assets
    private fun play(uri: String, isLoop: Boolean = true) {
        if (uri != "") {
            try {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer?.stop()
                }
                mediaPlayer?.release()
                // MediaPlayer.create returns null when the uri cannot be prepared, and the safe
                // calls after it then do nothing.
                mediaPlayer = MediaPlayer.create(requireContext(), Uri.parse(uri))
                mediaPlayer?.isLooping = isLoop
                mediaPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer?.stop()
                }
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer()
                mediaPlayer?.reset()
                // An asset packed in the APK is read through its descriptor using its start offset
                // and length; the player keeps its own reference, so closing here is done before
                // prepare.
                val assetFileDescriptor = requireActivity().assets.openFd("ringtone/call.mp3")
                mediaPlayer?.setDataSource(
                    assetFileDescriptor.fileDescriptor,
                    assetFileDescriptor.startOffset,
                    assetFileDescriptor.length
                )
                assetFileDescriptor.close()
                mediaPlayer?.prepare()
                mediaPlayer?.isLooping = isLoop
                mediaPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * The field is not cleared, so the released player stays referenced.
     */
    private fun stopMusic() {
        mediaPlayer?.pause()
        mediaPlayer?.stop()
        mediaPlayer?.release()
    }

    /**
     * Accumulated call time in milliseconds, advanced by 1000 on each tick and never reset.
     */
    var time = 0L
    @SuppressLint("SetTextI18n")
    fun textTimeCall() {
        binding.tvTime.text = "00:00"
        // Long.MAX_VALUE makes the countdown act as an open-ended one-second ticker, so onFinish
        // is never reached in practice.
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000L) {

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

    private fun formatTime(millis: Long): String {
        // Hours are dropped. For example, 75000 ms gives 01:15, and 3661000 ms gives 01:01.
        val seconds = (millis / 1000) % 60
        val minutes = (millis / (1000 * 60)) % 60
        val formattedSeconds = String.format("%02d", seconds)
        val formattedMinutes = String.format("%02d", minutes)
        return "$formattedMinutes:$formattedSeconds"
    }

    private var countDownTimer: CountDownTimer? = null
    /**
     * The timer is cancelled first so that no later tick writes to the binding. Errors from
     * stopping the player are printed rather than thrown, so super.onDestroy still runs.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        try {
            stopMusic()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }
}
