/*
 * Serves as the home screen: four tiles lead to the fake call, Santa call, chat and letter
 * screens, and each launch waits for the "inter_home" interstitial flow to hand back control. A
 * side drawer holds vibration and flash switches kept through Data, plus share, privacy policy,
 * language and rating entries. In onCreate the settings alert dialog is built before the media,
 * storage and camera permissions are checked, and the set checked depends on the API level. When
 * permissions are missing, requestGallery launches the system prompt. The result callback asks one
 * more time, then shows the dialog that sends the user to the app settings, and onResume re-checks
 * after that settings visit through returningFromSettings.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.main

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import com.amazic.library.Utils.EventTrackingHelper
import com.amazic.library.Utils.RemoteConfigHelper
import com.amazic.library.ads.app_open_ads.AppOpenManager
import com.amazic.library.ads.callback.InterCallback
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.chat.select_character.SelectCharacterActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.FakeCallActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.language.LanguageActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.letter.SelectLetterActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.policy.PolicyActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.select.select_santa.SelectSantaActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.transparent.PermissionTransparentActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityMainBinding
import com.valdalio.videocallsanta.callsantaclaus.dialog.RateDialog
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener
import com.valdalio.videocallsanta.callsantaclaus.utils.Data
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.launchActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.Locale

class MainActivity : BaseActivity<ActivityMainBinding>() {
    /**
     * Tag for the debug log of the remote open count in onCreate.
     */
    private val TAG = "MainActivity"
    /**
     * Built once by dialogPermission in onCreate and null before that, so every ?. call on it does
     * nothing if reached earlier.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Set by requestGallery before each launch and read by the permission result callback.
     */
    var permissionRequested = false
    /**
     * Set by the "Go to setting" button just before leaving and consumed by the next onResume,
     * which clears it.
     */
    var returningFromSettings = false
    /**
     * Counts the re-prompts made by this activity instance. It starts at 0 and is never reset
     * here, so a recreated activity gets one retry again.
     */
    var denialCount = 0
    var count2 = 0
    /**
     * Set to true by requestGallery after it launches a prompt.
     */
    var checkShowDialogPert = false
    /**
     * Mirror of the stored vibration setting, loaded in drawer() and flipped on each tap of its
     * switch.
     */
    private var vibrationOn = true
    /**
     * Mirror of the stored flash setting, handled the same way as vibrationOn.
     */
    private var flashOn = true
    /**
     * Last seen result of the full permission check for the current API level. It is written by
     * onCreate, by the result callback and by onResume.
     */
    var checkPer = false
    /**
     * Created in onCreate before any click handler can reach dialogForPermission. Reading this
     * lateinit field earlier would throw.
     */
    lateinit var overlayPermissionDialog: Dialog
    /**
     * Blocks a second share chooser while one is pending. onResume clears it, so sharing works
     * again after returning.
     */
    var checkShare = false
    /**
     * On API 33 and above the three READ_MEDIA_* permissions plus camera are requested. Below
     * that, read and write external storage plus camera are requested.
     */
    private val readMediaVideoPermission: String = Manifest.permission.READ_MEDIA_VIDEO
    private val readMediaImagesPermission: String = Manifest.permission.READ_MEDIA_IMAGES
    private val readMediaAudioPermission: String = Manifest.permission.READ_MEDIA_AUDIO
    private val readStoragePermission: String = Manifest.permission.READ_EXTERNAL_STORAGE
    private val writeStoragePermission: String = Manifest.permission.WRITE_EXTERNAL_STORAGE
    private val cameraPermission: String = Manifest.permission.CAMERA

    // Re-checks the permissions after the system prompt; asks once more, then shows the settings dialog
    private val permissionsResult =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            // The map holds one entry per requested permission, and all() on an empty map yields
            // true, so an empty result takes the granted branch and is then re-checked below.
            val granted = it.all { item ->
                item.value
            }
            if (granted) {
                // Even when the prompt reports success, the real state is read again per API
                // level, so the outcome matches the check in onCreate.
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
                        && ActivityCompat.checkSelfPermission(
                            this,
                            cameraPermission
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        checkPer = true
                    } else {
                        checkPer = false
                        // permissionRequested is always true by now, because requestGallery sets it
                        // before every launch, so denialCount alone gates this. The first denial
                        // (denialCount 0) asks again and makes denialCount 1; the second denial
                        // shows the settings dialog.
                        if (permissionRequested && denialCount >= 1) {
                            // Tints the positive button black each time the dialog appears.
                            alertDialog?.setOnShowListener { dialog ->
                                alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(
                                    resources.getColor(R.color.black)
                                )
                            }
                            alertDialog?.show()
                        } else {
                            denialCount++
                            requestGallery()
                        }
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
                        && ActivityCompat.checkSelfPermission(
                            this,
                            cameraPermission
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        checkPer = true
                    } else {
                        checkPer = false
                        // Same two-step gating as in the API 33 branch above, applied to the older
                        // storage permission set.
                        if (permissionRequested && denialCount >= 1) {
                            alertDialog?.setOnShowListener { dialog ->
                                alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(
                                    resources.getColor(R.color.black)
                                )
                            }
                            alertDialog?.show()
                        } else {
                            denialCount++
                            requestGallery()
                        }
                    }
                }
            } else {
                // Covers any denial in the prompt itself. For example, if camera is denied the
                // first time, denialCount goes from 0 to 1 and the prompt is shown again. A second
                // denial opens the settings dialog.
                if (permissionRequested && denialCount >= 1) {
                    alertDialog?.setOnShowListener { dialog ->
                        alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(
                            resources.getColor(R.color.black)
                        )
                    }
                    alertDialog?.show()
                } else {
                    denialCount++
                    requestGallery()
                }
            }
        }

    /**
     * Order matters: ads and click handlers are set up first, then dialogPermission builds
     * alertDialog before the permission check that may show it, and drawer() wires the side menu
     * last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventTrackingHelper.logEvent(this, "home_open")
        // The open count comes from remote config. A per-count event is logged only up to 10; for
        // example, 3 logs "home_open_3", while 11 logs only "home_open".
        val countOpenSplash = RemoteConfigHelper.getInstance().get_config_long(this, "countOpenSplash")
        if(countOpenSplash <=10){
            Log.d(TAG, "initView: $countOpenSplash")
            EventTrackingHelper.logEvent(
                this,
                "home_open_$countOpenSplash"
            )
        }

        // "inter_home" is loaded here because all four tile handlers show the interstitial under
        // the same key.
        loadInter("inter_home")
        loadNative(binding!!.frAds, "native_home", R.layout.ads_native3, R.layout.ads_shimmer_native_ma, R.layout.ads_native3)
        loadCollapseBanner("collapse_banner")

        // Only the Dialog object is made here. dialogForPermission sets its layout each time it is
        // shown.
        overlayPermissionDialog = Dialog(this)

        // Selecting these text views lets marquee-ellipsized text scroll, if their layout uses
        // marquee.
        binding!!.tv1.isSelected = true
        binding!!.tv2.isSelected = true
        binding!!.tv3.isSelected = true
        binding!!.imageView14.tap {
            EventTrackingHelper.logEvent(this, "home_fake_call_click")
            // The next screen is started only inside onNextAction, so navigation waits for the
            // interstitial flow to hand back control.
            showInter("inter_home", object : InterCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    launchActivity(FakeCallActivity::class.java)
                }
            },true)
        }
        binding!!.imageView15.tap {
            EventTrackingHelper.logEvent(this, "home_call_with_santa_click")
            // The Santa call rings over other apps, so the overlay permission is asked first.
            if (!Settings.canDrawOverlays(this)) { dialogForPermission(); return@tap }
            showInter("inter_home", object : InterCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    launchActivity(SelectSantaActivity::class.java)
                }
            },true)
        }
        // Opens the chat character picker after the same interstitial flow.
        binding!!.imageView16.tap {
            EventTrackingHelper.logEvent(this, "home_chat_with_santa_click")
            showInter("inter_home", object : InterCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    launchActivity(SelectCharacterActivity::class.java)
                }
            },true)
        }
        // Opens the letter picker after the same interstitial flow.
        binding!!.imageView17.setOnClickListener {
            EventTrackingHelper.logEvent(this, "home_send_santa_a_letter_click")
            showInter("inter_home", object : InterCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    launchActivity(SelectLetterActivity::class.java)
                }
            },true)
        }
        // Must run before the check below, because the permission result callback can show
        // alertDialog.
        dialogPermission()
        // If everything is already granted, only checkPer is set. Otherwise requestGallery marks
        // permissionRequested and opens the system prompt.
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
                && ActivityCompat.checkSelfPermission(
                    this,
                    cameraPermission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                checkPer = true

            } else {
                requestGallery()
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
                && ActivityCompat.checkSelfPermission(
                    this,
                    cameraPermission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                checkPer = true

            } else {
                requestGallery()

            }
        }
        // Wired after the permission check, though its handlers do not depend on that check.
        drawer()
    }

    /**
     * Runs on return from share, settings, the rating flow and other screens, so it refreshes what
     * those may have changed.
     */
    override fun onResume() {
        super.onResume()
        // Clearing the share guard here allows a new share once the chooser has returned.
        checkShare = false
        // Hides the rating rows when a rating was recorded while away from this screen.
        if (SharePrefUtils.isRated(this)) {
            binding!!.layoutDrawer.rootRate.visibility = View.GONE
            binding!!.layoutDrawer.lineRate.visibility = View.GONE
        }
        // Back from the app settings screen: show the dialog again if permissions are still missing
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
                && ActivityCompat.checkSelfPermission(
                    this,
                    cameraPermission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // returningFromSettings is only true after the "Go to setting" button was
                // pressed. Ordinary resumes skip this, and clearing the flag makes each settings
                // visit re-check once.
                if (returningFromSettings) {
                    returningFromSettings = false
                    checkPer = true
                }
            } else {
                // Still missing after the settings visit, so the blocking dialog comes back. The
                // user can leave for settings again, which repeats this cycle.
                if (returningFromSettings) {
                    returningFromSettings = false
                    checkPer = false
                    alertDialog?.setOnShowListener { dialog ->
                        alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(
                            resources.getColor(R.color.black)
                        )
                    }
                    alertDialog?.show()
                }
            }
        } else {

            // Same settings-return check for the older storage permission set.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    readStoragePermission
                ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    writeStoragePermission
                ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    cameraPermission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (returningFromSettings) {
                    returningFromSettings = false
                    checkPer = true
                }
            } else {
                if (returningFromSettings) {
                    returningFromSettings = false
                    checkPer = false
                    alertDialog?.setOnShowListener { dialog ->
                        alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(
                            resources.getColor(R.color.black)
                        )
                    }
                    alertDialog?.show()
                }
            }
        }
    }

    /**
     * Shares a plain-text message of the app name and its store link, which is built from
     * packageName so it follows the installed package.
     */
    private fun share() {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(
                Intent.EXTRA_SUBJECT,
                getString(R.string.app_name)
            )
            putExtra(
                Intent.EXTRA_TEXT,
                getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + packageName
            )
        }
        startActivity(
            Intent.createChooser(
                sendIntent,
                getString(R.string.share_with)
            )
        )
        // The same call with MainActivity follows each jump to an outside screen in this class:
        // the share chooser, the app settings page and the overlay settings.
        AppOpenManager.getInstance().disableAppResumeWithActivity(MainActivity::class.java)
    }

    private fun drawer() {
        // One menu button both opens and closes the start drawer, depending on its current state.
        binding!!.imgMenu.setOnClickListener {
            EventTrackingHelper.logEvent(this, "setting_view")
            if (binding!!.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                binding!!.drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                binding!!.drawerLayout.openDrawer(GravityCompat.START)
            }
        }
        // The stored value is mirrored in vibrationOn. The click handler reads the old value to
        // pick the icon and the stored value, then flips it.
        vibrationOn = Data.getTypeVibration(this)
        if (vibrationOn) {
            binding!!.layoutDrawer.imgVibration.setImageResource(R.drawable.ic_on)
        } else {
            binding!!.layoutDrawer.imgVibration.setImageResource(R.drawable.ic_off)
        }
        Log.e("xxxxxx", vibrationOn.toString())
        binding!!.layoutDrawer.imgVibration.setOnClickListener {
            Log.e("xxxxxx", vibrationOn.toString())
            EventTrackingHelper.logEvent(this, "setting_vibration_click")
            // Worked case: the stored value is true, so vibrationOn is true; a tap takes the else
            // branch, shows the off icon, stores false, then flips vibrationOn to false.
            if (!vibrationOn) {
                binding!!.layoutDrawer.imgVibration.setImageResource(R.drawable.ic_on)
                Data.setTypeVibration(this, true)
            } else {
                binding!!.layoutDrawer.imgVibration.setImageResource(R.drawable.ic_off)
                Data.setTypeVibration(this, false)
            }
            vibrationOn = !vibrationOn
        }

        // Same load-and-toggle pattern as vibration, kept through Data.getTypeFlash and
        // setTypeFlash.
        flashOn = Data.getTypeFlash(this)
        if (flashOn) {
            binding!!.layoutDrawer.imgFlash.setImageResource(R.drawable.ic_on)
        } else {
            binding!!.layoutDrawer.imgFlash.setImageResource(R.drawable.ic_off)
        }
        binding!!.layoutDrawer.imgFlash.setOnClickListener {
            EventTrackingHelper.logEvent(this, "setting_flashlight_click")
            if (!flashOn) {
                binding!!.layoutDrawer.imgFlash.setImageResource(R.drawable.ic_on)
                Data.setTypeFlash(this, true)
            } else {
                binding!!.layoutDrawer.imgFlash.setImageResource(R.drawable.ic_off)
                Data.setTypeFlash(this, false)
            }
            flashOn = !flashOn
        }
        // The label is a fixed literal added to the string resource, not read from the package
        // info.
        binding!!.layoutDrawer.tvVersion.text = getString(R.string.version) + " 1.2.5"
        binding!!.layoutDrawer.rootShare.setOnClickListener {
            // Two fast taps start only one chooser. Later taps are ignored until onResume clears
            // checkShare.
            if (!checkShare) {
                EventTrackingHelper.logEvent(this, "setting_share_click")
                checkShare = true
                share()
                binding!!.drawerLayout.closeDrawer(GravityCompat.START)
            }
        }
        // MainActivity finishes after starting the policy screen, so going back from there does
        // not land here unless that screen starts it again.
        binding!!.layoutDrawer.rootPrivacyPolicy.setOnClickListener {
            EventTrackingHelper.logEvent(this, "setting_privacy_policy_click")
            startActivity(Intent(this, PolicyActivity::class.java))
            finish()
        }

        // Finishes the same way after opening the language screen.
        binding!!.layoutDrawer.rootLanguage.setOnClickListener {
            EventTrackingHelper.logEvent(this, "setting_language_click")
            startActivity(Intent(this, LanguageActivity::class.java))
            finish()
        }
        // Also checked here because drawer() runs in onCreate, before the first onResume.
        if (SharePrefUtils.isRated(this)) {
            binding!!.layoutDrawer.rootRate.visibility = View.GONE
            binding!!.layoutDrawer.lineRate.visibility = View.GONE
        }
        // Each tap builds a new RateDialog whose Listener callbacks record the rating, log a
        // decline or log a star submission.
        binding!!.layoutDrawer.rootRate.setOnClickListener {
            EventTrackingHelper.logEventWithAParam(this, "rate_show", "position_setting", "0")
            val rateDialog = RateDialog(this,
                object : Listener() {
                    override fun rate() {
                        super.rate()
                        // Marked as rated before the review request, so the rows stay hidden even
                        // if the review flow fails or is skipped.
                        SharePrefUtils.forceRated(this@MainActivity)
                        binding!!.layoutDrawer.rootRate.visibility = View.GONE
                        binding!!.layoutDrawer.lineRate.visibility = View.GONE
                        // In-app review flow; marks the app as rated once it completes
                        val manager = ReviewManagerFactory.create(this@MainActivity)
                        var reviewInfo: ReviewInfo? = null
                        // requestReviewFlow is asynchronous. The review sheet is launched only
                        // from its completion listener, and only on success.
                        val request = manager.requestReviewFlow()
                        request.addOnCompleteListener { request ->
                            if (request.isSuccessful) {
                                reviewInfo = request.result
                                // reviewInfo was assigned on the line above inside the success branch,
                                // so it is not null here.
                                val flow = manager.launchReviewFlow(this@MainActivity, reviewInfo!!)
                                // Records the rating again once the in-app review flow reports
                                // success.
                                flow.addOnSuccessListener { _ ->
                                    SharePrefUtils.forceRated(this@MainActivity)
                                }
                            }
                        }
                    }

                    override fun notRate() {
                        super.notRate()
                        EventTrackingHelper.logEvent(this@MainActivity, "rate_not_now")
                    }

                    // The star count goes into the event name; for example, 4 stars logs
                    // "rate_star_4".
                    override fun send(number: Int) {
                        super.send(number)
                        EventTrackingHelper.logEventWithAParam(this@MainActivity, "rate_submit", "rate_star_$number", "1")
                        SharePrefUtils.forceRated(this@MainActivity)
                        Toast.makeText(this@MainActivity, "Thank you for rating", Toast.LENGTH_SHORT)
                            .show()
                        binding!!.layoutDrawer.rootRate.visibility = View.GONE
                        binding!!.layoutDrawer.lineRate.visibility = View.GONE
                    }

                })
            // Shown as a fragment dialog through the support fragment manager under the tag
            // "RateDialog".
            rateDialog.show(supportFragmentManager, "RateDialog")
        }
    }

    /**
     * Closes the drawer whenever the activity stops, so it is closed on return.
     */
    override fun onStop() {
        super.onStop()
        binding!!.drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Returns the inflated ActivityMainBinding that BaseActivity stores in binding.
     */
    override fun setBinding(inflater: LayoutInflater): ActivityMainBinding {
        return ActivityMainBinding.inflate(inflater)
    }

    /**
     * launch is asynchronous and the answer arrives in permissionsResult. permissionRequested is
     * set first so the callback sees it.
     */
    private fun requestGallery() {
        permissionRequested = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsResult.launch(
                arrayOf(
                    readMediaVideoPermission,
                    readMediaImagesPermission,
                    readMediaAudioPermission,
                    cameraPermission
                )
            )
        } else {
            permissionsResult.launch(
                arrayOf(
                    readStoragePermission,
                    writeStoragePermission,
                    cameraPermission
                )
            )
        }
        // Set right after launch returns, while the system prompt may still be open.
        checkShowDialogPert = true
    }

    /**
     * Builds the dialog without showing it. It cannot be cancelled and has only a positive button,
     * so the only way out is the app settings page.
     */
    private fun dialogPermission() {
        alertDialog = AlertDialog.Builder(this, R.style.AlertDialogCustom).create()
        alertDialog?.setTitle(getString(R.string.Grant_Permission))
        alertDialog?.setMessage(getString(R.string.Please_grant_all_permissions))
        alertDialog?.setCancelable(false)
        alertDialog?.setButton(
            AlertDialog.BUTTON_POSITIVE,
            getString(R.string.Go_to_setting)
        ) { dialog, which ->
            alertDialog?.dismiss()
            // Set before starting settings so that the onResume after the return sees it.
            returningFromSettings = true
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", applicationContext.packageName, null)
            )
            this.startActivity(intent)
            AppOpenManager.getInstance().disableAppResumeWithActivity(MainActivity::class.java)
        }
    }

    /**
     * Sets the layout into the shared dialog again on each call, so the button listener is
     * attached anew each time it is shown.
     */
    private fun dialogForPermission() {
        overlayPermissionDialog.setContentView(R.layout.dialog_overlay_permisson)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        overlayPermissionDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        overlayPermissionDialog.show()
        val button = overlayPermissionDialog.findViewById<Button>(R.id.cbutton)
        button.setOnClickListener {
            overlayPermissionDialog.dismiss()
            // Lowercased with Locale.ROOT so the comparison is not affected by the user's locale.
            // One manufacturer's own permission editor is opened by explicit component with the
            // package passed as an extra, and all other devices get the standard overlay settings
            // page for this package.
            val manufacturer = Build.MANUFACTURER
            if ("xiaomi" == manufacturer.lowercase(Locale.ROOT)) {
                val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                intent.setClassName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"
                )
                intent.putExtra("extra_pkgname", packageName)
                startActivity(intent)
                AppOpenManager.getInstance().disableAppResumeWithActivity(MainActivity::class.java)
            } else {
                startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")
                    )
                )
                // The translucent guide sits over the settings page until tapped.
                startActivity(Intent(this, PermissionTransparentActivity::class.java))
                AppOpenManager.getInstance().disableAppResumeWithActivity(MainActivity::class.java)
            }
        }
    }

    /**
     * Open class whose onAdClicked does nothing by default, so subclasses override only when
     * needed.
     */
    open class CallBack {
        open fun onAdClicked() {

        }
    }

    /**
     * finishAffinity also closes the activities below this one in the task, so going back from the
     * home screen leaves the app instead of showing earlier screens.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
    }
}
