/*
 * Responds to a fake-call alarm by opening FakeCallAudioActivity with a FakeCall in the intent. It
 * takes the call from the broadcast's serializable extra and ignores it when the id is 0. It also
 * skips when any call screen's static isActivity flag is set. Otherwise it prefers the current
 * database row over the copy carried by the broadcast. Any exception is printed and reported with
 * a short toast.
 */
package com.valdalio.videocallsanta.callsantaclaus.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallAudioActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.call.InComingActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.FakeCallAudioActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.FakeCallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil

class FakeCallAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            // A missing extra, or one of another type, yields a default FakeCall, and the id check
            // below then decides.
            var fakeCall: FakeCall = intent.getSerializableExtra(SystemUtil.DATA_FAKE_CALL) as? FakeCall ?: FakeCall()
            // An id of 0 is treated as no call, and nothing is started.
            if (fakeCall.id != 0L) {
                if (!CallVideoActivity.isActivity && !InComingActivity.isActivity && !CallAudioActivity.isActivity && !FakeCallAudioActivity.isActivity && !FakeCallVideoActivity.isActivity) {
                    val intentCall = Intent(context.applicationContext, FakeCallAudioActivity::class.java)
                    // Reloading by id picks up the stored row as it is now; a null database, DAO
                    // or row keeps the broadcast's copy.
                    val fakeCallTemp = Database.getInstance(context)?.fakeDao()?.getCallById(fakeCall.id)
                    if (fakeCallTemp !== null) {
                        fakeCall = fakeCallTemp
                    }
                    intentCall.putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)
                    // A receiver's application context has no task of its own, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK here; without it startActivity throws.
                    intentCall.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.applicationContext.startActivity(intentCall)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Toast.makeText(context, "Can't show call", Toast.LENGTH_SHORT).show()
        }
    }
}
