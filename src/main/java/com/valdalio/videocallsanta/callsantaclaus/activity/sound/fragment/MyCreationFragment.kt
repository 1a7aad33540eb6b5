/*
 * Lists the MP3 recordings in a Music subfolder, plays one at a time on a loop, and supports
 * renaming, single deletes and multi-select deletes. onViewCreated reads the arguments and then
 * calls loadFileMP3, which scans the folder on an IO coroutine and hands the filled list to
 * recycleView, which builds the adapter on Main. Adapter callbacks drive playback and selection
 * through shared state: list, countAll, checkAll, mediaPlayer and positionPause. Local broadcasts
 * can also trigger deletion, insertion or a pause. Deletes and renames update both the host
 * SoundActivity and the database rows that point at the old path.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.sound.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.lifecycleScope

import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.SoundActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.fragment.adapter.MyCreationAdapter
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.model.SoundModel
import com.valdalio.videocallsanta.callsantaclaus.base.BaseFragment
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.databinding.FragmentMyCreationBinding
import com.valdalio.videocallsanta.callsantaclaus.dialog.DeleteDialog
import com.valdalio.videocallsanta.callsantaclaus.dialog.RenameDialog
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener
import com.valdalio.videocallsanta.callsantaclaus.utils.Constant
import com.valdalio.videocallsanta.callsantaclaus.utils.Recording
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyCreationFragment : BaseFragment<FragmentMyCreationBinding>() {

    /**
     * The adapter gets this same list object, so changing an entry and then calling a notify
     * method is enough to refresh the rows.
     */
    val list = mutableListOf<SoundModel>()
    var mediaPlayer: MediaPlayer? = null
    /**
     * Becomes true after the first playMusic call. resumeMusic uses it to choose between resuming
     * the existing player and creating a new one.
     */
    private var isPlayFirst = false
    /**
     * Count of selected items shown in tvNumber and on the delete button. onClickByLong and
     * dataSelect change it by one, select-all sets it to the list size, and clear and deleteSelect
     * reset it to 0.
     */
    var countAll=0
    /**
     * Select-all toggle state; it decides both the icon and whether the next tap selects or clears
     * every item.
     */
    var checkAll=false

    private var currentPlaybackPosition = 0
    var adapter: MyCreationAdapter? = null
    private var sound=""
    private var nameSound=""
    /**
     * Index in list of the file whose path matches the sound argument, or -1 when no file matches;
     * it is passed to the adapter.
     */
    private var itemSelect=-1
    /**
     * Set only when onStop finds the player playing, so onResume restarts just the playback that
     * stopping interrupted.
     */
    var resumeOnReturn = false
    /**
     * List index of the item last started by playSound. STOP_MUSIC_MY uses it to clear that row's
     * checkPlay flag.
     */
    var positionPause = 0
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action=intent.action
            if(action==SystemUtil.DELETE_ALL){
                deleteSelect()
            }else if(action==SystemUtil.INSERT){
                // The INSERT intent carries a serialized SoundModel under "data". The as? cast
                // gives null for a missing or different extra, and that case is ignored.
                val model= intent.getSerializableExtra("data") as? SoundModel
                if(model!=null){
                    insert(model)
                }
            }else if(action==SystemUtil.STOP_MUSIC_MY){
                // Any exception from pausing or from indexing list with positionPause is caught
                // and printed, so it does not escape onReceive.
                try{
                    if(list.size>0){
                        pauseMusic()
                        list[positionPause].checkPlay=false
                        adapter?.notifyItemChanged(positionPause)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }
        }

    }
    override fun getViewBinding(): FragmentMyCreationBinding {
        return FragmentMyCreationBinding.inflate(layoutInflater)
    }
    companion object{
        /**
         * Kept in the companion object, so it is shared by every instance. It is set true when
         * selection mode starts and false when the clear button ends it.
         */
        var checkShowRoot=false
        /**
         * Packs the sound path and its display name into arguments; onViewCreated reads both back.
         */
        fun newInstance(sound:String,nameSound:String): MyCreationFragment {
            val args = Bundle()
            args.putString(SystemUtil.DATA_SOUND,sound)
            args.putString(SystemUtil.DATA_NAME_SOUND,nameSound)
            val fragment = MyCreationFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each value falls back to an empty string when the argument or the whole bundle is
        // missing.
        sound= arguments?.getString(SystemUtil.DATA_SOUND,"") ?: ""
        nameSound= arguments?.getString(SystemUtil.DATA_NAME_SOUND,"") ?: ""
        getAllFileMP3()
        listener()
        val filter=IntentFilter()
        filter.addAction(SystemUtil.DELETE_ALL)
        filter.addAction(SystemUtil.INSERT)
        filter.addAction(SystemUtil.STOP_MUSIC_MY)
        // Registered against the activity's LocalBroadcastManager and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(broadcastReceiver,filter)
    }
    /**
     * While the selection bar is visible, the delete label is refreshed and select-all is switched
     * off, because the appended item starts out unselected.
     */
    fun insert(soundModel: SoundModel){
        if(binding.rootCheck.isVisible){
            binding.btnDelete.text= requireActivity().getString(R.string.delete)+"("+countAll+")"
            if(checkAll){
                checkAll=false
                binding.imgSelectAll.setImageResource(R.drawable.ic_check_my_creation2)
            }
        }
        list.add(soundModel)
        adapter?.notifyDataSetChanged()
    }
    fun deletePosition(position: Int){
            // The path is read from list[position] both for the file and for the database update,
            // so the entry is removed only after both are done.
            val file= File(list[position].filePath)
            if(file.exists()){
                file.delete()
            }
        updateDeleteDatabase(list[position].filePath)
            list.remove(list[position])
        adapter?.notifyDataSetChanged()
    }
    /**
     * If the activity's current sound matches the path, ignoring case, it is cleared through
     * dataChange. Database rows that reference the path are then reset to an empty sound named
     * "ringtone". Nothing is written if getInstance or fakeDao yields null.
     */
    fun updateDeleteDatabase(oldSound: String) {
        val activity= requireActivity() as SoundActivity
        if(activity.sound.equals(oldSound,true)){
            activity.dataChange("","",true)
        }
        val database=Database.getInstance(requireActivity())
        database?.fakeDao()?.updateSoundsAndNameSoundWithCondition(
            oldSound = oldSound,
            newSound = "",
            newNameSound = "ringtone"
        )
    }
    /**
     * Same flow as a delete, but the activity and the matching database rows receive the new path
     * and name instead of being cleared.
     */
    fun updateRenameDatabase(oldSound: String,newSound:String,newNameSound:String) {
        val activity= requireActivity() as SoundActivity
        if(activity.sound.equals(oldSound,true)){
            activity.dataChange(newSound,newNameSound,false)
        }
        val database=Database.getInstance(requireActivity())
        database?.fakeDao()?.updateSoundsAndNameSoundWithCondition(
            oldSound = oldSound,
            newSound = newSound,
            newNameSound = newNameSound
        )
    }
    /**
     * Selected items are collected first so that list is not modified while it is being iterated.
     * For example, with four items where the second and fourth are checked, both files are
     * deleted, both paths are cleared in the database, and two entries remain with countAll at 0.
     */
    fun deleteSelect(){
       val selectedItems= mutableListOf<SoundModel>()
        list.forEach {
            if(it.checkSelect){
                selectedItems.add(it)
            }
        }
        selectedItems.forEach {
            val file= File(it.filePath)
            if(it.checkSelect && file.exists()){
                file.delete()
            }
            if(it.checkSelect){
                updateDeleteDatabase(it.filePath)
                list.remove(it)
            }
        }
        adapter?.onLongClick = false
        countAll=0
        adapter?.notifyDataSetChanged()
    }
    /**
     * Any failure while unregistering is caught so that the player is still released afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        try{
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(broadcastReceiver)
        }catch (e:Exception){
            e.printStackTrace()
        }
        mediaPlayer?.release()
        mediaPlayer = null
    }
    fun listener(){
        // After confirmation the selected items are deleted, and then the clear button's handler
        // runs to reset the selection UI.
        binding.btnDelete.setOnClickListener{
            DeleteDialog(requireActivity() as AppCompatActivity,object : Listener(){
                override fun delete() {
                    super.delete()
                  deleteSelect()
                    binding.imgClear.performClick()
                }
                override fun cancel() {
                    super.cancel()
                }
            }).show(childFragmentManager,"DeleteDialog")
        }
        // Leaves selection mode. Every item is unchecked, the bar and delete button are hidden,
        // the counters and icon are reset, and the activity is told to disable saving.
        binding.imgClear.setOnClickListener{
            adapter?.onLongClick = false
            list.forEach {
                it.checkSelect=false
            }
            adapter?.notifyDataSetChanged()
            binding.rootCheck.isVisible=false
            binding.btnDelete.isVisible=false
            countAll=0
            checkAll=false
            binding.imgSelectAll.setImageResource(R.drawable.ic_check_my_creation2)
            checkShowRoot=false
            (requireActivity() as SoundActivity).disableSave()
        }
        // With 5 items, the first tap checks all of them and shows "5/5" and the delete label with
        // "(5)". The next tap shows "0/5" and the plain delete label. checkAll is flipped only
        // after the branch has used its old value.
        binding.imgSelectAll.setOnClickListener {
            if(!checkAll){
                binding.imgSelectAll.setImageResource(R.drawable.ic_check_my_creation)
                list.forEach {
                    it.checkSelect=true
                }
                binding.tvNumber.text= "${list.size}/${list.size}"
                countAll=list.size
                binding.btnDelete.text= requireActivity().getString(R.string.delete)+"("+countAll+")"
            }else{
                binding.imgSelectAll.setImageResource(R.drawable.ic_check_my_creation2)
                list.forEach {
                    it.checkSelect=false
                }
                binding.tvNumber.text= "0/${list.size}"
                countAll=0
                binding.btnDelete.text= requireActivity().getString(R.string.delete)
            }
            checkAll=!checkAll
            adapter?.notifyDataSetChanged()
        }
    }
    override fun onStop() {
        super.onStop()
        // This must be checked before pauseMusic, because afterwards the player no longer reports
        // isPlaying.
        if(mediaPlayer?.isPlaying == true){
            resumeOnReturn=true
        }
        pauseMusic()
    }

    override fun onResume() {
        super.onResume()
        if(resumeOnReturn){
            resumeOnReturn=false
            resumePlayer()
        }
    }
    /**
     * Any current player is stopped and released before a new one is created, so only one track
     * plays at a time. MediaPlayer.create returns null on failure, and the ?. calls that follow
     * then do nothing.
     */
    fun playMusic(soundModel: SoundModel){
        try{
            if(mediaPlayer?.isPlaying==true){
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer.create(requireActivity(), Uri.parse(soundModel.filePath))
            mediaPlayer?.isLooping=true

            mediaPlayer?.start()
            isPlayFirst=true
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
    fun pauseMusic() {
        if (mediaPlayer?.isPlaying == true) {
            // The position is saved before pausing so resumePlayer can seek back to it, e.g. a
            // pause at 12000 ms resumes with seekTo(12000).
            currentPlaybackPosition = mediaPlayer?.currentPosition ?: 0
            mediaPlayer?.pause()
        }
    }

    /**
     * Nothing happens unless a position above 0 was saved by pauseMusic. If seeking throws, a
     * plain start is tried as a fallback.
     */
    fun resumePlayer() {
        try{
            if (currentPlaybackPosition > 0) {
                mediaPlayer?.seekTo(currentPlaybackPosition)
                mediaPlayer?.start()
            }
        }catch (e:Exception){
            e.printStackTrace()
            try{
                mediaPlayer?.start()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
    /**
     * The folder is scanned only when Constant.checkStore returns true; otherwise no adapter is
     * built.
     */
    private fun getAllFileMP3(){
        if(Constant.checkStore(requireActivity())){
            loadFileMP3()
        }
    }
    private fun recycleView(){
            // Launched on Main because it is called from the IO coroutine in loadFileMP3 and it
            // touches views.
            lifecycleScope.launch(Dispatchers.Main) {
                adapter= MyCreationAdapter(requireActivity(),object : Listener(){
                    override fun playSound(soundModel: SoundModel,position:Int) {
                        super.playSound(soundModel,position)
                        // Besides starting playback, this passes the path and name to
                        // SoundActivity, enables saving, records the row for STOP_MUSIC_MY, and
                        // broadcasts STOP_MUSIC_DEVICE.
                        playMusic(soundModel)
                        (requireActivity() as SoundActivity).sound = soundModel.filePath
                        (requireActivity() as SoundActivity).nameSound = soundModel.fileName
                        (requireActivity() as SoundActivity).enableSave()
                        positionPause=position
                        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(Intent(SystemUtil.STOP_MUSIC_DEVICE))
                    }
                    override fun pauseSound(soundModel: SoundModel) {
                        super.pauseSound(soundModel)
                        pauseMusic()
                    }
                    override fun resumeMusic(soundModel: SoundModel) {
                        super.resumeMusic(soundModel)
                        // Once any player has been created, a resume continues it from the saved
                        // position; before that, resuming starts the track from scratch.
                        if(isPlayFirst){
                            resumePlayer()
                        }else{
                            playMusic(soundModel)
                        }
                    }
                    override fun checkSound(soundModel: SoundModel) {
                        super.checkSound(soundModel)

                    }
                    // A long press enters selection mode with just this item checked.
                    override fun onLongClick(position: Int) {
                        super.onLongClick(position)
                        dataSelect(position)
                        checkShowRoot=true
                    }
                    override fun onClickByLong(position: Int) {
                        super.onClickByLong(position)
                        checkShowRoot=true
                        Log.e("kh45","--------------------------------------------------------")
                        // Toggles this item and adjusts the count to match. For example, with
                        // countAll at 2 and 10 items, checking one more shows "3/10".
                        list[position].checkSelect = !list[position].checkSelect
                        Log.e("kh45",countAll.toString())

                        if (list[position].checkSelect) {
                            countAll++
                            Log.e("kh45",countAll.toString())
                        } else {
                            Log.e("kh46",countAll.toString())
                            countAll--
                        }

                        adapter?.notifyDataSetChanged()
                        Log.e("kh45",countAll.toString())
                        binding.tvNumber.text = "$countAll/${list.size}"
                        binding.btnDelete.text = requireActivity().getString(R.string.delete) + "($countAll)"
                    }
                    // The item is deleted only after the user confirms in the dialog.
                    override fun onDelete(position: Int) {
                        super.onDelete(position)
                        val dialog=DeleteDialog(requireActivity() as AppCompatActivity,object : Listener(){
                            override fun delete() {
                                super.delete()
                                deletePosition(position)
                            }
                            override fun cancel() {
                                super.cancel()
                            }
                        })
                        dialog.show(childFragmentManager,"DeleteDialog")

                    }
                    override fun onChange(position: Int) {
                        super.onChange(position)
                        showRenameDialog(position)
                    }
                },list,itemSelect)
                binding.rcvSound.layoutManager= LinearLayoutManager(requireActivity())
                binding.rcvSound.adapter=adapter
                binding.progress.isVisible=false
            }
    }
    fun showRenameDialog(position: Int){
        val dialog=RenameDialog(requireActivity() as AppCompatActivity,object : Listener(){
            override fun rename(name: String) {
                super.rename(name)
                // On success the database is updated with the old path before the list entry is
                // overwritten, and the stored name always gets ".mp3" appended. On failure only
                // the row is redrawn.
                val resultFile = renameFile(list[position].filePath, name)
                if (resultFile != null) {
                    updateRenameDatabase(list[position].filePath,resultFile.absolutePath,name+".mp3")
                    list[position].filePath = resultFile.absolutePath
                    list[position].fileName=name+".mp3"
                }
                adapter?.notifyItemChanged(position)
            }
            override fun cancel() {
                super.cancel()

            }
        },list[position].fileName,list)
        dialog.show(childFragmentManager,"RenameDialog")
    }

    /**
     * The file stays in its folder and keeps its extension. For example, .../rec/a.mp3 renamed to
     * "b" becomes .../rec/b.mp3. Returns null if the old file is missing or renameTo fails.
     */
    fun renameFile(oldFilePath: String, newFileName: String): File? {
        val oldFile = File(oldFilePath)

        if (oldFile.exists()) {
            val existingFolder = oldFile.parentFile // thư mục cha
            val newFile = File(existingFolder, "$newFileName.${oldFile.extension}")

            if (oldFile.renameTo(newFile)) {
                return newFile
            }
        }
        return null
    }
    /**
     * Clears every selection, checks only this position, switches the adapter to long-click mode
     * and hides the activity's controller. The text reads "1/n" while countAll is incremented from
     * its current value, so from 0 the label becomes "(1)".
     */
    fun dataSelect(position: Int){

        list.forEach {
            it.checkSelect=false
        }
        list[position].checkSelect = true
        adapter?.onLongClick = true

        adapter?.notifyDataSetChanged()
        (requireActivity() as SoundActivity).hiddenController()
        binding.rootCheck.isVisible=true
        binding.tvNumber.text= "1/${list.size}"
            countAll++
        binding.btnDelete.text= requireActivity().getString(R.string.delete)+"("+countAll+")"

        binding.btnDelete.isVisible=true
    }

     fun loadFileMP3() {
        // Runs on the IO dispatcher. The folder name comes from SharePrefUtils and is stored in
        // Recording.folder, which gives the path Music/<folder> under public external storage.
        lifecycleScope.launch(Dispatchers.IO) {
            Recording.folder = SharePrefUtils.getFolder(requireContext())
            val filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                .toString() + "/" + Recording.folder
            val directory = File(filePath)
            // Counts only the MP3 files that are added, so itemSelect is an index into list. For
            // example, a.mp3, note.txt, b.mp3 with sound equal to b's path gives list [a, b] and
            // itemSelect 1.
            var position=0
            if (directory.isDirectory) {
                var files = directory.listFiles()
                // listFiles returns null on an I/O error, which is treated as an empty folder.
                val fileList: MutableList<File> = files?.toMutableList() ?: mutableListOf()
                fileList.forEach {
                    if (it.exists()) {
                        if (it.extension.equals("mp3",true) || it.extension.equals("MP3",true)) {
                            if(it.absolutePath.equals(sound,true)){
                                list.add(SoundModel(0L, it.name, it.absolutePath, true, false, false))
                                itemSelect= position
                            }else{
                                list.add(SoundModel(0L, it.name, it.absolutePath, false, false, false))
                            }
                           position++
                        }
                    }

                }
            }
             // Called even when the directory is missing, so the adapter is then built with an
             // empty list.
             recycleView()
        }
     }
}
