/*
 * Asks for media or storage read access through a switch, then lets the user go on to the main
 * screen. Tapping the switch launches a multi-permission request, and its callback sets
 * checkStorage and the switch image. On denial the callback shows a prepared dialog that leads to
 * the app's system settings page. onResume rechecks the held permissions through ui(), so a grant
 * made in settings shows on return. Which permissions are asked for depends on whether the device
 * runs Android 13 (TIRAMISU) or later.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.amazic.library.Utils.EventTrackingHelper
import com.amazic.library.ads.app_open_ads.AppOpenManager
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityPermissionUpdateBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils

class PermissionActivity : BaseActivity<ActivityPermissionUpdateBinding>() {
    private val TAG = "PermissionActivity"
    private val readMediaVideoPermission = Manifest.permission.READ_MEDIA_VIDEO
    private val readMediaImagesPermission = Manifest.permission.READ_MEDIA_IMAGES
    private val readMediaAudioPermission = Manifest.permission.READ_MEDIA_AUDIO
    private val readStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE
    private val writeStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    /**
     * Set true on the first switch tap. The denial branch shows the settings dialog only once this
     * is true.
     */
    var permissionRequested = false
    private var alertDialog: AlertDialog? = null
    /**
     * True once every checked permission is held. While it is true, switch taps send no new
     * request.
     */
    var checkStorage = false
    /**
     * Raised before requestGallery runs, so any callback that follows a tap sees at least 1.
     */
    var requestCount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTrackingHelper.logEvent(this, "permission_open")
        loadNative(binding.frAds , "native_permission",
            R.layout.ads_native_large_button_above, R.layout.ads_shimmer_native_large,R.layout.ads_native_large_button_above)
        binding.textView2.isSelected=true
        // Only builds the dialog. The permission callback shows it after a denial.
        dialogPermission()

        binding.swStore.setOnClickListener {
            if (!checkStorage) {
                requestCount += 1
                requestGallery()
            }
        }
        binding.tvStart.setOnClickListener {
            EventTrackingHelper.logEvent(this, "permission_continue_view")
            start()
        }
    }

    override fun setBinding(layoutInflater: LayoutInflater): ActivityPermissionUpdateBinding =
        ActivityPermissionUpdateBinding.inflate(layoutInflater)
    /**
     * Turns checkStorage and the switch image on when all permissions for the running API level
     * are held, but never turns them back off. It runs on every resume, so the allow event is
     * logged again each time access is held.
     */
    private fun ui() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    readMediaVideoPermission
                ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    readMediaImagesPermission
                ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    readMediaAudioPermission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                checkStorage = true
                binding.swStore.setImageResource(R.drawable.switch_on)
                EventTrackingHelper.logEvent(this, "permission_allow_click")
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    readStoragePermission
                ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    writeStoragePermission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                checkStorage = true
                binding.swStore.setImageResource(R.drawable.switch_on)
                EventTrackingHelper.logEvent(this, "permission_allow_click")
            }
        }
        // Runs on every resume, including the return from settings, and undoes the disable call
        // made when the dialog's button leaves for settings.
        AppOpenManager.getInstance().enableAppResumeWithActivity(PermissionActivity::class.java)
    }


    override fun onResume() {
        super.onResume()
        ui()
    }

    override fun onBackPressed() {
        finishAffinity()
    }

    /**
     * Runs whether or not access was granted, since checkStorage is not read here. Each call
     * stores a new folder name: Santa followed by the current millisecond count.
     */
    private fun start() {
        SharePrefUtils.setFolder(
            this,
            "Santa" + System.currentTimeMillis()
        )

        SharePrefUtils.setPermissionDone(this)

        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Built once per activity instance. Its positive button opens this app's details page in
     * system settings, where permissions can be granted by hand.
     */
    private fun dialogPermission(){
        alertDialog = AlertDialog.Builder(this, R.style.AlertDialogCustom).create()
        alertDialog!!.setTitle(getString(R.string.Grant_Permission))
        alertDialog!!.setMessage(getString(R.string.Please_grant_all_permissions))
        alertDialog!!.setButton(
            AlertDialog.BUTTON_POSITIVE, getString(R.string.Go_to_setting)
        ) { _, _ ->
            alertDialog!!.dismiss()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", applicationContext.packageName, null)
            intent.data = uri
            startActivity(intent)
            nativeManager?.setReloadAds()
            AppOpenManager.getInstance().disableAppResumeWithActivity(PermissionActivity::class.java)
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. It receives a map from permission name to granted flag.
     */
    private val permissionsResult  =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // A request that comes back cancelled has an empty result and counts as not granted.
            if (it.isNotEmpty() && it.values.all { granted -> granted }) {
                // Set as soon as every result is true. The checks below decide only whether the
                // switch image and the event follow.
                checkStorage = true
                // Update UI to reflect that storage permission is granted
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            readMediaVideoPermission
                        ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                            this,
                            readMediaImagesPermission
                        ) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(
                            this,
                            readMediaAudioPermission
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        binding.swStore.setImageResource(R.drawable.switch_on)
                        EventTrackingHelper.logEvent(this, "permission_allow_click")
                    }
                } else {
                    // Check for storage permissions on lower API levels
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        binding.swStore.setImageResource(R.drawable.switch_on)
                        EventTrackingHelper.logEvent(this, "permission_allow_click")
                    }
                }
            } else {
                // Update UI or show a message to the user indicating that storage permission is required
                checkStorage=false
                // After a tap both conditions already hold. For example, a first tap that is
                // denied leaves requestCount at 1 and permissionRequested true, so the dialog
                // shows.
                if (permissionRequested) {
                    if (requestCount >= 1) {
                        // Set before show because getButton returns null until the dialog is
                        // showing.
                        alertDialog?.setOnShowListener {
                            alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(resources.getColor(R.color.black))
                        }
                        alertDialog?.show()
                        alertDialog?.setOnDismissListener {

                        }
                    }
                }
            }
        }


    /**
     * Android 13 and later ask for the three READ_MEDIA permissions, and earlier versions ask for
     * read and write external storage. The same callback handles both.
     */
    private fun requestGallery() {
        permissionRequested = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsResult.launch(arrayOf(readMediaVideoPermission, readMediaImagesPermission,readMediaAudioPermission))
        } else {
            permissionsResult.launch(
                arrayOf(
                    readStoragePermission,
                    writeStoragePermission
                )
            )
        }
    }

}
