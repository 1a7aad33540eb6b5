/*
 * Lets the user pick a sound from two tabs, a device tab and a My Creation tab, each shown as a
 * fragment in fragmentContainer, and record new sounds through RecordingDialog. The current pick
 * lives in sound and nameSound, which dataChange updates. Saving logs an analytics event, runs the
 * "inter_setcall" interstitial and then sends the pick as a SystemUtil.SOUND local broadcast
 * before finishing. Other parts talk to this screen only through LocalBroadcastManager actions:
 * STOP_MUSIC_MY, STOP_MUSIC_DEVICE, INSERT, DATA_MY_CREATE and SOUND. onCreate must read the
 * intent extras before showFirstTab, because each fragment is built from initialSound and
 * initialNameSound.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.sound

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazic.library.Utils.EventTrackingHelper
import com.amazic.library.ads.app_open_ads.AppOpenManager
import com.amazic.library.ads.callback.InterCallback
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.fragment.DeviceSoundFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.fragment.MyCreationFragment
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.model.SoundModel
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivitySetSoundBinding
import com.valdalio.videocallsanta.callsantaclaus.dialog.RecordingDialog
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import java.io.File

class SoundActivity : BaseActivity<ActivitySetSoundBinding>() {
    var check = false
    var count = 0
    private var selectedTab = 0
    var recordingDialog: RecordingDialog? = null

    /**
     * The same permission string is used both for the checkSelfPermission test before recording
     * and for the request array in requestAudio.
     */
    private val recordAudioPermission = Manifest.permission.RECORD_AUDIO
    /**
     * Built once in dialogPermission and shown only when a permission request comes back with a
     * denial.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * The selection sent with the SOUND broadcast on save. It starts as the intent extra, or empty
     * when the extra is missing.
     */
    var sound = ""
    var nameSound = ""
    /**
     * initialSound and initialNameSound keep the values from the intent. Each new fragment is
     * seeded with these, so switching tabs passes the starting sound, not the latest pick.
     */
    var initialSound = ""
    var initialNameSound = ""
    /**
     * Read from TYPE_FAKE, with 0 as the default. 0 selects the video event names on save, and any
     * other value selects the audio names.
     */
    private var type = 0

    private fun loadInter() {
        loadInter("inter_setcall")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadInter()
        loadNative(
            binding.frAds,
            "native_setcall",
            R.layout.ads_native_large_button_above,
            R.layout.ads_shimmer_native_large,
            R.layout.ads_native_large_button_above
        )

        // checkShowRoot is a shared flag on MyCreationFragment, so it is reset here and in
        // onDestroy to keep an earlier screen's value from carrying over.
        MyCreationFragment.checkShowRoot = false
        // The same two extras fill two pairs. sound and nameSound change later through dataChange,
        // while initialSound and initialNameSound stay as read.
        sound = intent.getStringExtra(SystemUtil.DATA_SOUND) ?: ""
        nameSound = intent.getStringExtra(SystemUtil.DATA_NAME_SOUND) ?: ""
        initialSound = intent.getStringExtra(SystemUtil.DATA_SOUND) ?: ""
        initialNameSound = intent.getStringExtra(SystemUtil.DATA_NAME_SOUND) ?: ""
        type = intent.getIntExtra(SystemUtil.TYPE_FAKE, 0)
        Log.d("zzzzz", "get: " + type)
        // Builds the permission dialog up front. The permission callback reaches it with safe
        // calls, so a dialog that was never built would just not appear.
        dialogPermission()
        listener()
        showFirstTab()
        select(0)
        binding.textView2.isSelected = true
        binding.tvMyCreation.isSelected = true
        binding.tvDeviceSound.isSelected = true
        selectedTab = 0
    }

    /**
     * Updates the current pick and sends it as a DATA_MY_CREATE broadcast either way. For example,
     * a call with isDelete = true and any arguments results in sound "" and nameSound "ringtone",
     * and those two values are what the broadcast carries.
     */
    fun dataChange(newSound: String, newNameSound: String, isDelete: Boolean) {
        if (isDelete) {
            this.sound = ""
            this.nameSound = "ringtone"
        } else {
            this.sound = newSound
            this.nameSound = newNameSound
        }
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(
                Intent(SystemUtil.DATA_MY_CREATE).putExtra(SystemUtil.DATA_SOUND, this.sound).putExtra(
                    SystemUtil.DATA_NAME_SOUND, this.nameSound
                )
            )
    }

    /**
     * Public and never called within this class. It is the counterpart of disableSave and restores
     * the red background.
     */
    fun enableSave() {
        binding.btnSetSound.isEnabled = true
        binding.btnSetSound.setBackgroundResource(R.drawable.bg_button_save_red)
    }

    /**
     * Save stays disabled until a fragment calls enableSave after the tab switch.
     */
    fun disableSave() {
        binding.btnSetSound.isEnabled = false
        binding.btnSetSound.setBackgroundResource(R.drawable.bg_button_save_white)
        // Along with disabling save, it also makes the controls and the save button visible again,
        // undoing hiddenController.
        binding.rootController.visibility = View.VISIBLE
        binding.btnSetSound.visibility = View.VISIBLE

    }

    fun listener() {
        // With the permission granted, both stop broadcasts go out before the dialog opens, so
        // neither tab is still playing while recording starts. Without it, the tap only requests
        // the permission, and the user has to tap again afterward.
        binding.btnRecording.tap() {

            if (ActivityCompat.checkSelfPermission(
                    this, recordAudioPermission
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(Intent(SystemUtil.STOP_MUSIC_MY))
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(Intent(SystemUtil.STOP_MUSIC_DEVICE))
                // Each saved recording is broadcast as an INSERT. Its SoundModel is built from the
                // file's name and absolute path, with id 0L and all three flags false.
                recordingDialog = RecordingDialog(this, object : Listener() {
                    override fun save(file: File) {
                        super.save(file)
                        LocalBroadcastManager.getInstance(this@SoundActivity)
                            .sendBroadcast(
                                Intent(
                                    SystemUtil.INSERT
                                ).putExtra("data", SoundModel(0L, file.name, file.absolutePath, false, false, false))
                            )
                    }
                })
                // The dialog is kept in a field so that onStop can cancel a recording still
                // running when the screen stops.
                recordingDialog!!.show(supportFragmentManager, recordingDialog?.tag)
            } else requestAudio()


        }

        // Each tap builds a new fragment from the intent's starting values and turns save off
        // again. selectedTab records which tab the analytics event on save will report.
        binding.rootDeviceSound.tap() {
            selectedTab = 0
            select(0)
            disableSave()
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, DeviceSoundFragment.newInstance(initialSound, initialNameSound))
                .commit()
        }
        binding.rootMyCreation.tap() {
            selectedTab = 1
            select(1)
            disableSave()
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer, MyCreationFragment.newInstance(initialSound, initialNameSound)
                ).commit()
        }
        binding.imgBack.tap() {
            finish()

        }
        // The event name comes from type and the source parameter from selectedTab. For example,
        // type 2 with selectedTab 1 logs "add_fc_audio_sound_choose" with audio_sound_source =
        // "my_creation", and type 0 with selectedTab 0 logs "add_fc_video_sound_choose" with
        // "device".
        binding.btnSetSound.tap() {


            if (type==0){
                if (selectedTab==0){
                    EventTrackingHelper.logEventWithAParam(this,"add_fc_video_sound_choose","video_sound_source","device")
                    Log.d("zzzzz", "add_fc_video_sound_choose : " + "device")

                }else{
                    EventTrackingHelper.logEventWithAParam(this,"add_fc_video_sound_choose","video_sound_source","my_creation")
                    Log.d("zzzzz", "add_fc_video_sound_choose : " + "creation")
                }

            }else{
                if (selectedTab==0){
                    EventTrackingHelper.logEventWithAParam(this,"add_fc_audio_sound_choose","audio_sound_source","device")
                    Log.d("zzzzz", "add_fc_video_sound_choose : " + "device")

                }else{
                    EventTrackingHelper.logEventWithAParam(this,"add_fc_audio_sound_choose","audio_sound_source","my_creation")
                    Log.d("zzzzz", "add_fc_video_sound_choose : " + "creation")
                }

            }


            // The result is sent only from onNextAction. If no pick was made, sound and nameSound
            // still hold the intent values, so those are what get sent.
            showInter("inter_setcall", object : InterCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    LocalBroadcastManager.getInstance(this@SoundActivity).sendBroadcast(
                        Intent(SystemUtil.SOUND).putExtra(SystemUtil.DATA_SOUND, sound).putExtra(
                            SystemUtil.DATA_NAME_SOUND, nameSound
                        )
                    )
                    finish()
                }
            }, false
            )
        }
    }

    /**
     * Hides the controls that showController, select and disableSave make visible again.
     */
    fun hiddenController() {
        binding.rootController.visibility = View.GONE
        binding.btnSetSound.visibility = View.GONE
    }

    fun showController() {
        binding.rootController.visibility = View.VISIBLE
        binding.btnSetSound.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()

        MyCreationFragment.checkShowRoot = false

    }

    /**
     * Any position other than 0 is treated as My Creation. Both branches call showController, so
     * switching tabs always brings back controls that hiddenController hid.
     */
    fun select(position: Int) {
        if (position == 0) {
            showController()
            binding.rootDeviceSound.setBackgroundResource(R.drawable.border_tab_child)
            binding.rootMyCreation.setBackgroundResource(android.R.color.transparent)
            binding.tvDeviceSound.setTextColor(Color.parseColor("#F2F4F8"))
            binding.tvMyCreation.setTextColor(Color.parseColor("#4E5A6E"))
        } else {
            showController()
            binding.rootDeviceSound.setBackgroundResource(android.R.color.transparent)
            binding.rootMyCreation.setBackgroundResource(R.drawable.border_tab_child)
            binding.tvDeviceSound.setTextColor(Color.parseColor("#4E5A6E"))
            binding.tvMyCreation.setTextColor(Color.parseColor("#F2F4F8"))

        }
    }

    private fun showFirstTab() {
        // Starts on the device tab, matching select(0) and selectedTab = 0.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, DeviceSoundFragment.newInstance(initialSound, initialNameSound))
            .commit()
    }

    override fun setBinding(layoutInflater: LayoutInflater): ActivitySetSoundBinding {
        return ActivitySetSoundBinding.inflate(layoutInflater)
    }

    /**
     * The positive button dismisses the dialog and opens this package's app details settings.
     * Before leaving for settings, it tells AppOpenManager to disable app-resume handling for
     * SoundActivity.
     */
    private fun dialogPermission() {
        alertDialog =
            AlertDialog.Builder(this, R.style.AlertDialogCustom).create()
        alertDialog?.setTitle(getString(R.string.Grant_Permission))
        alertDialog?.setMessage(getString(R.string.Please_grant_all_permissions))
        alertDialog?.setButton(
            AlertDialog.BUTTON_POSITIVE, getString(R.string.Go_to_setting)
        ) { _: DialogInterface?, _: Int ->
            alertDialog?.dismiss()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri: Uri = Uri.fromParts("package", applicationContext.packageName, null)
            intent.data = uri
            startActivity(intent)
            AppOpenManager.getInstance().disableAppResumeWithActivity(SoundActivity::class.java)
        }
    }

    /**
     * Registered as a property initializer, because the Activity Result API needs registration
     * before the activity reaches STARTED. When every entry is granted, nothing is launched here,
     * and recording begins on the user's next tap of btnRecording.
     */
    private var permissionsResult = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        if (it.values.all { isPermission -> isPermission }) {
            if (ActivityCompat.checkSelfPermission(
                    this, recordAudioPermission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
            }
        } else {
            // The listener is set again on every denial. It turns the positive button's text black
            // each time the dialog appears.
            alertDialog?.setOnShowListener {
                alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(
                    resources.getColor(
                        R.color.black
                    )
                )
            }
            alertDialog?.show()
        }
    }

    /**
     * Only one permission is requested, so the all() check in the callback comes down to that
     * single result.
     */
    private fun requestAudio() {
        permissionsResult.launch(arrayOf(recordAudioPermission))
    }

    override fun onResume() {
        super.onResume()
        // Turns btnRecording on again each time the screen resumes.
        binding.btnRecording.isEnabled = true
    }

    override fun onStop() {
        super.onStop()
        // The safe call skips the cancel when the recording dialog was never opened.
        recordingDialog?.cancelRecording()
    }

}
