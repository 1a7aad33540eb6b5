/*
 * Shows a fake incoming audio call. It reads a FakeCall from the arguments, loops a ringtone,
 * makes two sets of decorative views blink, and lets the user drag a circle to reject or accept.
 * An accepted call of type 0 opens the fake video call screen. Any other type stays on this
 * screen: it shows the in-call controls, plays the call's sound once and starts an elapsed-time
 * counter. The player, the timer and the animators are kept in fields so onDestroy can stop them.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.fragment

import android.animation.ObjectAnimator
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.endcall.EndCallActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.FakeCallAudioActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.FakeCallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseFragment
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.databinding.FragmentVivoAudioCallBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

class VivoAudioCallFragment : BaseFragment<FragmentVivoAudioCallBinding>() {

    /**
     * Set once from the arguments. Its type, sound, ringtone, name and phone drive everything the
     * screen does afterwards.
     */
    private var fakeCall: FakeCall? = null
    /**
     * play() stops and releases the previous player before it creates a new one.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Gap between the circle's top and the finger's raw screen Y, taken on ACTION_DOWN. Later
     * moves use it so the circle keeps the same grab point under the finger.
     */
    private var dY: Float = 0f

    /**
     * Holds only the most recently created animator. Cancellation goes through the alphaAnimators
     * list.
     */
    private lateinit var alphaAnimator: ObjectAnimator
    private val alphaAnimators = ArrayList<ObjectAnimator>()

    override fun getViewBinding(): FragmentVivoAudioCallBinding =
        FragmentVivoAudioCallBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires a non-null FakeCall under this key, which newInstance provides.
        fakeCall = arguments?.getSerializable(SystemUtil.DATA_FAKE_CALL) as FakeCall
        binding.tvName.isSelected = true
        // The first three views start bright and fade, while the next five start dim and brighten,
        // so the two groups blink in alternation.
        startAlphaAnimationOneToZero(binding.ivDotL1)
        startAlphaAnimationOneToZero(binding.ivDotL2)
        startAlphaAnimationOneToZero(binding.ivCircleXl)
        startAlphaAnimationZeroToOne(binding.ivCircleL)
        startAlphaAnimationZeroToOne(binding.ivDotXl1)
        startAlphaAnimationZeroToOne(binding.ivDotXl2)
        startAlphaAnimationZeroToOne(binding.ivDotM1)
        startAlphaAnimationZeroToOne(binding.ivDotM2)

        binding.llCircle.setOnTouchListener { v, event ->
            val parentHeight = (binding.frContainer.height - binding.llCircle.height).toFloat()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dY = v.y - event.rawY
                    return@setOnTouchListener true
                }

                MotionEvent.ACTION_MOVE -> {
                    val newY = event.rawY + dY
                    // A move outside 0..parentHeight does not move the circle, but the
                    // deny-or-agree choice below still uses the unclamped position.
                    if (newY in 0.0..parentHeight.toDouble()) {
                        v.animate()
                            .y(event.rawY + dY)
                            .setDuration(0)
                            .start()
                    }
                    when {
                        // A finger position above viewRoot's y selects deny. Any other position
                        // selects agree.
                        event.rawY + dY < binding.viewRoot.y -> { // Start action is deny
                            binding.frCircle.isInvisible = true
                            binding.llCircle.setBackgroundResource(R.drawable.ic_circle_red)
                            binding.llDot1.isInvisible = true
                            binding.llDot2.isInvisible = true
                            binding.ivAgree.isInvisible = true
                            binding.ivDeny.isVisible = true
                        }

                        else -> { // Start action is agree
                            binding.frCircle.isInvisible = true
                            binding.llCircle.setBackgroundResource(R.drawable.ic_circle_green)
                            binding.llDot1.isInvisible = true
                            binding.llDot2.isInvisible = true
                            binding.ivDeny.isInvisible = true
                            binding.ivAgree.isVisible = true
                        }
                    }
                    return@setOnTouchListener true
                }

                MotionEvent.ACTION_UP -> {
                    // On release, the icon left visible by the last move decides the outcome. A
                    // press released without any move leaves the icons as the layout set them.
                    if (binding.ivDeny.isVisible) {
                        requireActivity().finish()
                    } else {
                        // A null call is treated as type 0.
                        if ((fakeCall?.type ?: 0) == 0) {
                            startActivity(
                                Intent(
                                    requireActivity(),
                                    FakeCallVideoActivity::class.java
                                ).apply {
                                    putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
                                })
                            requireActivity().finish()
                        } else {
                            // Accepting in place swaps the accept-or-deny controls for the in-call
                            // controls. Before the call's sound starts, it asks the host activity,
                            // which must be a FakeCallAudioActivity, to stop its flash, vibration
                            // and call timer.
                            binding.llMoreAction.isVisible = true
                            binding.llAgreeOrDeny.isGone = true
                            (requireActivity() as FakeCallAudioActivity).stopFlashAndVibration()
                            (requireActivity() as FakeCallAudioActivity).finishTimeCall()
                            // Replaces the looping ringtone with the call's sound, played once. An
                            // empty sound falls back to the bundled ringtone, also played once.
                            play(fakeCall?.sound ?: "", false)
                            textTimeCall()
                        }
                    }
                    return@setOnTouchListener true
                }

                else -> return@setOnTouchListener false
            }
        }

        // Ends the call: it bumps the open-app count, sets the rate flag, opens EndCallActivity
        // with the same call and closes this screen.
        binding.ivDeny.tap {
            SharePrefUtils.increaseCountOpenApp(requireContext())
            CallVideoActivity.rate = true
            startActivity(
                Intent(
                    requireActivity(),
                    EndCallActivity::class.java
                ).apply {
                    putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
                })
            requireActivity().finish()
        }

        // Does the same as ivDeny, for the second end button.
        binding.ivDeny2.tap {
            SharePrefUtils.increaseCountOpenApp(requireContext())
            CallVideoActivity.rate = true
            startActivity(
                Intent(
                    requireActivity(),
                    EndCallActivity::class.java
                ).apply {
                    putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
                })
            requireActivity().finish()
        }

        binding.tvName.text = fakeCall?.name ?: ""
        binding.tvPhone.text = fakeCall?.phone ?: ""
        // Loops by default, so the ringtone repeats until the user acts.
        play(fakeCall?.ringtone ?: "")
    }

    /**
     * An empty uri plays the bundled asset. Any other value is parsed as a Uri. Each branch frees
     * the old player first, and a failure in either branch is only printed.
     */
    private fun play(uri: String?, isLoop: Boolean = true) {
        if (uri != "") {
            try {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                }
                if (mediaPlayer != null) {
                    mediaPlayer!!.release()
                }
                // MediaPlayer.create returns null when it cannot prepare the source, so the safe
                // calls below then do nothing.
                mediaPlayer = MediaPlayer.create(requireContext(), Uri.parse(uri))
                mediaPlayer?.isLooping = isLoop
                mediaPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // No sound given: play the bundled default ringtone
            try {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                }
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer().apply {
                    reset()
                }
                val descriptor = requireActivity().assets.openFd("ringtone/call.mp3")
                // The offset and length are needed because the descriptor points into the app
                // package, not at a standalone file.
                mediaPlayer?.setDataSource(
                    descriptor.fileDescriptor,
                    descriptor.startOffset,
                    descriptor.length
                )
                // setDataSource has already taken the descriptor, so it is closed before prepare.
                descriptor.close()
                // Prepares synchronously; it must finish before start.
                mediaPlayer?.prepare()
                mediaPlayer?.isLooping = isLoop
                mediaPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called only from onDestroy. It does nothing when no player was created, and the field still
     * refers to the released player afterwards.
     */
    private fun stopMusic() {
        mediaPlayer?.pause()
        mediaPlayer?.stop()
        mediaPlayer?.release()
    }

    private var countDownTimer: CountDownTimer? = null
    /**
     * Elapsed call time in milliseconds. Each tick adds 1000, and it is never reset here.
     */
    var time = 0L
    fun textTimeCall() {
        binding.tvTime.text = "00:00"
        // Long.MAX_VALUE means the timer effectively never finishes, so it runs until onDestroy
        // cancels it.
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
     * For example, 125000 ms gives 125 % 60 = 5 seconds and 2 minutes, so "02:05". Minutes wrap at
     * 60, so one hour shows "00:00".
     */
    private fun formatTime(millis: Long): String {
        val seconds = (millis / 1000) % 60
        val minutes = (millis / (1000 * 60)) % 60
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds)
    }

    /**
     * Stops the timer and the animators first, then releases the player after super.onDestroy.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        alphaAnimators.forEach { it.cancel() }
        super.onDestroy()
        stopMusic()
    }

    companion object {
        /**
         * Stores the call under the key that onViewCreated reads back.
         */
        fun newInstance(fakeCall: FakeCall): VivoAudioCallFragment {
            val fragment = VivoAudioCallFragment()
            val bundle = Bundle()
            bundle.putSerializable(SystemUtil.DATA_FAKE_CALL, fakeCall)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun startAlphaAnimationOneToZero(view: View) {
        // Alpha goes 1→0→1 over 1200 ms and repeats forever. Views started with the opposite curve
        // are dim when these are bright, so the two sets blink in alternation. Each one is kept
        // so onDestroy can cancel it.
        alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f, 1f)
        alphaAnimator.duration = 1200
        alphaAnimator.repeatMode = ObjectAnimator.REVERSE
        alphaAnimator.repeatCount = ObjectAnimator.INFINITE
        alphaAnimator.start()
        alphaAnimators.add(alphaAnimator)
    }

    /**
     * Mirrors the one-to-zero curve, starting dim so these views are bright while the others are
     * dim. Both use the same 1200 ms period, so they stay in step.
     */
    private fun startAlphaAnimationZeroToOne(view: View) {
        alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f, 0f)
        alphaAnimator.duration = 1200
        alphaAnimator.repeatMode = ObjectAnimator.REVERSE
        alphaAnimator.repeatCount = ObjectAnimator.INFINITE
        alphaAnimator.start()
        alphaAnimators.add(alphaAnimator)
    }
}
