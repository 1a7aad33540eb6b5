/*
 * Runs a fake video call: the FakeCall's video loops on a TextureView beside a CameraX front
 * camera preview while a timer counts call time as mm:ss. onViewCreated reads the FakeCall that
 * newInstance stored, requests the camera provider asynchronously, sets up the player and starts
 * the timer. The player is prepared only once the TextureView's surface exists, and the camera
 * binds only once the provider future completes. The end button passes the same FakeCall to
 * EndCallActivity and finishes the host, and onDestroy stops the timer, unbinds the camera and
 * releases the player.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.fragment

import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.endcall.EndCallActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseFragment
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.databinding.FragmentRealmeVideoCallBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.google.common.util.concurrent.ListenableFuture

class RealmeVideoCallFragment : BaseFragment<FragmentRealmeVideoCallBinding>() {
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private var currentCamera: Camera? = null
    private var mediaPlayer: MediaPlayer? = null
    var check = false
    var fakeCall: FakeCall?=null
    /**
     * Elapsed call time in milliseconds, raised by 1000 on each tick and shown through formatTime.
     */
    var time = 0L
    private var countDownTimer: CountDownTimer? = null
    var cameraProvider: ProcessCameraProvider? = null
    override fun getViewBinding(): FragmentRealmeVideoCallBinding {
        return FragmentRealmeVideoCallBinding.inflate(layoutInflater)
    }
    /**
     * Only read by bindPreview: true asks for the front lens, false for the default back camera.
     */
    private var isFrontCamera = true
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fakeCall = arguments?.getSerializable(SystemUtil.DATA_FAKE_CALL) as FakeCall
        startCamera()
        video(fakeCall?.video.orEmpty())
        // Call duration counter, ticks every second
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {

            // The timer length is Long.MAX_VALUE, so onFinish is not reached in practice. The
            // count comes from adding 1000 per tick rather than from millisUntilFinished, so after
            // 75 ticks time is 75000 and the label reads 01:15.
            override fun onTick(millisUntilFinished: Long) {
                time += 1000
                updateUI(formatTime(time))
            }

            override fun onFinish() {
            }
        }
        countDownTimer?.start()
        binding.btnCall4.tap {
            SharePrefUtils.increaseCountOpenApp(requireContext())
            CallVideoActivity.rate = true
            startActivity(Intent(requireActivity(), EndCallActivity::class.java).putExtra(
                SystemUtil.DATA_FAKE_CALL,fakeCall
            ))
            // Finishing the host keeps the call screen off the back stack.
            requireActivity().finish()
        }
    }

    private fun updateUI(formattedTime: String) {
        binding.tvTime.text = formattedTime
    }
    /**
     * Minutes and seconds are each taken modulo 60, so hours drop out: 3725000 ms is 62 minutes
     * and 5 seconds and shows as 02:05.
     */
    private fun formatTime(millis: Long): String {
        val seconds = (millis / 1000) % 60
        val minutes = (millis / 1000 / 60) % 60

        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds)
    }
    /**
     * The data source is set at once, but prepare and start wait for onSurfaceTextureAvailable
     * because the player needs a Surface. If setDataSource throws, no surface listener is
     * installed and only the stack trace is printed.
     */
    fun video(videoPath : String) {
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(requireActivity(), Uri.parse(videoPath))
            binding.textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                    val surface = Surface(surfaceTexture)
                    mediaPlayer?.setSurface(surface)
                    try {
                        mediaPlayer?.prepare()
                        mediaPlayer?.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                }

                override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true
                }

                override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
                }
            }
            // Loop the video
            mediaPlayer?.setOnCompletionListener {
                mediaPlayer?.seekTo(0)
                mediaPlayer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun startCamera() {
        try {
            // The listener runs on the main executor once the provider is ready, so bindPreview
            // reaches the views on the UI thread.
            cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity())
            cameraProviderFuture.addListener({
                // startCamera's try does not cover this later call: a camera that fails to start
                // leaves the call without a preview instead of crashing it.
                cameraProvider = try { cameraProviderFuture.get() } catch (e: Exception) { null }
                // Clears earlier bindings so only the preview bound next stays active.
                cameraProvider?.unbindAll()

                cameraProvider?.let {
                    bindPreview(it)
                }
            }, ContextCompat.getMainExecutor(requireActivity()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun bindPreview(cameraProvider: ProcessCameraProvider) {
        try {
            val preview = Preview.Builder().build()
            val cameraSelector = if (isFrontCamera) {
                CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build()
            } else {
                CameraSelector.DEFAULT_BACK_CAMERA
            }

            preview.setSurfaceProvider(binding.previewView.surfaceProvider)

            // Binding to the fragment's lifecycle lets CameraX open and close the camera as the
            // fragment starts and stops.
            currentCamera = cameraProvider.bindToLifecycle(this, cameraSelector, preview)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun releaseCurrentCamera() {
        cameraProvider?.unbindAll()
    }
    override fun onDestroy() {
        try {
            // Cancelling first stops onTick from writing to tvTime during teardown.
            countDownTimer?.cancel()
            releaseCurrentCamera()
            mediaPlayer?.release()
            super.onDestroy()
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Packs the FakeCall into the arguments so onViewCreated can read it back.
         */
        fun newInstance(fakeCall: FakeCall): RealmeVideoCallFragment {
            val fragment = RealmeVideoCallFragment()
            val args = Bundle()
            args.putSerializable(SystemUtil.DATA_FAKE_CALL, fakeCall)
            fragment.arguments = args
            return fragment
        }
    }
}
