/*
 * Robolectric tests that drive a Santa call screen by screen: saving a choice on the overview
 * screen, the alarm's path through AlarmReceiver and WorkManager to the ringing screen, accepting
 * a video or audio call and hanging up, and declining. Each test stores its own row with
 * santaStoreRow, opens screens with openScreen and checks where each one leads by taking the next
 * started intent from Robolectric's shadow. The call screens are handed their row through static
 * callModel fields, and their static isActivity flags are reset in setUp. setUp also empties the
 * call table and registers the media the rows point at; tearDown closes any screens left open.
 */
package com.valdalio.videocallsanta.callsantaclaus.santa

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import com.valdalio.videocallsanta.callsantaclaus.ContentServerRule
import com.valdalio.videocallsanta.callsantaclaus.addFrontCamera
import com.valdalio.videocallsanta.callsantaclaus.clockStandsStillAfter
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallAudioActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.call.InComingActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.end_call_santa.EndValdaLioActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.overview.OverviewActivity
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.receiver.AlarmReceiver
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import com.valdalio.videocallsanta.callsantaclaus.waitFor
import com.valdalio.videocallsanta.callsantaclaus.openScreen
import com.valdalio.videocallsanta.callsantaclaus.closeScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SantaCallTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val content = ContentServerRule()

    @Before
    fun setUp() {
        santaCleanState(app)
        // Both permissions are granted up front, so every test runs the paths the app takes when
        // exact alarms and overlays are allowed.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        ShadowSettings.setCanDrawOverlays(true)
        // A fresh process: no call screen is up.
        InComingActivity.isActivity = false
        CallVideoActivity.isActivity = false
        CallAudioActivity.isActivity = false
        // Gives the shadow player media info for the default ringtone and for the video URL that
        // santaStoreRow stores, so these two sources can be prepared.
        santaKnownMedia(
            app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
            Uri.parse(content.baseUrl + "media/santa_1.mp4")
        )
    }

    @After
    fun tearDown() = closeScreens()

    /**
     * Hands the row over the way the picker does: a Bundle under "data_bundle" with the serialized
     * model under "call_model", the shape SantaSelectTest checks.
     */
    private fun openOverview(model: CallModel): OverviewActivity {
        val intent = Intent(app, OverviewActivity::class.java)
            .putExtra("data_bundle", Bundle().apply { putSerializable("call_model", model) })
        return openScreen(OverviewActivity::class.java, intent).get()
    }

    /**
     * nextStartedActivity removes the intent it returns, so a second call sees the next one. When
     * nothing was started, the class-name assertion fails before the null is returned.
     */
    private fun started(activity: android.app.Activity, expected: Class<*>): Intent {
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(expected.name, next?.component?.className)
        return next
    }

    @Test
    fun savingWithNowStoresTheChoiceAndRingsAtOnce() {
        val row = santaStoreRow(app, content.baseUrl, "Santa Claus", 0)
        val overview = openOverview(row)
        // Taps tvCall, then tvOff, then saves, with tapAfterDebounce used for each tap.
        overview.binding.tvCall.tapAfterDebounce()
        overview.binding.tvOff.tapAfterDebounce()
        overview.binding.btnSave.tapAfterDebounce()

        val next = started(overview, InComingActivity::class.java)
        // The ringing screen must be started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The row reaches InComingActivity through its static callModel, not through an intent
        // extra.
        assertEquals(row.id, InComingActivity.callModel.id)
        val stored = Database.getInstance(app).callDao().getCallById(row.id)!!
        // The row was stored with time 0, so reading back time -1 and type 0 shows that the save
        // wrote this choice to the database.
        assertEquals(0, stored.type)
        assertEquals(-1L, stored.time)
    }

    @Test
    fun savingWithADelaySetsAnExactAlarmForTheRow() {
        val row = santaStoreRow(app, content.baseUrl, "Santa Claus", 0)
        val overview = openOverview(row)
        overview.binding.tv30s.tapAfterDebounce()
        overview.binding.btnSave.tapAfterDebounce()

        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // peekNextScheduledAlarm leaves the alarm in the queue, and the !! fails the test if none
        // was scheduled.
        val alarm = shadowOf(alarmManager).peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertTrue(alarm.allowWhileIdle)
        // savedIntent is the broadcast the alarm would fire. It names AlarmReceiver and carries
        // the row id under "idCall", which is the same extra the next test sends by hand.
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(AlarmReceiver::class.java.name, fired.component!!.className)
        assertEquals(row.id, fired.getLongExtra("idCall", -1))
        // time stores the chosen delay in milliseconds: 30 seconds gives 30000, not the wall-clock
        // time at which the alarm fires.
        assertEquals(30000L, Database.getInstance(app).callDao().getCallById(row.id)!!.time)
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" 30 sec"))
        started(overview, MainActivity::class.java)
    }

    @Test
    fun theAlarmGoesThroughTheWorkerToTheRingingScreen() {
        val row = santaStoreRow(app, content.baseUrl, "Santa by the Fireplace", 1)
        // What the device does at process start: the app's own process, WorkManager started by its
        // manifest InitializationProvider (Robolectric runs no providers; WorkManager's singleton would
        // otherwise keep an earlier test's application).
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
        // createWorkManager is a Kotlin top-level function, reached by reflection through its file
        // class WorkManagerImplExtKt and invoked with a null receiver because it is static.
        val create = Class.forName("androidx.work.impl.WorkManagerImplExtKt")
            .getMethod("createWorkManager", Context::class.java, Configuration::class.java)
        // Installing it as the delegate makes the receiver's WorkManager use this test's
        // application.
        WorkManagerImpl.setDelegate(create.invoke(null, app, Configuration.Builder().build()) as WorkManagerImpl)
        // Sends the broadcast that the alarm would fire for this row.
        app.sendBroadcast(Intent(app, AlarmReceiver::class.java).putExtra("idCall", row.id))
        // peekNextStartedActivity does not remove the intent, so it is still there when the
        // ringing screen is opened with it below.
        waitFor("the incoming call") {
            shadowOf(app).peekNextStartedActivity()?.component?.className == InComingActivity::class.java.name
        }
        // The name proves the row was looked up by the id in the broadcast.
        assertEquals("Santa by the Fireplace", InComingActivity.callModel.name)

        val incoming = openScreen(InComingActivity::class.java, shadowOf(app).nextStartedActivity).get()
        assertEquals("Santa by the Fireplace", incoming.binding.tvName.text.toString())
        assertTrue(InComingActivity.isActivity)
    }

    @Test
    fun acceptingAVideoCallShowsSantaAndTheCameraAndHangingUpEndsOnTheEndScreen() {
        addFrontCamera()

        val row = santaStoreRow(app, content.baseUrl, "Santa Claus", 1)
        InComingActivity.callModel = row
        val incoming = openScreen(InComingActivity::class.java).get()
        // A row of type 1 leads to CallVideoActivity here, while the type 0 row in the audio test
        // leads to CallAudioActivity.
        incoming.binding.btnStart.performClick()
        val callIntent = started(incoming, CallVideoActivity::class.java)
        assertEquals(row.id, CallVideoActivity.callModel.id)

        val screen = openScreen(CallVideoActivity::class.java, callIntent)
        val call = screen.get()
        // The regex check on tvTime below accepts 00:01 to 00:09, so it passes only once the call
        // timer has ticked at least once; 00:00 fails it.
        waitFor("CameraX to start") { call.cameraProvider != null }
        assertTrue(CallVideoActivity.isActivity)
        assertTrue(call.binding.tvTime.text.toString().matches(Regex("00:0[1-9]")))
        call.binding.btnCall3.performClick()
        call.binding.btnCall4.performClick()
        // Tapping btnCall3 and then btnCall4 ends the call: rate becomes true and the end screen
        // gets the same row in the data_bundle and call_model shape.
        val endIntent = started(call, EndValdaLioActivity::class.java)
        assertTrue(CallVideoActivity.rate)
        val ended = endIntent.getBundleExtra("data_bundle")!!.getSerializable("call_model") as CallModel
        assertEquals(row.id, ended.id)
        // tvTime must not change after the screen is paused, stopped and destroyed.
        clockStandsStillAfter(call.binding.tvTime) { screen.pause().stop().destroy() }

        val end = openScreen(EndValdaLioActivity::class.java, endIntent).get()
        end.binding.btnExplore.tapAfterDebounce()
        started(end, MainActivity::class.java)
    }

    @Test
    fun acceptingAnAudioCallShowsSantaAndHangingUpEndsOnTheEndScreen() {
        val row = santaStoreRow(app, content.baseUrl, "Santa on the Sleigh", 0)
        InComingActivity.callModel = row
        val incoming = openScreen(InComingActivity::class.java).get()
        incoming.binding.btnStart.performClick()
        val callIntent = started(incoming, CallAudioActivity::class.java)

        val screen = openScreen(CallAudioActivity::class.java, callIntent)
        val call = screen.get()
        assertEquals("Santa on the Sleigh", call.binding.tvName.text.toString())
        // On the audio screen, btnCall4 alone leads to the end screen.
        call.binding.btnCall4.performClick()
        val endIntent = started(call, EndValdaLioActivity::class.java)
        assertEquals(row.id, (endIntent.getBundleExtra("data_bundle")!!.getSerializable("call_model") as CallModel).id)
        clockStandsStillAfter(call.binding.tvTime) { screen.pause().stop().destroy() }
    }

    @Test
    fun decliningTheIncomingCallEndsItOnTheEndScreen() {
        InComingActivity.callModel = santaStoreRow(app, content.baseUrl, "Santa Claus", 1)
        val incoming = openScreen(InComingActivity::class.java).get()
        incoming.binding.btnEnd.tapAfterDebounce()
        started(incoming, EndValdaLioActivity::class.java)
        // Declining also finishes the ringing screen.
        assertTrue(incoming.isFinishing)
    }
}
