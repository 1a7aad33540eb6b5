/*
 * Runs a fake video call screen that loops the FakeCall's video on a TextureView, with the front
 * camera shown through a CameraX preview and no call timer. onViewCreated reads the FakeCall from
 * the arguments, requests the camera provider asynchronously and sets up the player. The player
 * starts only after the TextureView surface appears, and the preview binds only after the provider
 * future completes on the main thread. The end button forwards the same FakeCall to
 * EndCallActivity and finishes the host, and onDestroy unbinds the camera and releases the player.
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
import com.valdalio.videocallsanta.callsantaclaus.databinding.FragmentSamsungVideoCallBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.google.common.util.concurrent.ListenableFuture

class SamSungVideoCallFragment : BaseFragment<FragmentSamsungVideoCallBinding>() {
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private var currentCamera: Camera? = null
    private var mediaPlayer: MediaPlayer? = null
    private var fakeCall: FakeCall?= null

    var check = false
    var time = 0L
    private var countDownTimer: CountDownTimer? = null
    var cameraProvider: ProcessCameraProvider? = null
    override fun getViewBinding(): FragmentSamsungVideoCallBinding {
        return FragmentSamsungVideoCallBinding.inflate(layoutInflater)
    }
    /**
     * Only read by bindPreview: true picks the front lens, false the default back camera.
     */
    private var isFrontCamera = true
    companion object{
        /**
         * Stores the FakeCall under DATA_FAKE_CALL, the key onViewCreated reads.
         */
        fun newInstance(fakeCall: FakeCall): SamSungVideoCallFragment {
            val fragment = SamSungVideoCallFragment()
            val args = Bundle()
            args.putSerializable(SystemUtil.DATA_FAKE_CALL, fakeCall)
            fragment.arguments = args

            return fragment
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fakeCall =  arguments?.getSerializable(SystemUtil.DATA_FAKE_CALL) as FakeCall
        startCamera()
        video(fakeCall?.video.orEmpty())
        binding.btnCall4.tap {
            SharePrefUtils.increaseCountOpenApp(requireContext())
            // Sets the rate flag and counts an app open before leaving for the end screen.
            CallVideoActivity.rate = true
            startActivity(Intent(requireActivity(), EndCallActivity::class.java).putExtra(
                SystemUtil.DATA_FAKE_CALL,fakeCall))
            // Finishing the host keeps the call screen off the back stack.
            requireActivity().finish()
        }
    }



    /**
     * The data source is set immediately, while prepare and start wait for a Surface from the
     * TextureView. If setDataSource throws, the surface listener is never installed and only the
     * stack trace is printed.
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
                        // prepare is synchronous here and must finish before start.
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
                // Rewinds and replays on completion so the clip loops.
                mediaPlayer?.seekTo(0)
                mediaPlayer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startCamera() {
        try {
            cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity())
            // The listener runs on the main executor when the provider is ready, so bindPreview
            // reaches the views on the UI thread.
            cameraProviderFuture.addListener({
                // startCamera's try does not cover this later call: a camera that fails to start
                // leaves the call without a preview instead of crashing it.
                cameraProvider = try { cameraProviderFuture.get() } catch (e: Exception) { null }
                // Drops earlier bindings so only the new preview stays bound.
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

            // Binding to this fragment's lifecycle lets CameraX open and close the camera as the
            // fragment starts and stops.
            currentCamera = cameraProvider.bindToLifecycle(this, cameraSelector, preview)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun releaseCurrentCamera() {
        // cameraProvider stays null until the future's listener has run, so before then nothing is
        // unbound.
        cameraProvider?.unbindAll()
    }
    override fun onDestroy() {
        try {
            releaseCurrentCamera()
            mediaPlayer?.release()
            super.onDestroy()
        }catch (e : Exception){
            e.printStackTrace()
        }
    }
}
