package com.valdalio.videocallsanta.callsantaclaus.working

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.valdalio.videocallsanta.callsantaclaus.activity.call.InComingActivity

/**
 * Enqueued by AlarmReceiver once the call's row is in InComingActivity.callModel; it opens the
 * ringing screen from the background.
 */
class My2Worker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val intent = Intent(applicationContext, InComingActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        applicationContext.startActivity(intent)
        return Result.success()
    }
}
