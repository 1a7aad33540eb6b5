/*
 * Simulates an incoming video call: a looping video from the FakeCall plays on a TextureView, the
 * front camera shows a live CameraX preview, and a timer shows the elapsed call time.
 * onViewCreated reads the FakeCall from the arguments, then starts the camera, the video and the
 * timer, in that order. The end-call button opens EndCallActivity with the same FakeCall and
 * finishes the host activity. onDestroy cancels the timer, unbinds the camera and releases the
 * player.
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

import com.bumptech.glide.Glide
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.endcall.EndCallActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseFragment
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.databinding.FragmentVivoVideoCallBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.google.common.util.concurrent.ListenableFuture

class VivoVideoCallFragment : BaseFragment<FragmentVivoVideoCallBinding>() {

    /**
     * Assigned in startCamera and read back inside its listener once the provider is ready.
     */
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>

    var fakeCall: FakeCall? = null

    override fun getViewBinding(): FragmentVivoVideoCallBinding {
        return FragmentVivoVideoCallBinding.inflate(layoutInflater)
    }
    private var countDownTimer: CountDownTimer? = null
    var check: Boolean = false
    var time: Long = 0
    var cameraProvider: ProcessCameraProvider? = null

    companion object {
        /**
         * Stores the FakeCall as a Serializable under DATA_FAKE_CALL; onViewCreated reads it back
         * with the same key, so the fragment must be created here.
         */
        fun newInstance(fakeCall: FakeCall): VivoVideoCallFragment {
            val fragment = VivoVideoCallFragment()
            val args = Bundle()
            args.putSerializable(SystemUtil.DATA_FAKE_CALL, fakeCall)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is non-nullable, so it expects the arguments written by newInstance.
        fakeCall = arguments?.getSerializable(SystemUtil.DATA_FAKE_CALL) as FakeCall
        startCamera()
        // An empty path is passed when the FakeCall has no video.
        video(fakeCall?.video ?: "")

        // With a Long.MAX_VALUE duration the countdown never finishes, so it works as a count-up:
        // each one-second tick adds 1000 ms to time instead of using millisUntilFinished.
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                time += 1000
                updateUI(formatTime(time))
            }
            override fun onFinish() {

            }
        }.start()

        Glide.with(this)
            .load(fakeCall?.themeBackground)
            .into(binding.imgBackground)


        // Adds to the app-open count and sets the static rate flag before leaving. The FakeCall is
        // passed on so EndCallActivity can show the same call.
        binding.btnCall4.tap {
            SharePrefUtils.increaseCountOpenApp(requireContext())
            CallVideoActivity.rate = true
            startActivity(Intent(requireActivity(), EndCallActivity::class.java).apply {
                putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
            })
            requireActivity().finish()
        }
    }

    private fun updateUI(formattedTime: String) {
        binding.tvTime.text = formattedTime
    }

    /**
     * Minutes wrap at 60 and hours are dropped: 125000 ms gives 125 s and 2 min, so "02:05", while
     * 3660000 ms gives 61 min, shown as "01:00".
     */
    private fun formatTime(millis: Long): String {
        val seconds = millis / 1000
        val minutes = (millis / (1000 * 60)) % 60
        val formattedSeconds = String.format("%02d", seconds % 60)
        val formattedMinutes = String.format("%02d", minutes)
        return "$formattedMinutes:$formattedSeconds"
    }

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Only the data source is set here. prepare and start wait until the TextureView surface
     * exists, because the player needs a surface to draw on. Errors are printed, not rethrown.
     */
    fun video(videoPath: String) {
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(requireActivity(), Uri.parse(videoPath))
            binding.textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                    val surface = Surface(surfaceTexture)
                    mediaPlayer?.setSurface(surface)
                    try {
                        // prepare is synchronous, so it blocks this callback until the source is
                        // ready.
                        mediaPlayer?.prepare()
                        mediaPlayer?.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

                // Returning true lets the TextureView release the SurfaceTexture itself.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
            // Loops the clip by rewinding to the start each time playback completes.
            mediaPlayer?.setOnCompletionListener {
                mediaPlayer?.seekTo(0)
                mediaPlayer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var currentCamera: Camera? = null
    private var isFrontCamera: Boolean = true
    private fun startCamera() {
        try {
            // The provider arrives asynchronously. The listener runs on the main executor, which
            // is where the lifecycle binding in bindPreview takes place.
            cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity())
            cameraProviderFuture.addListener({
                // startCamera's try does not cover this later call: a camera that fails to start
                // leaves the call without a preview instead of crashing it.
                cameraProvider = try { cameraProviderFuture.get() } catch (e: Exception) { null }
                // Clears any earlier bindings so only the new preview stays bound.
                cameraProvider?.unbindAll()
                cameraProvider?.let { bindPreview(it) }
            }, ContextCompat.getMainExecutor(requireActivity()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun bindPreview(cameraProvider: ProcessCameraProvider) {
        try {
            val preview = Preview.Builder().build()
            // isFrontCamera is never changed in this class, so the front lens is always requested.
            val cameraSelector = if (isFrontCamera) {
                CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build()
            } else {
                CameraSelector.DEFAULT_BACK_CAMERA
            }
            preview.setSurfaceProvider(binding.previewView.surfaceProvider)
            // Binding to this fragment's lifecycle lets CameraX start and stop the preview as the
            // fragment does.
            currentCamera = cameraProvider.bindToLifecycle(
                this, cameraSelector, preview
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun releaseCurrentCamera() {
        cameraProvider?.unbindAll()
    }

    /**
     * The timer is cancelled first so that no later tick writes to the binding after the view is
     * gone.
     */
    override fun onDestroy() {
        try {
            countDownTimer?.cancel()
            releaseCurrentCamera()
            mediaPlayer?.release()
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
