/*
 * Plays the caller's video in a loop on a TextureView, shows the front camera in a preview view,
 * counts elapsed call time in tvTime, and offers a button that ends the call. onViewCreated drives
 * everything in order: it reads the FakeCall argument set by newInstance, starts the camera
 * asynchronously, sets up the MediaPlayer to start once the texture surface exists, wires the
 * button, and starts a one-second ticker. onDestroy undoes the three long-lived resources: the
 * ticker, the camera binding and the player.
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
import com.valdalio.videocallsanta.callsantaclaus.databinding.FragmentDefaultVideoCallBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.google.common.util.concurrent.ListenableFuture

class DefaultVideoCallFragment : BaseFragment<FragmentDefaultVideoCallBinding>() {
        private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private var cameraProvider: ProcessCameraProvider? = null
     var check=false
    private var isFrontCamera = true
    private var currentCamera: Camera? = null
    private var fakeCall: FakeCall? = null
    /**
     * Elapsed call time in milliseconds, advanced only by the ticker.
     */
    var time: Long = 0
    private var countDownTimer: CountDownTimer? = null
    override fun getViewBinding(): FragmentDefaultVideoCallBinding {
        return FragmentDefaultVideoCallBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hard cast expects the argument that newInstance stores, so a fragment created
        // without it throws here.
        fakeCall = arguments?.getSerializable(SystemUtil.DATA_FAKE_CALL) as FakeCall
        startCamera()
        video(fakeCall?.video ?: "")

        binding.btnCall4.tap {
            // The end screen receives the same FakeCall. Finishing the host activity runs its
            // onDestroy, which cancels the timed end so EndCallActivity is not opened twice.
            SharePrefUtils.increaseCountOpenApp(requireContext())
            CallVideoActivity.rate = true
            startActivity(Intent(requireActivity(), EndCallActivity::class.java).apply {
                putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
            })
            requireActivity().finish()
        }

        // With Long.MAX_VALUE as the length, this is an open-ended one-second ticker whose
        // onFinish is not reached in practice. Time is counted by the tick itself rather than from
        // millisUntilFinished.
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                time += 1000
                updateUI(formatTime(time))
            }

            override fun onFinish() {
            }
        }.apply { start() }

    }

    private fun updateUI(formattedTime: String) {
        binding.tvTime.text = formattedTime
    }

    /**
     * The modulo drops hours: 3725000 ms gives 3725 s, seconds 3725 % 60 = 5 and minutes 62 % 60 =
     * 2, so the result is "02:05".
     */
    private fun formatTime(millis: Long): String {
        val seconds = (millis / 1000) % 60
        val minutes = (millis / 60000) % 60

        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * The player gets its source here but is prepared and started only once the TextureView
     * reports a surface, because video frames need a Surface to render into.
     */
    fun video(videoPath: String) {
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(requireActivity(), Uri.parse(videoPath))
            binding.textureView.surfaceTextureListener =
                object : TextureView.SurfaceTextureListener {
                    override fun onSurfaceTextureAvailable(
                        surfaceTexture: SurfaceTexture,
                        width: Int,
                        height: Int
                    ) {
                        val surface = Surface(surfaceTexture)
                        mediaPlayer?.setSurface(surface)
                        // prepare is synchronous on the UI thread. This callback runs later,
                        // outside the try in video(), so it has a catch of its own.
                        try {
                            mediaPlayer?.prepare()
                            mediaPlayer?.start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onSurfaceTextureSizeChanged(
                        surface: SurfaceTexture,
                        width: Int,
                        height: Int
                    ) {

                    }

                    // Returning true lets the TextureView release the SurfaceTexture itself once
                    // it is destroyed.
                    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                        return true
                    }

                    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

                    }
                }
            // Seeking back to 0 and starting again on completion makes the clip loop for as long
            // as the call lasts.
            mediaPlayer?.setOnCompletionListener {
                mediaPlayer?.seekTo(0)
                mediaPlayer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * The call travels in the arguments Bundle as a Serializable, so it is available again
         * when the framework recreates the fragment.
         */
        fun newInstance(fakeCall: FakeCall) =
            DefaultVideoCallFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(SystemUtil.DATA_FAKE_CALL, fakeCall)
                }
            }
    }

    /**
     * releaseCurrentCamera reads the provider through this getter, and it stays null until the
     * provider future has completed.
     */
    fun getCameraProvider(): ProcessCameraProvider? {
        return cameraProvider
    }

    fun setCameraProvider(cameraProvider: ProcessCameraProvider?) {
        this.cameraProvider = cameraProvider
    }

    private fun startCamera() {
        try {
            // getInstance returns a future, and the listener runs on the main executor once the
            // provider is ready.
            cameraProviderFuture =
                ProcessCameraProvider.getInstance(requireActivity())
            cameraProviderFuture.addListener({
                // startCamera's try does not cover this later call: a camera that fails to start
                // leaves the call without a preview instead of crashing it.
                cameraProvider = try { cameraProviderFuture.get() } catch (e: Exception) { null }
                // Unbinding everything first clears earlier use cases, so the new binding does not
                // conflict with them.
                cameraProvider?.unbindAll()
                cameraProvider?.let { bindPreview(it) }
            }, ContextCompat.getMainExecutor(requireActivity()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindPreview(cameraProvider: ProcessCameraProvider) {
        try {
            val preview: Preview = Preview.Builder().build()
            val cameraSelector: CameraSelector =
                if (isFrontCamera) {
                    CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                        .build()
                } else {
                    CameraSelector.DEFAULT_BACK_CAMERA
                }
            // The surface provider is attached before binding, so the preview has a target as soon
            // as the camera starts.
            preview.setSurfaceProvider(binding.previewView.surfaceProvider)
            // Binding to this fragment lets CameraX stop the preview as the fragment's lifecycle
            // moves to destroyed.
            currentCamera = cameraProvider.bindToLifecycle(this, cameraSelector, preview)
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    private fun releaseCurrentCamera() {
        getCameraProvider()?.unbindAll()
    }

    private var mediaPlayer: MediaPlayer? = null
    override fun onDestroy() {
        try {
            // Cancelling the ticker stops further writes to tvTime; the camera is then unbound and
            // the player released.
            countDownTimer?.cancel()
            releaseCurrentCamera()
            mediaPlayer?.release()
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
