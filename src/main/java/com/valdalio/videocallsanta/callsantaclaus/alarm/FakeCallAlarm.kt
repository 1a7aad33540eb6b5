/*
 * Schedules a one-shot broadcast to FakeCallAlarmReceiver that carries a FakeCall and fires after
 * a delay measured from now, then tells the user how long the wait is; cancelAlarm removes that
 * alarm again. Both setAlarm and cancelAlarm build the PendingIntent from the same receiver class,
 * with the call's id as request code, and that match is how cancelAlarm finds the alarm setAlarm
 * registered. The toast text comes from the same timeStart delay that sets the alarm time.
 */
package com.valdalio.videocallsanta.callsantaclaus.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.receiver.FakeCallAlarmReceiver
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil

class FakeCallAlarm {

    companion object {

        fun setAlarm(context: Context, fakeCall: FakeCall) {
            val intentAlarm = Intent(context, FakeCallAlarmReceiver::class.java)
            intentAlarm.putExtra(SystemUtil.DATA_FAKE_CALL, fakeCall)

            // The request code is the call id narrowed to Int, so each call id has its own pending
            // alarm; cancelAlarm must rebuild it with the same code and receiver class to match
            // it.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                fakeCall.id.toInt(),
                intentAlarm,
                PendingIntent.FLAG_IMMUTABLE
            )

            // timeStart is a delay in milliseconds, not a clock time: a timeStart of 90000 fires
            // 90 s after this call.
            val alarmTimeAtUTC = System.currentTimeMillis() + fakeCall.timeStart

            val alarmClockInfo = AlarmManager.AlarmClockInfo(
                alarmTimeAtUTC, pendingIntent
            )

            val alarmManager =
                (context.getSystemService(Context.ALARM_SERVICE)) as AlarmManager

            // The same PendingIntent serves as the alarm-clock info's show intent and as the
            // trigger.
            alarmManager.setAlarmClock(alarmClockInfo, pendingIntent)

            showToast(context, fakeCall)
        }

        private fun showToast(context: Context, fakeCall: FakeCall) {
            // timeStart is in milliseconds, and integer division to whole seconds drops the rest:
            // 90500 ms becomes 90 s, shown as 1 min 30 sec.
            val minutesAndSeconds = convertToMinutesAndSeconds(fakeCall.timeStart / 1000)

            val minute = minutesAndSeconds.first
            val second = minutesAndSeconds.second
            // With zero minutes only seconds are shown, so a delay under 1000 ms reads as 0 sec;
            // whole minutes drop the seconds part, so 120 s reads as 2 min.
            if (minute > 0) {
                if (second > 0) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.the_call_will_start_later) + " " + minute + " " + context.getString(
                            R.string.min
                        ) + " " + second + " " + context.getString(R.string.sec),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.the_call_will_start_later) + " " + minute + " " + context.getString(
                            R.string.min
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                Toast.makeText(
                    context,
                    context.getString(R.string.the_call_will_start_later) + " " + second + " " + context.getString(
                        R.string.sec
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        private fun convertToMinutesAndSeconds(input: Long): Pair<Long, Long> {
            val secondsPerMinute = 60

            // Integer division and remainder split a second count: 125 gives (2, 5).
            val minutes = input / secondsPerMinute
            val seconds = input % secondsPerMinute

            // Return the result as a pair of minutes and seconds
            return Pair(minutes, seconds)
        }

        fun cancelAlarm(context: Context, fakeCall: FakeCall) {
            val intentAlarm = Intent(context, FakeCallAlarmReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                fakeCall.id.toInt(),
                intentAlarm,
                PendingIntent.FLAG_IMMUTABLE
            )

            val alarmManager =
                (context.getSystemService(Context.ALARM_SERVICE)) as AlarmManager

            // Cancelling the PendingIntent itself as well as the alarm means a later setAlarm for
            // the same id gets a new PendingIntent carrying its own extras.
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
        }
    }
}
