/*
 * Shows a fake incoming audio call screen and plays a ringtone as soon as the view is created. The
 * FakeCall comes in through the fragment arguments set by newInstance and is passed on unchanged
 * in every intent. Accepting either hands off to FakeCallVideoActivity or switches the layout to
 * an in-call state, stops the host activity's flash and vibration, plays the call sound once and
 * starts a counter. Declining opens EndCallActivity. The timer and the media player are torn down
 * in onDestroy.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.endcall.EndCallActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.FakeCallAudioActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.FakeCallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseFragment
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.databinding.FragmentRealmeAudioCallBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

class RealmeAudioCallFragment : BaseFragment<FragmentRealmeAudioCallBinding>() {

    private var fakeCall: FakeCall? = null
    private var countDownTimer: CountDownTimer? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * Elapsed call time in milliseconds. Each timer tick adds 1000 to it, so the counter counts up
     * on its own and ignores millisUntilFinished.
     */
    var time = 0L

    companion object {
        fun newInstance(fakeCall: FakeCall): RealmeAudioCallFragment {
            val fragment = RealmeAudioCallFragment()
            val bundle = Bundle().apply {
                putSerializable(SystemUtil.DATA_FAKE_CALL, fakeCall)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getViewBinding(): FragmentRealmeAudioCallBinding {
        return FragmentRealmeAudioCallBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the FakeCall back under the same key that newInstance stored it with.
        fakeCall = (arguments?.getSerializable(SystemUtil.DATA_FAKE_CALL) as FakeCall)
        binding.tvName.isSelected = true
        binding.ivAgree.tap {
            // A null call or a null type counts as 0, so that case takes the video hand-off.
            if ((fakeCall?.type ?: 0) == 0) {
                startActivity(Intent(requireActivity(), FakeCallVideoActivity::class.java).apply {
                    putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
                })
                requireActivity().finish()
            } else {
                // From here the screen shows the in-call controls, and the deny button becomes the
                // hang-up button.
                binding.llMoreAction.visibility = View.VISIBLE
                binding.tvTime.visibility = View.VISIBLE
                binding.lnMuteAndMessage.visibility = View.GONE
                binding.vEmpty.visibility = View.GONE
                binding.llAgree.visibility = View.GONE
                binding.tvDecline.visibility = View.INVISIBLE
                binding.ivDeny.setImageResource(R.drawable.ic_decline_realme_2)
                (requireActivity() as FakeCallAudioActivity).stopFlashAndVibration()
                (requireActivity() as FakeCallAudioActivity).finishTimeCall()
                // The sound plays once because loop is false. An empty or missing sound falls back
                // to the bundled asset.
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
        // The ringtone loops until play replaces it on accept or onDestroy releases it.
        play(fakeCall?.ringtone ?: "", true)
    }

    /**
     * Keeps only one player alive by stopping and releasing the old one before building the new
     * one. Any failure is only printed, so the call screen stays up without sound.
     */
    private fun play(url: String, loop: Boolean = true) {
        if (url != "") {
            try {
                if (mediaPlayer?.isPlaying == true) {
                    mediaPlayer?.stop()
                }
                mediaPlayer?.release()
                // MediaPlayer.create returns an already prepared player, or null on failure, so no
                // prepare call is needed on this path.
                mediaPlayer = MediaPlayer.create(requireContext(), Uri.parse(url))
                mediaPlayer?.isLooping = loop
                mediaPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                if (mediaPlayer?.isPlaying == true) {
                    mediaPlayer?.stop()
                }
                mediaPlayer?.release()
                // No custom sound: fall back to the bundled ringtone asset
                mediaPlayer = MediaPlayer()
                mediaPlayer?.reset()
                val afd = requireActivity().assets.openFd("ringtone/call.mp3")
                // The offset and length limit playback to this asset's bytes within the file the
                // descriptor opens.
                mediaPlayer?.setDataSource(
                    afd.fileDescriptor,
                    afd.startOffset,
                    afd.length,
                )
                // Closing here is fine because setDataSource has already taken the descriptor.
                afd.close()
                mediaPlayer?.prepare()
                mediaPlayer?.isLooping = loop
                mediaPlayer?.start()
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
        // A duration of Long.MAX_VALUE means onFinish is effectively never reached, so this acts
        // as an endless one-second ticker.
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                time += 1000
                updateUI(formatTime(time))
            }

            override fun onFinish() {

            }
        }

        // Bắt đầu đếm ngược
        countDownTimer?.start()
    }

    private fun updateUI(formattedTime: String) {
        binding.tvTime.text = formattedTime
    }

    /**
     * For example, 125000 ms gives 125 s, which is seconds 5 and minutes 2, shown as "02:05".
     * Hours are dropped, so 3600000 ms shows as "00:00".
     */
    private fun formatTime(millis: Long): String {
        val seconds = (millis / 1000) % 60
        val minutes = (millis / 1000 / 60) % 60
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds)
    }

    /**
     * The timer is cancelled first so no tick touches the binding after destruction.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
        stopMusic()
    }
}
