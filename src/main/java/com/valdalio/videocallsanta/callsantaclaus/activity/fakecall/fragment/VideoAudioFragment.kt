/*
 * Shows the saved fake calls of one type in a RecyclerView, where type 0 picks the video
 * broadcasts and any other value the audio ones, and handles tapping, editing, renaming, deleting
 * and multi-select of those calls. Calls are read from the database on an IO coroutine into the
 * shared list, and then recycleView builds the adapter on the main thread. Local broadcasts for
 * insert, update and delete change that same list in place and refresh the adapter. A long press
 * starts selection mode, which is tracked by each entry's checkSelect flag and the countAll
 * counter; the delete button then cancels alarms, removes database rows and drops the list
 * entries. The receiver is registered in onViewCreated and unregistered in onDestroy.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.fragment

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.lifecycleScope
import com.amazic.library.Utils.EventTrackingHelper
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.createfakecall.CreateFakeCallActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.FakeCallActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.fragment.adapter.VideoAudioAdapter
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.FakeCallAudioActivity
import com.valdalio.videocallsanta.callsantaclaus.alarm.FakeCallAlarm
import com.valdalio.videocallsanta.callsantaclaus.base.BaseFragment
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.databinding.FragmentVideoAudioBinding
import com.valdalio.videocallsanta.callsantaclaus.dialog.DeleteDialog
import com.valdalio.videocallsanta.callsantaclaus.dialog.RenameDialogFakeCall
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener
import com.valdalio.videocallsanta.callsantaclaus.utils.Constant
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoAudioFragment : BaseFragment<FragmentVideoAudioBinding>() {
    /**
     * The adapter is given this same list object when it is built, so every change made here must
     * be followed by a notify call before the rows update.
     */
    val list: MutableList<FakeCall> = ArrayList()
    var adapter: VideoAudioAdapter? = null
    /**
     * Read from the arguments in onViewCreated; 0 selects the video actions and the companion's
     * video flag, and any other value selects the audio ones.
     */
    var type = 0
    /**
     * Number of entries whose checkSelect is true, kept up to date by hand in each selection
     * handler rather than recounted from the list.
     */
    var countAll = 0
    var checkAll = false

    companion object {
        /**
         * These companion flags are shared by every instance; a long press sets the flag for this
         * fragment's type and the clear button resets it.
         */
        var checkShowRootAudio = false
        var checkShowRootVideo = false
        /**
         * Stores the type under SystemUtil.TYPE_FAKE, where onViewCreated reads it back; a
         * fragment built without arguments falls back to 0.
         */
        fun newInstance(type: Int): VideoAudioFragment {
            val f: VideoAudioFragment = VideoAudioFragment()
            val bundle = Bundle()
            bundle.putInt(SystemUtil.TYPE_FAKE, type)
            f.arguments = bundle
            return f
        }
    }

    override fun getViewBinding(): FragmentVideoAudioBinding {
        return FragmentVideoAudioBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getInt(SystemUtil.TYPE_FAKE) ?: 0
        // Only the three actions for this fragment's own type are registered, so a video fragment
        // never receives audio broadcasts, even though the receiver has branches for all six.
        if (type == 0) {
            val filter = IntentFilter()
            filter.addAction(SystemUtil.INSERT_VIDEO_FAKE_CALL)
            filter.addAction(SystemUtil.UPDATE_VIDEO_FAKE_CALL)
            filter.addAction(SystemUtil.DELETE_VIDEO_FAKE_CALL)
            LocalBroadcastManager
                .getInstance(requireActivity())
                .registerReceiver(broadcastReceiver, filter)
        } else {
            val filter = IntentFilter()
            filter.addAction(SystemUtil.INSERT_AUDIO_FAKE_CALL)
            filter.addAction(SystemUtil.UPDATE_AUDIO_FAKE_CALL)
            filter.addAction(SystemUtil.DELETE_AUDIO_FAKE_CALL)
            LocalBroadcastManager
                .getInstance(requireActivity())
                .registerReceiver(broadcastReceiver, filter)
        }
        // Click handlers are wired first; getData returns at once, and the list fills later on a
        // coroutine.
        listener()
        getData()

    }

    /**
     * Each branch reads a FakeCall stored under a key equal to its action name; if the extra is
     * missing or is not a FakeCall, a new FakeCall() is used instead, so an insert would add that
     * blank entry.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                SystemUtil.INSERT_AUDIO_FAKE_CALL -> {
                    val fakeCallTempt =
                        intent.getSerializableExtra(SystemUtil.INSERT_AUDIO_FAKE_CALL) as? FakeCall
                            ?: FakeCall()
                    // Inserting at index 0 puts the newest call at the top of the list.
                    list.add(0, fakeCallTempt)
                    adapter?.notifyDataSetChanged()
                }

                SystemUtil.UPDATE_AUDIO_FAKE_CALL -> {
                    val fakeCallTempt =
                        intent.getSerializableExtra(SystemUtil.UPDATE_AUDIO_FAKE_CALL) as? FakeCall
                            ?: FakeCall()
                    updateInList(fakeCallTempt)
                }

                SystemUtil.DELETE_AUDIO_FAKE_CALL -> {
                    val fakeCallTempt =
                        intent.getSerializableExtra(SystemUtil.DELETE_AUDIO_FAKE_CALL) as? FakeCall
                            ?: FakeCall()
                    removeFromList(fakeCallTempt)
                }

                SystemUtil.INSERT_VIDEO_FAKE_CALL -> {
                    val fakeCallTempt =
                        intent.getSerializableExtra(SystemUtil.INSERT_VIDEO_FAKE_CALL) as? FakeCall
                            ?: FakeCall()
                    list.add(0, fakeCallTempt)
                    adapter?.notifyDataSetChanged()
                }

                SystemUtil.UPDATE_VIDEO_FAKE_CALL -> {
                    val fakeCallTempt =
                        intent.getSerializableExtra(SystemUtil.UPDATE_VIDEO_FAKE_CALL) as? FakeCall
                            ?: FakeCall()
                    updateInList(fakeCallTempt)
                }

                SystemUtil.DELETE_VIDEO_FAKE_CALL -> {
                    val fakeCallTempt =
                        intent.getSerializableExtra(SystemUtil.DELETE_VIDEO_FAKE_CALL) as? FakeCall
                            ?: FakeCall()
                    removeFromList(fakeCallTempt)
                }
            }
        }
    }

    /**
     * Scans the whole list and keeps the last entry whose id matches, so only one entry is removed
     * even if several share that id.
     */
    fun removeFromList(fakeCallTempt: FakeCall) {
        var f = FakeCall()
        for (fakeCall in list) {
            if (fakeCall.id == fakeCallTempt.id) {
                f = fakeCall
            }
        }
        list.remove(f)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Fields are copied onto the matching entries in place through copyFrom, so the objects already
     * in the list change rather than being replaced.
     */
    fun updateInList(fakeCall: FakeCall) {
        // Every entry with a matching id is updated, not just the first one.
        for (fakeCallTempt in list) {
            if (fakeCallTempt.id == fakeCall.id) {
                fakeCallTempt.copyFrom(fakeCall)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception thrown while getting the activity or unregistering is printed, so the rest
        // of teardown still runs.
        try {
            LocalBroadcastManager
                .getInstance(requireActivity())
                .unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun getData() {
        // A missing database instance or dao gives an empty list; the result is appended to
        // whatever the list already holds.
        lifecycleScope.launch(Dispatchers.IO) {
            val lst = Database.getInstance(requireActivity())?.fakeDao()?.getAll(type)
                ?: ArrayList<FakeCall>()
            list.addAll(lst)
            // recycleView starts its own Main coroutine, so the views are not touched from this IO
            // thread.
            recycleView()
        }
    }

    /**
     * The selected entries are copied into lst first, so removing from list does not happen while
     * list itself is being iterated. Each alarm is cancelled before its row is deleted.
     */
    fun deleteSelect() {
        val lst = list.filter { it.checkSelect }
        for (fakeCall in lst) {
            if (fakeCall.checkSelect) {
                FakeCallAlarm.cancelAlarm(requireActivity(), fakeCall)
                Database.getInstance(requireActivity())?.fakeDao()?.delete(fakeCall)
                list.remove(fakeCall)
            }
        }
        // Turns off selection mode in the adapter and resets the counter to match the now-cleared
        // selection.
        adapter?.setOnLongClick(false)
        countAll = 0
        adapter?.notifyDataSetChanged()
    }

    private fun recycleView() {
        // The adapter only exists after loading finishes, so the earlier adapter?.notify calls do
        // nothing before then. A broadcast that arrives before that point changes only the list.
        lifecycleScope.launch(Dispatchers.Main) {
            adapter = VideoAudioAdapter(requireActivity(), object : Listener() {
                override fun onClick(position: Int) {
                    super.onClick(position)
                    val alarmManager =
                        requireActivity().getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // From Android 12 (S) on, exact alarms need permission. Without it the tap
                    // only asks for the permission and returns, so no call starts, no alarm is set
                    // and no event is logged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                        Constant.requestExactAlarmPermission(requireActivity())
                        return
                    }
                    alarm(position)
                    // The event name comes from the entry's own type field, not from the
                    // fragment's type.
                    if (list[position].type == 0) {
                        EventTrackingHelper.logEvent(context, "fc_video_choose")
                        Log.d("zzzzz", "fc_video_choose")
                    } else {
                        EventTrackingHelper.logEvent(context, "fc_audio_choose")
                        Log.d("zzzzz", "fc_audio_choose")
                    }

                }

                override fun edit(position: Int) {
                    super.edit(position)
                    startActivity(
                        Intent(
                            requireActivity(),
                            CreateFakeCallActivity::class.java
                        ).putExtra(SystemUtil.DATA_FAKE_CALL, list[position])
                    )
                }

                override fun delete(position: Int) {
                    super.delete(position)
                    showDeleteDialog(position)
                }

                override fun rename(position: Int) {
                    super.rename(position)
                    showRenameDialog(position)
                }

                // A long press starts selection mode with only this item checked.
                override fun onLongClick(position: Int) {
                    super.onLongClick(position)
                    dataSelect(position)
                    if (type == 0) {
                        checkShowRootVideo = true
                    } else {
                        checkShowRootAudio = true
                    }
                }

                // Handles taps while selection mode is on. For example, with 5 entries and
                // countAll at 2, tapping an unchecked entry checks it, sets countAll to 3, shows
                // "3/5" and appends "(3)" to the delete label.
                override fun onClickByLong(position: Int) {
                    super.onClickByLong(position)
                    if (type == 0) {
                        checkShowRootVideo = true
                    } else {
                        checkShowRootAudio = true
                    }
                    Log.e("kh45", "--------------------------------------------------------")

                    list[position].checkSelect = !list[position].checkSelect
                    Log.e("kh45", countAll.toString())
                    if (list[position].checkSelect) {
                        countAll++
                        Log.e("kh45", countAll.toString())
                    } else {
                        Log.e("kh46", countAll.toString())
                        countAll--
                    }
                    adapter?.notifyDataSetChanged()
                    Log.e("kh45", countAll.toString())
                    binding.tvNumber.text = countAll.toString() + "/" + list.size
                    binding.btnDelete.text =
                        requireActivity().getString(R.string.delete) + "(" + countAll + ")"


                }
            }, list)
            // The layout manager and adapter are set here, and the progress view is hidden only
            // once the data has been bound.
            binding.rcvFakeCall.layoutManager = LinearLayoutManager(requireActivity())
            binding.rcvFakeCall.adapter = adapter
            binding.progress.visibility = View.GONE
        }
    }

    /**
     * A timeStart of 0 means no scheduled time, so FakeCallAudioActivity opens at once with the
     * entry, whatever its type. Otherwise any pending alarm is cancelled and a new one is set, so
     * repeated taps do not stack alarms.
     */
    fun alarm(position: Int) {
        if (list[position].timeStart == 0L) {

            FakeCallAlarm.cancelAlarm(requireActivity(), list[position])
            val intent = Intent(requireActivity(), FakeCallAudioActivity::class.java)
            intent.putExtra(SystemUtil.DATA_FAKE_CALL, list[position])
            startActivity(intent)
        } else {

            FakeCallAlarm.cancelAlarm(requireActivity(), list[position])
            FakeCallAlarm.setAlarm(requireActivity(), list[position])
        }
    }


    fun showDeleteDialog(position: Int) {
        DeleteDialog(requireActivity() as AppCompatActivity, object : Listener() {
            override fun delete() {
                super.delete()
                // Uses the position captured when the dialog opened; the row is deleted, then its
                // alarm cancelled, then the entry is removed from the list.
                Database.getInstance(requireActivity())?.fakeDao()?.delete(list[position])
                FakeCallAlarm.cancelAlarm(requireActivity(), list[position])
                list.remove(list[position])
                // notifyItemRangeChanged rebinds the rows after the removed one, so their stored
                // positions shift down to match the list.
                adapter?.notifyItemRemoved(position)
                adapter?.notifyItemRangeChanged(position, list.size)
            }

            override fun cancel() {
                super.cancel()
            }
        }).show(childFragmentManager, "DeleteDialog")
    }

    fun showRenameDialog(position: Int) {
        RenameDialogFakeCall(
            requireActivity() as AppCompatActivity,
            object : Listener() {
                override fun rename(name: String) {
                    super.rename(name)
                    // timeSaveEdit is stamped with the current time before the database update is
                    // written.
                    list[position].name = name
                    list[position].timeSaveEdit = System.currentTimeMillis()
                    Database.getInstance(requireActivity())?.fakeDao()?.update(list[position])
                    adapter?.notifyItemChanged(position)

                }

                override fun cancel() {
                    super.cancel()
                }
            },
            list[position].name
        ).show(childFragmentManager, "RenameDialogFakeCall")
    }

    fun listener() {
        // After confirmation, deleteSelect removes the checked items. Clicking imgClear
        // programmatically then reuses its reset logic to hide the selection bar, clear the flags
        // and show the activity controller again.
        binding.btnDelete.setOnClickListener {
            DeleteDialog(requireActivity() as AppCompatActivity, object : Listener() {
                override fun delete() {
                    super.delete()
                    deleteSelect()
                    binding.imgClear.performClick()
                }

                override fun cancel() {
                    super.cancel()
                }
            }).show(childFragmentManager, "DeleteDialog")
        }
        // Leaves selection mode: it unchecks every entry, hides the count row and delete button,
        // resets countAll and checkAll, and clears this type's companion flag.
        binding.imgClear.setOnClickListener {
            adapter?.setOnLongClick(false)
            for (fakeCall in list) {
                fakeCall.checkSelect = false
            }
            adapter?.notifyDataSetChanged()
            binding.rootCheck.visibility = View.GONE
            binding.btnDelete.visibility = View.GONE
            countAll = 0
            checkAll = false
            binding.imgSelectAll.setImageResource(R.drawable.ic_check_my_creation2)
            if (type == 0) {
                checkShowRootVideo = false
            } else {
                checkShowRootAudio = false
            }
            (requireActivity() as FakeCallActivity).showController()
        }
        // Toggles between checking and unchecking every entry, based on checkAll. With 4 entries,
        // the first tap shows "4/4" and sets countAll to 4; the next tap shows "0/4" and sets it
        // to 0.
        binding.imgSelectAll.setOnClickListener {
            if (!checkAll) {
                binding.imgSelectAll.setImageResource(R.drawable.ic_check_my_creation)
                for (fakeCall in list) {
                    fakeCall.checkSelect = true
                }
                binding.tvNumber.text = list.size.toString() + "/" + list.size
                countAll = list.size
                binding.btnDelete.text =
                    requireActivity().getString(R.string.delete) + "(" + countAll + ")"

            } else {
                binding.imgSelectAll.setImageResource(R.drawable.ic_check_my_creation2)
                for (fakeCall in list) {
                    fakeCall.checkSelect = false
                }
                binding.tvNumber.text = "0/" + list.size
                countAll = 0
                binding.btnDelete.text =
                    requireActivity().getString(R.string.delete)
            }
            // Flipped after the branch runs, so the next tap does the opposite.
            checkAll = !checkAll
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Starts selection mode with exactly one entry checked, clearing all other flags first.
     * countAll is incremented rather than set, so it relies on being 0 on entry; the clear button
     * and deleteSelect both reset it. The host activity must be a FakeCallActivity, or the cast
     * that hides its controller throws.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun dataSelect(position: Int) {
        for (fakeCall in list) {
            fakeCall.checkSelect = false
        }
        list[position].checkSelect = true
        adapter?.setOnLongClick(true)
        adapter?.notifyDataSetChanged()
        (requireActivity() as FakeCallActivity).hiddenController()
        binding.rootCheck.visibility = View.VISIBLE
        binding.tvNumber.text = 1.toString() + "/" + list.size
        countAll++
        binding.btnDelete.text =
            requireActivity().getString(R.string.delete) + "(" + countAll + ")"
        binding.btnDelete.visibility = View.VISIBLE
    }
}
