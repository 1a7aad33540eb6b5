package com.valdalio.videocallsanta.callsantaclaus.activity.sound.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.lifecycleScope

import com.valdalio.videocallsanta.callsantaclaus.activity.sound.SoundActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.fragment.adapter.DeviceSoundAdapter
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.model.SoundModel
import com.valdalio.videocallsanta.callsantaclaus.base.BaseFragment
import com.valdalio.videocallsanta.callsantaclaus.databinding.FragmentDeviceSoundBinding
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener
import com.valdalio.videocallsanta.callsantaclaus.utils.Constant
import com.valdalio.videocallsanta.callsantaclaus.utils.Recording
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lists the MP3 files that MediaStore reports and plays the chosen one on a single looping
 * MediaPlayer. loadFileMP3 fills list on an IO coroutine and then calls recycleView, which builds
 * the adapter on the main thread. The adapter's Listener callbacks drive playMusic, pauseMusic and
 * resumePlayer, pass the choice to SoundActivity, and broadcast STOP_MUSIC_MY. A local
 * STOP_MUSIC_DEVICE broadcast pauses playback here. onStop pauses and records whether audio was
 * playing, so that onResume can continue it.
 */
class DeviceSoundFragment : BaseFragment<FragmentDeviceSoundBinding>() {
    /**
     * Filled by loadFileMP3 and handed to the adapter as is, so its indices are the adapter
     * positions.
     */
    val list: MutableList<SoundModel> = mutableListOf()
    /**
     * Adapter position of the item last started through playSound. It defaults to 0, so a stop
     * broadcast that comes before any play clears item 0.
     */
    var positionPause = 0
    var mediaPlayer: MediaPlayer? = null
    /**
     * Offset in milliseconds that pauseMusic saves. While it is 0, resumePlayer does nothing.
     */
    private var currentPlaybackPosition = 0
    /**
     * Set once playMusic has run. resumeMusic uses it to choose between resuming the existing
     * player and creating a new one.
     */
    var isPlayFirst = false
    var adapter: DeviceSoundAdapter? = null
    var resumeOnReturn = false
    private var sound = ""
    private var nameSound = ""
    /**
     * Index in list of the file whose path matches sound, or -1 if no file matches. It is passed
     * to the adapter.
     */
    private var itemSelect = -1

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Pauses playback and clears checkPlay on the row at positionPause, then redraws that
            // row. An empty list is skipped, and any exception, such as an index out of range, is
            // caught and printed.
            if (intent.action == SystemUtil.STOP_MUSIC_DEVICE) {
                try {
                    if (list.size > 0) {
                        pauseMusic()
                        list[positionPause].checkPlay = false
                        adapter?.notifyItemChanged(positionPause)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    override fun getViewBinding(): FragmentDeviceSoundBinding {
        return FragmentDeviceSoundBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These arguments come from newInstance. When a key is missing, the value becomes an empty
        // string.
        sound = arguments?.getString(SystemUtil.DATA_SOUND) ?: ""
        nameSound = arguments?.getString(SystemUtil.DATA_NAME_SOUND) ?: ""

        getAllFileMP3()

        val intentFilter = IntentFilter().apply {
            addAction(SystemUtil.STOP_MUSIC_DEVICE)
        }
        // Registering through LocalBroadcastManager delivers only in-process broadcasts. The
        // receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(broadcastReceiver, intentFilter)
    }

    companion object {
        /**
         * Keeping the values in the arguments Bundle lets them survive when the framework
         * recreates the fragment.
         */
        fun newInstance(sound: String, nameSound: String): DeviceSoundFragment {
            val fragment = DeviceSoundFragment()
            val args = Bundle()
            args.putString(SystemUtil.DATA_SOUND, sound)
            args.putString(SystemUtil.DATA_NAME_SOUND, nameSound)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStop() {
        super.onStop()
        // The playing state must be read before pauseMusic runs, because pausing makes isPlaying
        // false.
        if (mediaPlayer?.isPlaying == true) {
            resumeOnReturn = true
        }
        pauseMusic()
    }

    override fun onResume() {
        super.onResume()
        if (resumeOnReturn) {
            // The flag is cleared first, so a later onResume without a matching onStop does not
            // resume again.
            resumeOnReturn = false
            resumePlayer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireActivity())
            .unregisterReceiver(broadcastReceiver)
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            // Once this is null, every later mediaPlayer?.… call does nothing.
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops and releases any previous player, then creates a new one for the file path. Only one
     * player exists at a time.
     */
    fun playMusic(soundModel: SoundModel) {
        try {
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer.create(requireActivity(), Uri.parse(soundModel.filePath))
            // With looping on, playback never ends by itself. It stops only through pauseMusic,
            // onStop, the broadcast or onDestroy.
            mediaPlayer?.isLooping = true
            mediaPlayer?.start()
            isPlayFirst = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun pauseMusic() {
        // The pause happens only while playing, so a second pause cannot overwrite the saved
        // offset with a later reading.
        if (mediaPlayer?.isPlaying == true) {
            // Save the position before pausing so resumePlayer can seek back to it.
            currentPlaybackPosition = mediaPlayer?.currentPosition ?: 0
            mediaPlayer?.pause()
        }
    }

    fun resumePlayer() {
        try {
            // For example, after a pause at 12000 ms this seeks to 12000 and starts. If seeking or
            // starting throws, start is tried once more without the seek.
            if (currentPlaybackPosition > 0) {
                mediaPlayer?.let {
                    it.seekTo(currentPlaybackPosition)
                    it.start()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                mediaPlayer?.let {
                    it.start()
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }

    private fun getAllFileMP3() {
        // When this check fails, nothing is loaded and recycleView is never called, so the
        // progress view stays visible.
        if (Constant.checkStore(requireActivity())) {
            loadFileMP3()
        }
    }

    private fun recycleView() {
        // loadFileMP3 calls this from its IO coroutine. A new coroutine on Main is launched
        // because the binding views may only be touched there.
        lifecycleScope.launch(Dispatchers.Main) {
            adapter = DeviceSoundAdapter(requireActivity(), object : Listener() {
                // Starts the file, copies its path and name into SoundActivity, enables saving,
                // and records the row as positionPause. It then broadcasts STOP_MUSIC_MY.
                override fun playSound(soundModel: SoundModel, position: Int) {
                    super.playSound(soundModel, position)
                    playMusic(soundModel)
                    (requireActivity() as SoundActivity).sound = soundModel.filePath
                    (requireActivity() as SoundActivity).nameSound = soundModel.fileName
                    (requireActivity() as SoundActivity).enableSave()
                    positionPause = position
                    val intent = Intent(SystemUtil.STOP_MUSIC_MY)
                    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
                }

                override fun pauseSound(soundModel: SoundModel) {
                    super.pauseSound(soundModel)
                    pauseMusic()
                }

                override fun resumeMusic(soundModel: SoundModel) {
                    super.resumeMusic(soundModel)
                    // If a player was already created, this continues from the saved offset.
                    // Otherwise it starts the chosen file from the beginning.
                    if (isPlayFirst) {
                        resumePlayer()
                    } else {
                        playMusic(soundModel)
                    }
                }

                override fun checkSound(soundModel: SoundModel) {
                    super.checkSound(soundModel)
                }
            }, list,itemSelect)
            binding.rcvSound.layoutManager = LinearLayoutManager(requireActivity())
            binding.rcvSound.adapter = adapter
            binding.progress.visibility = View.GONE

        }
    }


    fun loadFileMP3() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The folder is read from preferences before the path is built, so the
            // recordings-folder filter uses the current setting.
            Recording.folder = SharePrefUtils.getFolder(requireContext())
            val recordingsFolderPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC
            )
                .toString() + "/" + Recording.folder
            val projection = arrayOf(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE
            )
            // An SQL LIKE on the _data path column that keeps rows whose path ends in .mp3.
            val args = arrayOf("%.mp3")
            val selection = "_data like ?"
            context?.contentResolver?.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, args, null
            )?.use {
                val idColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val pathColumn = it.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                var position = 0
                while (it.moveToNext()) {
                    val id = it.getLong(idColumn)
                    val path = it.getString(pathColumn)
                    val file = File(path)
                    if (file.exists()) {
                        // Both comparisons ignore case. Files that no longer exist on disk were
                        // already skipped above.
                        if (file.extension.equals("mp3", true) || file.extension.equals(
                                "MP3",
                                true
                            )
                        ) {
                            // Skip files inside the app's own recordings folder
                            if (file.path.contains(recordingsFolderPath, true)) {
                                continue
                            }
                            // The match with the passed sound ignores case. position counts only
                            // the files that are kept, so it equals the list index. For example,
                            // if the third kept file matches, itemSelect becomes 2.
                            if (file.absolutePath.equals(sound,true)) {
                                list.add(SoundModel(0, file.name, file.absolutePath,true, false, false))
                                itemSelect = position
                            } else {
                                list.add(SoundModel(0, file.name, file.absolutePath, false, false, false))
                            }
                            position++
                        }
                    }
                }
            }
            // This runs after the cursor is closed, and also when the query returns null, so the
            // list is always shown once loading finishes, even if it is empty.
            recycleView()
        }
    }
}
