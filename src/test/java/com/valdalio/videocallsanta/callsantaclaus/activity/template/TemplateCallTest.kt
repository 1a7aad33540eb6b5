/*
 * Runs the template flow under Robolectric: catalogue, preview, customize with a recorded voice,
 * then call settings. Media comes from a local server run by ContentServerRule, and its baseUrl
 * prefixes every template's video and avatar. Each screen is opened with a CallModel serialized
 * into a "data_bundle" Bundle under "call_model", the same keys read back from the next started
 * intent. The voice clip is made and the merged file checked with real ffmpeg and ffprobe
 * processes. Saving is checked through the stored row, the scheduled alarm and the next started
 * activity.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.template

import com.valdalio.videocallsanta.callsantaclaus.ContentServerRule
import com.valdalio.videocallsanta.callsantaclaus.rowAt
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import com.valdalio.videocallsanta.callsantaclaus.waitFor
import com.valdalio.videocallsanta.callsantaclaus.openScreen
import com.valdalio.videocallsanta.callsantaclaus.closeScreens
import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.valdalio.contentserver.ContentServer
import com.valdalio.videocallsanta.callsantaclaus.activity.call.InComingActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.template.call_setting.CallSettingActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.template.customize.CustomizeActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.template.preview.PreviewTemplateActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.template.select_template.SelectTemplateActivity
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityCustomizeBinding
import com.valdalio.videocallsanta.callsantaclaus.dialog.ConfirmQuitDialog
import com.valdalio.videocallsanta.callsantaclaus.dialog.RecordCustomizeDialog
import com.valdalio.videocallsanta.callsantaclaus.dialog.WatchAdsDialog
import com.valdalio.videocallsanta.callsantaclaus.receiver.AlarmReceiver
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtilsKotlin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TemplateCallTest {

    @get:Rule
    val content = ContentServerRule()

    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the URL is read from the rule on each use inside a test, while the server is
     * up.
     */
    private val base get() = content.baseUrl
    // Waits move the fake clock too, so ExoPlayer's playback thread goes on.
    private val playing = Duration.ofMillis(20)

    @Before
    fun setUp() {
        // Both the database and the stored isCallDataSuccess flag are reset, so neither carries a
        // value over from another test.
        Database.getInstance(app).clearAllTables()
        SharePrefUtilsKotlin(app).isCallDataSuccess = false
    }

    @After
    fun tearDown() = closeScreens()

    @Test
    fun templateListComesFromServerAndOpensPreview() {
        val activity = openScreen(SelectTemplateActivity::class.java).get()
        val list = activity.binding.rvTemplate
        // The adapter may still be null; that counts as zero rows, so the wait goes on until the
        // catalogue has at least six rows.
        waitFor("catalogue", playing) { (list.adapter?.itemCount ?: 0) >= 6 }

        // Row 0 is unlocked at import: a tap opens the preview of that template.
        list.rowAt(0).tapAfterDebounce()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PreviewTemplateActivity::class.java.name, next.component?.className)
        // The preview gets the tapped template as a serialized CallModel whose video is the
        // server's santa_1.mp4.
        val model = next.getBundleExtra("data_bundle")!!.getSerializable("call_model") as CallModel
        assertEquals("${base}media/santa_1.mp4", model.videoPath)
    }

    @Test
    fun lockedTemplateStaysLockedWithoutReward() {
        val activity = openScreen(SelectTemplateActivity::class.java).get()
        val list = activity.binding.rvTemplate
        waitFor("catalogue", playing) { (list.adapter?.itemCount ?: 0) >= 6 }

        // Row 1 is locked; the ad stand-in never rewards, so watching the ad opens nothing.
        list.rowAt(1).tapAfterDebounce()
        // Tapping a locked row shows the ad dialog instead of starting a screen.
        val dialog = activity.supportFragmentManager.findFragmentByTag("WatchAdsDialog") as WatchAdsDialog
        dialog.binding.btnApply.tapAfterDebounce()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        val rows = Database.getInstance(app).callDao().getAll()
        // The santa_2 row keeps isViewedReward false, so it stays locked next time.
        assertFalse(rows.first { it.videoPath.endsWith("santa_2.mp4") }.isViewedReward)
    }

    @Test
    fun previewPlaysTemplateAndGoesToCustomize() {
        val activity = start(PreviewTemplateActivity::class.java, template("santa_1.mp4"))
        val b = activity.binding
        // The served template lasts two seconds, shown as 00:02, and the seek bar's max is in
        // seconds.
        waitFor("template ready", playing) { b.tvTotalTime.text == "00:02" }
        assertEquals(2f, b.isbVideo.max)

        // Each tap flips playWhenReady: first on, then off.
        b.ivPlayOrPause.tapAfterDebounce()
        assertTrue(activity.simpleExoPlayer!!.playWhenReady)
        b.ivPlayOrPause.tapAfterDebounce()
        assertFalse(activity.simpleExoPlayer!!.playWhenReady)

        b.llUseTemplate.tapAfterDebounce()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CustomizeActivity::class.java.name, next.component?.className)
    }

    @Test
    fun customizeMergesRecordedVoiceIntoTemplateVideo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = start(CustomizeActivity::class.java, template("santa_1.mp4"))
        val b = activity.binding
        // Waits for the download into tempFile. The byte check below shows the file is the served
        // resource, unchanged.
        waitFor("download and ready", playing) { b.tvTotalTime.text == "00:02" }
        val served = ContentServer::class.java.getResourceAsStream("/contentserver/media/santa_1.mp4")!!.readBytes()
        assertTrue(activity.tempFile!!.readBytes().contentEquals(served))

        val dialog = openRecordDialog(activity, b)
        // The microphone: the recorder's output file gets a 1 s tone.
        val voice = File(dialog.outputFilePath)
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=880:duration=1", "-c:a", "aac", "-f", "mp4", voice.absolutePath)
        // Registers the clip as 1000 ms so the shadow player can load it after recording.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.absolutePath), ShadowMediaPlayer.MediaInfo(1000, 0))
        val d = dialog.binding
        d.ivRecord.tapAfterDebounce()
        // The recording ends when the limit (the video's 2 s) runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // Once recording ends, the wave view shows, Next is on and the add-voice button is hidden.
        waitFor("silent video", playing) { b.frWaveSound.visibility == View.VISIBLE }
        assertTrue(b.cvNext.isEnabled)
        assertEquals(View.GONE, b.llAddVoice.visibility)

        b.cvNext.tapAfterDebounce()
        var next: Intent? = null
        // Robolectric's nextStartedActivity takes the intent off the queue, so it is kept in next
        // when found instead of being read a second time.
        waitFor("merge", playing) { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(CallSettingActivity::class.java.name, next!!.component?.className)
        val model = next!!.getBundleExtra("data_bundle")!!.getSerializable("call_model") as CallModel
        val merged = File(model.videoPath)
        assertTrue(merged.exists())
        // One video stream, and the only audio is the 1 s voice (the template's 2 s sound is gone).
        assertEquals("video,audio", ffprobe(merged, "stream=codec_type").replace("\n", ","))
        val audioSecs = ffprobe(merged, "stream=duration", "a:0").toDouble()
        // Tolerance for encoding padding around the 1 s voice.
        assertTrue("audio lasts $audioSecs s", audioSecs in 0.9..1.2)

        // The row now holds the merged file: customizing again takes it as it is.
        val again = start(CustomizeActivity::class.java, model)
        waitFor("the stored file", playing) { again.binding.tvTotalTime.text == "00:02" || again.isFinishing }
        assertEquals(merged, again.tempFile)
    }

    @Test
    fun recordingLimitFollowsVideoLength() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = start(CustomizeActivity::class.java, template("template_75s.mp4"))
        val b = activity.binding
        waitFor("download and ready", playing) { b.tvTotalTime.text == "01:15" }

        val dialog = openRecordDialog(activity, b)
        // A 75 s video gives a 75 s recording limit, and the dialog's label shows the same number.
        assertEquals(75L, dialog.maxSecondsRecord)
        assertEquals("Maximum recording time: 75s", dialog.binding.tvMaxTime.text.toString())
    }

    @Test
    fun theProgressClockStopsWithPauseAndWithTheScreen() {
        val screen = screen(CustomizeActivity::class.java, template("santa_1.mp4"))
        val activity = screen.get()
        val b = activity.binding
        waitFor("download and ready", playing) { b.tvTotalTime.text == "00:02" }
        // True while the progress runnable is queued on the screen's handler.
        fun ticking() = activity.handler.hasCallbacks(activity.updateProcessRunnable)

        b.ivPlayOrPause.tapAfterDebounce()
        waitFor("playing", playing) { activity.simpleExoPlayer!!.isPlaying }
        assertTrue(ticking())
        b.ivPlayOrPause.tapAfterDebounce()
        assertFalse(ticking())
        b.ivPlayOrPause.tapAfterDebounce()
        assertTrue(ticking())
        // Taking the screen down to destroy must remove the queued runnable even though playback
        // was left running.
        screen.pause().stop().destroy()
        assertFalse(ticking())
    }

    @Test
    fun leavingWhileRecordingStopsAndClosesTheRecordDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = screen(CustomizeActivity::class.java, template("santa_1.mp4"))
        val activity = screen.get()
        val b = activity.binding
        waitFor("download and ready", playing) { b.tvTotalTime.text == "00:02" }
        val dialog = openRecordDialog(activity, b)
        // Recording is started, then the screen is paused and stopped; idling runs the posted
        // work, after which the dialog must be gone.
        dialog.binding.ivRecord.tapAfterDebounce()
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun closingCustomizeAsksBeforeQuitting() {
        val activity = start(CustomizeActivity::class.java, template("santa_1.mp4"))
        val b = activity.binding
        b.ivCloseCustomize.tapAfterDebounce()
        val dialog = activity.supportFragmentManager.findFragmentByTag("ConfirmQuitDialog") as ConfirmQuitDialog
        // Close only shows the confirm dialog; the screen finishes only after Quit.
        assertFalse(activity.isFinishing)
        dialog.binding.tvQuit.tapAfterDebounce()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun saveNowStoresMergedVideoAndStartsIncomingCall() {
        val row = savedTemplate()
        allowCallPermissions()
        // The path stands for a merged file and must be saved into the row as given.
        val activity = start(CallSettingActivity::class.java, row.copy(videoPath = "/cache/video_with_audio_1.mp4"))
        activity.binding.btnSave.tapAfterDebounce()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(InComingActivity::class.java.name, next.component?.className)
        assertEquals("/cache/video_with_audio_1.mp4", InComingActivity.callModel.videoPath)
        val stored = Database.getInstance(app).callDao().getCallById(row.id)!!
        assertEquals("/cache/video_with_audio_1.mp4", stored.videoPath)
        // Saving with no delay picked stores type 1 and starts the call at once, with no alarm
        // scheduled.
        assertEquals(1, stored.type)
        assertEquals(null, shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)
    }

    @Test
    fun saveWithDelaySetsExactAlarmForTheCall() {
        val row = savedTemplate()
        allowCallPermissions()
        val activity = start(CallSettingActivity::class.java, row)
        val b = activity.binding
        // Picks the 10 s delay.
        b.tv10s.tapAfterDebounce()
        val before = System.currentTimeMillis()
        b.btnSave.tapAfterDebounce()

        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // The trigger must fall 10 s after a time between just before and just after the Save tap;
        // a 10 000 ms delay gives that window.
        assertTrue(alarm.triggerAtMs in before + 10_000..System.currentTimeMillis() + 10_000)
        // The alarm's PendingIntent targets AlarmReceiver and carries the row id as idCall, so the
        // receiver can load that row.
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(AlarmReceiver::class.java.name, fired.component?.className)
        assertEquals(row.id, fired.getLongExtra("idCall", -1))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(10_000L, Database.getInstance(app).callDao().getCallById(row.id)!!.time)
    }

    @Test
    fun saveWithoutOverlayPermissionStartsNoCall() {
        val row = savedTemplate()
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Exact alarms are allowed but overlays are not; Save must send the user to overlay
        // settings and leave the row's type at 0.
        ShadowSettings.setCanDrawOverlays(false)
        val activity = start(CallSettingActivity::class.java, row)
        activity.binding.btnSave.tapAfterDebounce()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.action)
        assertEquals(0, Database.getInstance(app).callDao().getCallById(row.id)!!.type)
    }

    // --- helpers ---

    private fun template(file: String) = CallModel().apply {
        name = "Santa Claus"
        videoPath = "${base}media/$file"
        avatar = "${base}media/santa_1.png"
        isCreate = false
        isViewedReward = true
    }

    /**
     * Inserts one template and reads it back so the caller gets the id the database assigned;
     * single() holds because setUp emptied the tables.
     */
    private fun savedTemplate(): CallModel {
        val dao = Database.getInstance(app).callDao()
        dao.insertAll(listOf(template("santa_1.mp4")))
        return dao.getAll().single()
    }

    /**
     * Grants both checks that CallSettingActivity's save tests need before they can get past Save.
     */
    private fun allowCallPermissions() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        ShadowSettings.setCanDrawOverlays(true)
    }

    private fun <T : androidx.appcompat.app.AppCompatActivity> start(clazz: Class<T>, model: CallModel): T =
        screen(clazz, model).get()

    /**
     * Returns the controller so a test can drive the screen's lifecycle, as the clock and
     * recording tests do.
     */
    private fun <T : androidx.appcompat.app.AppCompatActivity> screen(clazz: Class<T>, model: CallModel): ActivityController<T> {
        val intent = Intent(app, clazz).putExtra("data_bundle", Bundle().apply { putSerializable("call_model", model) })
        return openScreen(clazz, intent)
    }

    /**
     * single() fails if the tap opened no record dialog, or more than one.
     */
    private fun openRecordDialog(activity: CustomizeActivity, b: ActivityCustomizeBinding): RecordCustomizeDialog {
        b.llAddVoice.tapAfterDebounce()
        return activity.supportFragmentManager.fragments.filterIsInstance<RecordCustomizeDialog>().single()
    }

    private fun ffmpeg(vararg args: String) {
        // -v error limits output to errors and -y overwrites the target. Output is merged and read
        // fully before waiting, so the process cannot block on a full pipe.
        val p = ProcessBuilder(listOf("ffmpeg", "-v", "error", "-y") + args).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        assertTrue(p.waitFor(60, TimeUnit.SECONDS))
        // The captured output is the failure message.
        assertEquals(out, 0, p.exitValue())
    }

    private fun ffprobe(file: File, entries: String, streams: String? = null): String {
        val cmd = mutableListOf("ffprobe", "-v", "error")
        // An optional stream selector such as a:0 limits the query to one stream.
        if (streams != null) cmd += listOf("-select_streams", streams)
        // csv=p=0 prints bare values, one line per stream.
        cmd += listOf("-show_entries", entries, "-of", "csv=p=0", file.absolutePath)
        val p = ProcessBuilder(cmd).start()
        val out = p.inputStream.bufferedReader().readText().trim()
        assertEquals(0, p.waitFor())
        return out
    }
}
