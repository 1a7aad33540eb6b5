/*
 * Shows an incoming fake call screen for one call record, plays its ringtone and turns into a
 * running audio call or a video call depending on the record. The screen keeps a bouncing answer
 * icon going by chaining two animations. An upward swipe on it either keeps the user here, swaps
 * the ringtone for the call's sound and starts a seconds counter, or hands the record on to a
 * video call screen. Either end button opens the end call screen, and onDestroy stops the counter
 * and releases the shared media player.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.endcall.EndCallActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.FakeCallAudioActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.FakeCallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseFragment
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.databinding.FragmentOppoAudioCallBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

class OppoAudioCallFragment : BaseFragment<FragmentOppoAudioCallBinding>() {
    private var fakeCall: FakeCall? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Milliseconds shown on the call clock, raised by 1000 on each timer tick once the call is
     * answered.
     */
    var time = 0L

    companion object {
        /**
         * Stores the record in the fragment arguments under the same key that onViewCreated reads
         * back, so it survives fragment recreation.
         */
        fun newInstance(fakeCall: FakeCall): OppoAudioCallFragment {
            val fragment = OppoAudioCallFragment()
            val args = Bundle().apply {
                putSerializable(SystemUtil.DATA_FAKE_CALL, fakeCall)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewBinding(): FragmentOppoAudioCallBinding {
        return FragmentOppoAudioCallBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null cast requires that the fragment was built through newInstance.
        fakeCall = arguments?.getSerializable(SystemUtil.DATA_FAKE_CALL) as FakeCall
        binding.tvName.isSelected = true
        val animUp = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_up)
        val animDown = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_down)

        // Each animation starts the other when it ends, so the answer icon keeps moving up and
        // down until the view goes away.
        animUp.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                binding.ivAgree.startAnimation(animDown)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        animDown.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                binding.ivAgree.startAnimation(animUp)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        binding.ivAgree.startAnimation(animUp)
        // Swiping up on the answer button accepts the call
        binding.ivAgree.setOnTouchListener(object : View.OnTouchListener {
            private var initialY = 0f
            // Returning true on ACTION_DOWN is what makes the view receive the matching ACTION_UP.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        initialY = event.y
                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        // A smaller y on release means the finger moved upward, and any upward
                        // distance, even one pixel, counts as a swipe.
                        if (event.y < initialY) {
                            // A null record or type is treated as 0, so type 1 answers here as
                            // audio while 0 or null opens the video screen.
                            if ((fakeCall?.type ?: 0) != 0) {
                                binding.llMoreAction.visibility = View.VISIBLE
                                binding.llSlideToAnswer.visibility = View.INVISIBLE
                                (requireActivity() as FakeCallAudioActivity).stopFlashAndVibration()
                                (requireActivity() as FakeCallAudioActivity).finishTimeCall()
                                // The call sound replaces the ringtone and plays once, since loop
                                // is false.
                                play(fakeCall?.sound ?: "", false)
                                textTimeCall()
                            } else {
                                val intent =
                                    Intent(requireActivity(), FakeCallVideoActivity::class.java)
                                intent.putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
                                startActivity(intent)
                                requireActivity().finish()
                            }
                        }
                        return true
                    }

                    else -> {
                        // Other actions such as ACTION_MOVE are not consumed.
                        return false
                    }
                }
            }
        })

        // This and the end audio button take the same steps: raise the stored open count, set the
        // rate flag, open the end call screen with the same record and close this activity.
        binding.ivDeny.tap {
            SharePrefUtils.increaseCountOpenApp(requireContext())
            CallVideoActivity.rate = true
            val intent = Intent(requireActivity(), EndCallActivity::class.java)
            intent.putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
            startActivity(intent)
            requireActivity().finish()
        }

        binding.btnEndAudio.tap {
            SharePrefUtils.increaseCountOpenApp(requireContext())
            CallVideoActivity.rate = true
            val intent = Intent(requireActivity(), EndCallActivity::class.java)
            intent.putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
            startActivity(intent)
            requireActivity().finish()
        }

        binding.tvName.text = fakeCall?.name ?: ""
        binding.tvPhone.text = fakeCall?.phone ?: ""
        // The ringtone loops by default until it is answered or the screen is destroyed.
        play(fakeCall?.ringtone ?: "")
    }

    var mediaPlayer: MediaPlayer? = null

    // An empty path falls back to the bundled ringtone asset
    private fun play(path: String, loop: Boolean = true) {
        try {
            if (path != "") {
                mediaPlayer?.let {
                    if (it.isPlaying) {
                        it.stop()
                    }
                    it.release()
                }
                // MediaPlayer.create returns null when the URI cannot be prepared, in which case
                // the safe calls below do nothing and no sound plays.
                mediaPlayer = MediaPlayer.create(requireContext(), Uri.parse(path))
                mediaPlayer?.isLooping = loop
                mediaPlayer?.start()
            } else {
                try {
                    mediaPlayer?.let {
                        if (it.isPlaying) {
                            it.stop()
                        }
                        it.release()
                    }
                    mediaPlayer = MediaPlayer()
                    mediaPlayer?.reset()
                    // A bundled asset has no file path, so it is passed as a descriptor with its
                    // offset and length inside the package.
                    val afd = requireActivity().assets.openFd("ringtone/call.mp3")
                    mediaPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                    afd.close()
                    // Preparation is synchronous here, so start runs only after the source is
                    // ready, or an exception skips it.
                    mediaPlayer?.prepare()
                    mediaPlayer?.isLooping = loop
                    mediaPlayer?.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopMusic() {
        mediaPlayer?.pause()
        mediaPlayer?.stop()
        mediaPlayer?.release()
    }


    fun textTimeCall() {
        binding.tvTime.text = "00:00"
        // A duration of Long.MAX_VALUE keeps the timer ticking every second for as long as the
        // screen lives, so onFinish is never reached in practice.
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                time += 1000
                updateUI(formatTime(time))
            }

            override fun onFinish() {

            }
        }.start()
    }

    private fun updateUI(formattedTime: String) {
        binding.tvTime.text = formattedTime
    }

    /**
     * Minutes wrap at 60 and hours are dropped, for example 75000 gives 01:15 and 3661000 gives
     * 01:01.
     */
    private fun formatTime(millis: Long): String {
        val seconds = (millis / 1000) % 60
        val minutes = (millis / (1000 * 60)) % 60
        return "%02d:%02d".format(minutes, seconds)
    }

    override fun onDestroy() {
        // Cancelling first stops further ticks from writing to the binding after the screen is
        // gone.
        countDownTimer?.cancel()
        super.onDestroy()
        stopMusic()
    }
}
