/*
 * Lets the user preview MP3 files found through MediaStore and pick one as the ringtone, then
 * hands the choice back by local broadcast. onCreate reads the current ringtone path, its name and
 * a type flag from the intent. loadFileMP3 then fills list and itemSelect on the IO dispatcher,
 * and recycleView builds the adapter on the main thread. Adapter callbacks update ringtone and
 * nameRingtone and drive one shared MediaPlayer through playMusic, pauseMusic and resumePlayer.
 * Lifecycle hooks pause playback on stop, resume it on return and release the player on destroy.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.ringtone

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.lifecycleScope
import com.amazic.library.Utils.EventTrackingHelper
import com.amazic.library.ads.callback.InterCallback
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.ringtone.adapter.SetRingtoneAdapter
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.model.SoundModel
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivitySetRingtoneBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener
import com.valdalio.videocallsanta.callsantaclaus.utils.Constant
import com.valdalio.videocallsanta.callsantaclaus.utils.Recording
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

class SetRingtoneActivity : BaseActivity<ActivitySetRingtoneBinding>() {

    /**
     * Millisecond offset saved by pauseMusic and reused by resumePlayer; it stays 0 until the
     * first pause.
     */
    private var currentPlaybackPosition: Int = 0
    /**
     * Set in onStop only when audio was playing, so onResume restarts only a sound that the user
     * had not paused.
     */
    var resumeOnReturn: Boolean = false

    private var myJob: Job? = null

    /**
     * Read from the intent: 0 logs the video ringtone event, and any other value logs the audio
     * one.
     */
    private var type = 0

    override fun setBinding(layoutInflater: LayoutInflater): ActivitySetRingtoneBinding {
        return ActivitySetRingtoneBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadInter()
        loadNative(
            binding.frAds, "native_setcall",
            R.layout.ads_native_large_button_above,
            R.layout.ads_shimmer_native_large,
            R.layout.ads_native_large_button_above
        )

        // Missing extras fall back to empty strings, and a missing type falls back to 0.
        ringtone = intent.getStringExtra(SystemUtil.DATA_RING_TONE) ?: ""
        nameRingtone = intent.getStringExtra(SystemUtil.DATA_NAME_RING_TONE) ?: ""
        type = intent.getIntExtra(SystemUtil.TYPE_FAKE, 0)

        // Starts the asynchronous scan, so the list shows up only later, when recycleView runs.
        getAllFileMP3(ringtone)
        listener()
        mediaPlayer = null
        binding.tvTitle.isSelected = true
    }


    var adapter: SetRingtoneAdapter? = null

    var ringtone = ""
    var nameRingtone = ""
    val list = mutableListOf<SoundModel>()
    /**
     * Position in list of the entry whose path matches the incoming ringtone, or -1 when no entry
     * matched; it is passed to the adapter once, at construction.
     */
    private var itemSelect = -1
    fun listener() {
        binding.imgBack.tap {
            this.finish()
        }

        binding.btnSetRingtone.tap {
            Log.d("kh45", ringtone)
            Log.d("kh45", nameRingtone)
            Log.d("zzzzz", "type: $type")
            if (type == 0) {
                EventTrackingHelper.logEvent(this@SetRingtoneActivity, "add_fc_video_ringtone_choose")
                Log.d("zzzzz", "add_fc_video_ringtone_choose")
            } else {
                EventTrackingHelper.logEvent(this@SetRingtoneActivity, "add_fc_audio_ringtone_choose")
                Log.d("zzzzz", "add_fc_audio_ringtone_choose")
            }

            Log.e("kh45", ringtone)
            Log.e("kh45", nameRingtone)
            // The broadcast and finish happen only inside onNextAction of this callback, so the
            // choice is delivered after the interstitial step.
            showInter("inter_setcall", object : InterCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    // Sends the current ringtone and nameRingtone, which reflect the last row the
                    // user played, under the SystemUtil.RING_TONE action.
                    LocalBroadcastManager.getInstance(baseContext).sendBroadcast(
                        Intent(SystemUtil.RING_TONE).putExtra(
                            SystemUtil.DATA_RING_TONE, ringtone
                        ).putExtra(SystemUtil.DATA_NAME_RING_TONE, nameRingtone)
                    )
                    this@SetRingtoneActivity.finish()
                }
            }, true)
        }
    }

    var mediaPlayer: MediaPlayer? = null
    /**
     * Becomes true after the first playMusic call; resumeMusic uses it to choose between resuming
     * the existing player and creating a new one.
     */
    var isPlayFirst = false
    override fun onStop() {
        super.onStop()
        // Checked before pausing, because after pauseMusic isPlaying is false and the flag could
        // no longer be set.
        if (mediaPlayer?.isPlaying == true) {
            resumeOnReturn = true
        }
        pauseMusic()

    }

    override fun onResume() {
        super.onResume()
        if (resumeOnReturn) {
            resumeOnReturn = false
            resumePlayer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            // Nulled after release so that later ?. calls on the player do nothing.
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        myJob?.cancel()
    }

    private fun loadInter() {
        loadInter("inter_setcall")
    }

    fun playMusic(soundModel: SoundModel) {
        try {
            // Any previous player is stopped and released before a new one is made, so only one
            // sound plays at a time.
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
            }
            isPlayFirst = true
            mediaPlayer?.release()
            // MediaPlayer.create returns null when the source cannot be prepared; the ?. calls
            // below are then skipped and nothing plays.
            mediaPlayer = MediaPlayer.create(baseContext, Uri.parse(soundModel.filePath))
            mediaPlayer?.isLooping = true
            mediaPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun pauseMusic() {
        if (mediaPlayer?.isPlaying == true) {
            currentPlaybackPosition = mediaPlayer?.currentPosition ?: 0
            mediaPlayer?.pause()
        }
    }

    fun resumePlayer() {
        try {
            // A saved position of 0 skips resuming altogether. For example, pausing at 3200 ms
            // seeks back to 3200 and starts again.
            if (currentPlaybackPosition > 0) {
                mediaPlayer?.seekTo(currentPlaybackPosition)
                mediaPlayer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If the seek or start throws, start is tried once more from wherever the player
            // stands.
            try {
                mediaPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getAllFileMP3(path: String) {
        // The scan runs only when Constant.checkStore returns true; otherwise no adapter is
        // created and the progress view stays visible.
        if (Constant.checkStore(this)) {
            loadFileMP3(path)
        }
    }

    private fun recycleView() {
        // Called from the IO coroutine, so the adapter and the views are set up on the main
        // dispatcher.
        lifecycleScope.launch(Dispatchers.Main){
            adapter = SetRingtoneAdapter(this@SetRingtoneActivity, object : Listener() {
                override fun playSound(soundModel: SoundModel) {
                    super.playSound(soundModel)
                    // Playing a row replaces the pending choice and enables the set button, so Set
                    // broadcasts whatever was played last.
                    ringtone = soundModel.filePath
                    nameRingtone = soundModel.fileName
                    playMusic(soundModel = soundModel)
                    binding.btnSetRingtone.isEnabled = true
                    binding.btnSetRingtone.setBackgroundResource(R.drawable.bg_button_save_red)
                }

                override fun pauseSound(soundModel: SoundModel) {
                    super.pauseSound(soundModel)
                    pauseMusic()
                }

                override fun resumeMusic(soundModel: SoundModel) {
                    super.resumeMusic(soundModel)
                    if (isPlayFirst) {
                        resumePlayer()
                    } else {
                        playMusic(soundModel = soundModel)
                    }
                }

                override fun checkSound(soundModel: SoundModel) {
                    super.checkSound(soundModel)

                }
            }, list = list, itemSelect = itemSelect)

            binding.rcvSound.layoutManager = LinearLayoutManager(this@SetRingtoneActivity)
            binding.rcvSound.adapter = adapter
            binding.progress.visibility = View.GONE
        }
    }

    fun loadFileMP3(ringtone: String) {
        lifecycleScope.launch(Dispatchers.IO){
            val songPath: String =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString() + "/" + Recording.folder
            val mProjection = arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE)
            // The LIKE pattern "%.mp3" keeps only rows whose DATA path ends in .mp3.
            val selection: String = MediaStore.Audio.Media.DATA + " like ?"
            val selectionArgs = arrayOf("%.mp3")
            var position = 0
            // use closes the cursor even if reading throws; a null cursor skips the loop and
            // leaves list empty.
            contentResolver?.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mProjection, selection, selectionArgs, null)?.use {
                val idCol = it.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val pathCol = it.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                while (it.moveToNext()) {
                    val id = it.getLong(idCol)
                    val path = it.getString(pathCol)
                    var file = File(path)
                    // Mark the file matching the currently chosen ringtone as selected
                    if (file.absolutePath.equals(ringtone, true)){
                        list.add(SoundModel(0, file.name, file.absolutePath, true, false, false))
                        itemSelect = position
                    } else {
                        list.add(SoundModel(0, file.name, file.absolutePath, false, false, false))
                    }
                    // position counts rows added, so itemSelect is the item's list position. For
                    // example, a match on the third row gives 2.
                    position++
                }
            }
            // Runs after the query whether or not any rows came back, so an empty result still
            // hides the progress view.
            recycleView()
        }
    }
}
