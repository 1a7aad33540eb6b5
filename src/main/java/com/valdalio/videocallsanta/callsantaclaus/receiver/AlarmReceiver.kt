/*
 * Handles an alarm broadcast for a scheduled call. It reads the call id from the intent. When no
 * call screen is open, it loads the stored call into InComingActivity's static callModel and
 * enqueues a one-time My2Worker request tagged BACKUP_WORKER_TAG2.
 */
package com.valdalio.videocallsanta.callsantaclaus.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallAudioActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.call.InComingActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.FakeCallAudioActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.FakeCallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.working.My2Worker

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // -1 is the default when the extra is absent, so an intent without an id does nothing.
        val idCall = intent.getLongExtra("idCall", -1L)
        if (idCall != -1L) {
            // Each isActivity is a static flag on its activity class; if any is true, this alarm
            // is dropped, not deferred.
            if (!CallVideoActivity.isActivity && !InComingActivity.isActivity && !CallAudioActivity.isActivity && !FakeCallAudioActivity.isActivity && !FakeCallVideoActivity.isActivity) {
                // A null database, DAO or row falls back to a default CallModel, so the work
                // request is still enqueued.
                val callModel = Database.getInstance(context.applicationContext)?.callDao()?.getCallById(idCall) ?: CallModel()
                // The model is handed over through this static field, not through the work
                // request's input data.
                InComingActivity.callModel = callModel
                val workRequest = OneTimeWorkRequest.Builder(My2Worker::class.java)
                    .addTag("BACKUP_WORKER_TAG2")
                    .build()
                WorkManager.getInstance(context).enqueue(workRequest)
            }
        }
    }
}
