/*
 * Shows a simulated video call: a looping video plays on a TextureView, the device camera is
 * previewed beside it, and a clock counts up the call time. onViewCreated reads the FakeCall that
 * newInstance put in the arguments, then starts the camera, the video and a one-second timer. The
 * camera provider arrives later on a listener, and the video starts only once the TextureView has
 * a surface. The end-call button passes the same FakeCall to EndCallActivity and finishes the host
 * activity. onDestroy unbinds the camera, cancels the timer and releases the player.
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
import com.valdalio.videocallsanta.callsantaclaus.databinding.FragmentOppoVideoCallBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.google.common.util.concurrent.ListenableFuture

class OppoVideoCallFragment : BaseFragment<FragmentOppoVideoCallBinding>() {
    var fakeCall: FakeCall?=null
    var check = false
    private var mediaPlayer: MediaPlayer? = null
    private var isFrontCamera = true
    private var currentCamera: Camera? = null
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private var cameraProvider: ProcessCameraProvider? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Elapsed call time in milliseconds, raised by 1000 on each timer tick and shown through
     * formatTime.
     */
    var time: Long = 0
    companion object {
        /**
         * Stores the FakeCall under SystemUtil.DATA_FAKE_CALL; onViewCreated casts that argument
         * to a non-null FakeCall, so the fragment needs to be built here.
         */
        fun newInstance(fakeCall: FakeCall): OppoVideoCallFragment {
            val fragment = OppoVideoCallFragment()
            val args = Bundle().apply {
                putSerializable(SystemUtil.DATA_FAKE_CALL, fakeCall)
            }
            fragment.arguments = args
            return fragment
        }
    }
    override fun getViewBinding() = FragmentOppoVideoCallBinding.inflate(layoutInflater)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        fakeCall = arguments?.getSerializable(SystemUtil.DATA_FAKE_CALL) as FakeCall
        startCamera()
        video(fakeCall?.video?:"")
        // A duration of Long.MAX_VALUE means onFinish is in practice never reached, so the timer
        // acts as a repeating one-second tick; after 65 ticks time is 65000 and the label reads
        // 01:05.
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                time += 1000
                updateUI(formatTime(time))
            }

            override fun onFinish() {
            }
        }
        countDownTimer?.start()

        // Bumps the open-app count and sets CallVideoActivity.rate before EndCallActivity starts;
        // finishing the host keeps the call screen off the back stack.
        binding.btnCall4.tap {
                SharePrefUtils.increaseCountOpenApp(requireContext())
                CallVideoActivity.rate = true
                val intent = Intent(requireActivity(), EndCallActivity::class.java)
                intent.putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
                startActivity(intent)
                requireActivity().finish()
        }

    }
    private fun updateUI(formattedTime: String) {
        binding.tvTime.text = formattedTime
    }
    /**
     * Minutes wrap at 60 and hours are not shown: 3725000 ms gives 3725 % 60 = 5 seconds and 62 %
     * 60 = 2 minutes, so "02:05".
     */
    private fun formatTime(millis: Long): String {
        val seconds = millis / 1000 % 60
        val minutes = millis / 60000 % 60
        val formattedSeconds = String.format("%02d", seconds)
        val formattedMinutes = String.format("%02d", minutes)
        return "$formattedMinutes:$formattedSeconds"
    }
    /**
     * If setDataSource throws, no listeners are set, so the TextureView stays blank; the player
     * is already assigned, so onDestroy releases it.
     */
    fun video(videoPath: String) {
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(requireActivity(), Uri.parse(videoPath))
            // prepare and start wait for this callback because the player needs a Surface from the
            // TextureView before it can render frames.
            binding.textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surfaceTexture: SurfaceTexture,
                    width: Int,
                    height: Int,
                ) {
                    val surface = Surface(surfaceTexture)
                    mediaPlayer?.setSurface(surface)
                    try {
                        // prepare is synchronous, so it blocks the main thread until the source is
                        // ready; a failure here leaves the surface blank but the call goes on.
                        mediaPlayer?.prepare()
                        mediaPlayer?.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                override fun onSurfaceTextureSizeChanged(
                    surfaceTexture: SurfaceTexture,
                    width: Int,
                    height: Int,
                ) {  }

                override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                    // Returning true lets the TextureView release the SurfaceTexture itself once
                    // it is destroyed.
                    return true
                }
                override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
            }

            // Seeking back to 0 and starting again loops the video for as long as the call screen
            // stays open.
            mediaPlayer?.setOnCompletionListener {
                mediaPlayer?.seekTo(0)
                mediaPlayer?.start()
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun getCameraProvider(): ProcessCameraProvider? {
        return cameraProvider
    }

    fun setCameraProvider(cameraProvider: ProcessCameraProvider?) {
        this.cameraProvider = cameraProvider
    }
    private fun startCamera() {
        try {
            cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity())
            // The listener runs on the main executor, so binding and the access to previewView
            // happen on the UI thread.
            cameraProviderFuture.addListener({
                // startCamera's try does not cover this later call: a camera that fails to start
                // leaves the call without a preview instead of crashing it.
                cameraProvider = try { cameraProviderFuture.get() } catch (e: Exception) { null }
                // Clears any use cases already bound, so the preview does not pile up if binding
                // runs again.
                cameraProvider?.unbindAll()
                cameraProvider?.let { bindPreview(it) }
            }, ContextCompat.getMainExecutor(requireActivity()))
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun bindPreview(cameraProvider: ProcessCameraProvider) {
        try {
            val preview: Preview = Preview.Builder().build()
            // isFrontCamera is only read in this class, so the front lens is the one requested
            // here.
            val cameraSelector = if (isFrontCamera) {
                CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build()
            }
            else {
                CameraSelector.DEFAULT_BACK_CAMERA
            }
            preview.setSurfaceProvider(binding.previewView.surfaceProvider)
            // Binding to this fragment's lifecycle lets CameraX stop and start the preview with
            // the fragment.
            currentCamera = cameraProvider.bindToLifecycle(this, cameraSelector, preview)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun releaseCurrentCamera() {
        cameraProvider?.unbindAll()
    }
    override fun onDestroy() {
        // Camera, timer and player are released before super.onDestroy; the try means one failing
        // step skips the ones after it.
        try {
            releaseCurrentCamera()
            countDownTimer?.cancel()
            mediaPlayer?.release()
            super.onDestroy()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
