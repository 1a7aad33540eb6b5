/*
 * Hosts a two-page ViewPager2 of video and audio fake-call lists, with two tab headers that switch
 * pages and an add button that leads to the create-call screen. Tapping a header restyles both
 * headers and moves the pager. Swiping is turned off, and select repaints the headers whenever the
 * pager comes to rest on a page. The add button checks permissions with Constant.checkPermission:
 * on success it saves the page, sets checkStart and shows an interstitial before opening
 * CreateFakeCallActivity; on failure requestGallery asks for permissions, and a denial can show a
 * settings dialog built in onCreate.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.fakecall

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.amazic.library.Utils.EventTrackingHelper
import com.amazic.library.ads.app_open_ads.AppOpenManager
import com.amazic.library.ads.callback.InterCallback
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.createfakecall.CreateFakeCallActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.adapter.TopAdapter
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.fragment.VideoAudioFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.fragment.MyCreationFragment
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityFakeCallBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.Constant
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

class FakeCallActivity : BaseActivity<ActivityFakeCallBinding>() {
    private var topAdapter: TopAdapter? = null

    /**
     * Built once by dialogPermission in onCreate and never shown there; only the permission
     * callback shows it, after first adding a show listener.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Becomes true only when the add button passes the permission check and is never reset, so
     * every later onResume rebuilds the pager.
     */
    private var checkStart = false

    private  var type = 0

    /**
     * Set by requestGallery just before launching the request, and cleared in onResume once a
     * create-call visit has started.
     */
    var galleryRequested = false

    /**
     * Page index, 0 for video and anything else for audio; saved before leaving for the create
     * screen and restored in onResume, and its starting 0 makes onCreate paint the video header.
     */
    private var positionSelect = 0

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, which
     * the Activity Result API requires.
     */
    private val permissionsResult: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val granted = result.entries.all {
                it.value
            }
            if (granted) {
                checkStorage = true
            } else {
                // Denied again after a previous request: point the user to the app settings
                checkStorage = false
                // Only reacts when requestGallery launched the request, since onResume clears
                // galleryRequested after a create-call visit.
                if (galleryRequested) {
                    // requestGallery increments galleryRequestCount before launching, so it is at least 1
                    // whenever that method started the request.
                    if (galleryRequestCount >= 1) {
                        // The listener is attached before show() because getButton returns null
                        // until the dialog has been shown; it then turns the positive button's
                        // text black.
                        alertDialog?.setOnShowListener {
                            val button = alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
                            button?.setTextColor(resources.getColor(R.color.black))
                        }
                        alertDialog?.show()
                    }
                }
            }
        }

    var checkStorage = false
    /**
     * Counts permission launches from requestGallery and is never reset in this class.
     */
    var galleryRequestCount=0

    private fun loadInterCreateCall(){
        loadInter("inter_createcall")
    }

    private fun loadInterFakeCall(){
        loadInter("inter_fakecall")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets this shared flag on MyCreationFragment every time this activity is created.
        MyCreationFragment.checkShowRoot = false
        // Both interstitials are preloaded here so that start() can show "inter_fakecall" later;
        // the native ad goes into frAds.
        loadInterCreateCall()
        loadInterFakeCall()
        loadNative(binding.frAds, "native_call", R.layout.ads_native_call, R.layout.ads_shimmer_native_ma, R.layout.ads_native_call)
        listener()
        viewpager()
        select(positionSelect)

        binding.apply {
            // Selecting the text views lets marquee ellipsizing scroll, if the layout uses it.
            tvTitle.isSelected = true
            tvAudioCall.isSelected = true
            tvVideoCall.isSelected = true

            // Builds the settings dialog up front so that a later permission denial only has to
            // show it.
            dialogPermission()
            imgBack.tap {
                finish()
            }

        }
    }
    fun hiddenController(){
        binding.rootController.visibility = View.GONE
        binding.btnAddCall.visibility = View.GONE
    }
    /**
     * The add controls follow a per-page flag on VideoAudioFragment: page 0 reads
     * checkShowRootVideo and any other page reads checkShowRootAudio. For example, on page 1 with
     * checkShowRootAudio true, both rootController and btnAddCall are hidden.
     */
    fun showController(){
        if (binding.vpFakeCall.currentItem == 0) {
            if (VideoAudioFragment.checkShowRootVideo == true) {
                hiddenController()
            }else {
                binding.rootController.visibility = View.VISIBLE
                binding.btnAddCall.visibility = View.VISIBLE
            }
        }else {
            if (VideoAudioFragment.checkShowRootAudio) {
                hiddenController()
            }  else {
                binding.rootController.visibility = View.VISIBLE
                binding.btnAddCall.visibility = View.VISIBLE
            }
        }
    }
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    fun listener() {
        binding.apply {
            // This restyling matches select(0) and must stay in step with it; after the smooth
            // scroll settles, onPageScrolled calls select again with the same result.
            llVideoCall.tap {
                EventTrackingHelper.logEvent(this@FakeCallActivity, "fc_video_view")
                Log.d("zzzzz", "fc_video_view")
                binding.llVideoCall.setBackgroundResource(R.drawable.border_tab_child)
                binding.llAudioCall.setBackgroundResource(R.drawable.border_tab_child_white)
                binding.ivVideoCall.setImageResource(R.drawable.ic_video_call_white)
                binding.ivAudioCall.setImageResource(R.drawable.ic_audio_call_grey)
                binding.tvVideoCall.setTextColor(Color.parseColor("#FFFFFF"))
                binding.tvAudioCall.setTextColor(Color.parseColor("#68778D"))
                vpFakeCall.setCurrentItem(0, true)
            }
            llAudioCall.tap {
                EventTrackingHelper.logEvent(this@FakeCallActivity, "fc_audio_view")
                Log.d("zzzzz", "fc_audio_view")
                binding.llAudioCall.setBackgroundResource(R.drawable.border_tab_child)
                binding.llVideoCall.setBackgroundResource(R.drawable.border_tab_child_white)
                binding.ivAudioCall.setImageResource(R.drawable.ic_audio_call_white)
                binding.ivVideoCall.setImageResource(R.drawable.ic_video_call_grey)
                binding.tvAudioCall.setTextColor(Color.parseColor("#FFFFFF"))
                binding.tvVideoCall.setTextColor(Color.parseColor("#68778D"))
                vpFakeCall.setCurrentItem(1, true)
            }
            // Logs the event for the visible page before the permission check, so the click is
            // recorded even when permission is missing.
            btnAddCall.tap {
                if (vpFakeCall.currentItem == 0){
                    EventTrackingHelper.logEvent(this@FakeCallActivity, "fc_video_add_click")
                    Log.d("zzzzz", "fc_video_add_click")
                }else {
                    EventTrackingHelper.logEvent(this@FakeCallActivity, "fc_audio_add_click")
                    Log.d("zzzzz", "fc_audio_add_click")
                }
                if (Constant.checkPermission(baseContext)) {
                    // Saved before start() so that onResume can put the user back on the same
                    // page.
                    positionSelect = vpFakeCall.currentItem
                    checkStart = true
                    start()
                } else {
                    requestGallery()
                }
            }
        }
    }

    /**
     * The new screen only opens from onNextAction; the call type passed under SystemUtil.TYPE_FAKE
     * is the page index read at that moment, 0 for video and 1 for audio.
     */
    fun start() {
        showInter("inter_fakecall", object : InterCallback() {
            override fun onNextAction() {
                super.onNextAction()
                startActivity(Intent(baseContext, CreateFakeCallActivity::class.java).apply {
                    putExtra(SystemUtil.TYPE_FAKE, binding.vpFakeCall.currentItem)
                })
            }
        }, true)
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    fun select(position: Int) {
        // Any position other than 0 is painted as the audio tab.
        if (position == 0) {
            binding.llVideoCall.setBackgroundResource(R.drawable.border_tab_child)
            binding.llAudioCall.setBackgroundResource(R.drawable.border_tab_child_white)
            binding.ivVideoCall.setImageResource(R.drawable.ic_video_call_white)
            binding.ivAudioCall.setImageResource(R.drawable.ic_audio_call_grey)
            binding.tvVideoCall.setTextColor(Color.parseColor("#FFFFFF"))
            binding.tvAudioCall.setTextColor(Color.parseColor("#68778D"))
        } else {
            binding.llAudioCall.setBackgroundResource(R.drawable.border_tab_child)
            binding.llVideoCall.setBackgroundResource(R.drawable.border_tab_child_white)
            binding.ivAudioCall.setImageResource(R.drawable.ic_audio_call_white)
            binding.ivVideoCall.setImageResource(R.drawable.ic_video_call_grey)
            binding.tvAudioCall.setTextColor(Color.parseColor("#FFFFFF"))
            binding.tvVideoCall.setTextColor(Color.parseColor("#68778D"))
        }
    }

    private fun viewpager() {
        // Each call creates a fresh TopAdapter and registers one more page-change callback;
        // onCreate calls this, and so does onResume once checkStart is set.
        topAdapter = TopAdapter(this)
        binding.vpFakeCall.adapter = topAdapter
        // A limit of 2 keeps both pages alive off screen, and disabling user input means pages
        // change only through the header taps or code.
        binding.vpFakeCall.offscreenPageLimit = 2
        binding.vpFakeCall.isUserInputEnabled = false
        binding.vpFakeCall.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Both offsets are zero only when the pager rests exactly on a page. For example,
                // a smooth scroll from 0 to 1 reports fractional offsets along the way and then
                // position 1 with offset 0, which calls select(1).
                if (positionOffset == 0f && positionOffsetPixels == 0) {
                    select(position)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
    }


    /**
     * Inflates the view binding for the activity_fake_call layout.
     */
    override fun setBinding(layoutInflater: LayoutInflater): ActivityFakeCallBinding {
        return ActivityFakeCallBinding.inflate(layoutInflater)
    }

    override fun onResume() {
        super.onResume()
        // Runs only after a create-call visit began: the pager gets a new adapter, jumps without
        // animation to the saved page, and select repaints the headers directly instead of waiting
        // for a scroll callback.
        if (checkStart) {
            galleryRequested = false
            viewpager()
            binding.vpFakeCall.setCurrentItem(positionSelect, false)
            select(positionSelect)
        }
    }

    private fun requestGallery() {
        // Both fields are updated before the launch so the result callback can read them.
        galleryRequested = true
        galleryRequestCount+=1
        // On Android 13 (TIRAMISU) and above, storage access is asked for with the granular
        // READ_MEDIA_* permissions; older versions use READ/WRITE_EXTERNAL_STORAGE. Camera and
        // microphone are requested in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsResult.launch(
                arrayOf(
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                )
            )
        } else {
            permissionsResult.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                )
            )
        }
    }

    private fun dialogPermission() {
        alertDialog = AlertDialog.Builder(this, R.style.AlertDialogCustom).create()
        alertDialog?.setTitle(getString(R.string.Grant_Permission))
        alertDialog?.setMessage(getString(R.string.Please_grant_all_permissions))
        // The positive button dismisses the dialog and then opens this app's details page in
        // system Settings.
        alertDialog?.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Go_to_setting)) { _: DialogInterface?, _: Int ->
            alertDialog?.dismiss()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // A "package:" URI carrying this app's package name tells Settings which app's details
            // page to show.
            val uri = Uri.fromParts("package", applicationContext.packageName, null)
            intent.data = uri
            startActivity(intent)
            AppOpenManager.getInstance().disableAppResumeWithActivity(this.javaClass)
        }
    }
}
