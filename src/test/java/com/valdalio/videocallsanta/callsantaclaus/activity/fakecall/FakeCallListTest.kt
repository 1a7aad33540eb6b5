/*
 * Robolectric tests for the fake-call list screen and its video and audio pages. They cover
 * adding, editing, renaming and deleting calls, multi-selection, and what a row tap does with the
 * call's start delay. Each test clears the database, allows exact alarms, grants permissions, and
 * resets the call screens' static isActivity flags so no flag left by an earlier test can reach
 * the alarm receiver. Calls are inserted with storedCall before openList, and actions then go
 * through each row's more-menu popup or through dialogs found among the page's child fragments.
 * Alarms are read from the shadow AlarmManager, and the receiver is called directly with the
 * intent the alarm would deliver.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.fakecall

import com.valdalio.videocallsanta.callsantaclaus.closeScreens
import com.valdalio.videocallsanta.callsantaclaus.layOut
import com.valdalio.videocallsanta.callsantaclaus.uncaughtDuring
import com.valdalio.videocallsanta.callsantaclaus.leaveBeforeShown
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.fragment.VideoAudioFragment
import android.os.Looper
import org.robolectric.Robolectric
import com.valdalio.videocallsanta.callsantaclaus.rowAt
import com.valdalio.videocallsanta.callsantaclaus.startScreen
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import android.app.AlarmManager
import android.content.Context
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallAudioActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.call.CallVideoActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.call.InComingActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.createfakecall.CreateFakeCallActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallvideo.FakeCallVideoActivity
import android.content.Intent
import com.valdalio.videocallsanta.callsantaclaus.activity.fakecallaudio.FakeCallAudioActivity
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.dialog.DeleteDialog
import com.valdalio.videocallsanta.callsantaclaus.dialog.RenameDialogFakeCall
import com.valdalio.videocallsanta.callsantaclaus.receiver.FakeCallAlarmReceiver
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FakeCallListTest {
    /**
     * A getter, so each read fetches the service from the current test's application.
     */
    private val alarmManager get() = fakeApp.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    @Before
    fun setUp() {
        Database.getInstance(fakeApp)!!.clearAllTables()
        // Lets the list schedule exact alarms, which the delayed-row tests then read back.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        grantFakeCallPermissions()
        // The receiver stays quiet while any call screen is up; other tests may leave these set.
        CallVideoActivity.isActivity = false
        CallAudioActivity.isActivity = false
        InComingActivity.isActivity = false
        FakeCallVideoActivity.isActivity = false
    }

    /**
     * Opens the row's more menu and taps one of its entries by view id, for example llEdit,
     * llRename or llDelete.
     */
    private fun popupAction(fragment: com.valdalio.videocallsanta.callsantaclaus.activity.fakecall.fragment.VideoAudioFragment, row: Int, action: Int) {
        fragment.binding.rcvFakeCall.rowAt(row).findViewById<android.view.View>(R.id.imgMore)!!.performClick()
        // The menu is a PopupWindow, so it is fetched from the application shadow and not from the
        // row's view tree.
        val popup = shadowOf(fakeApp).latestPopupWindow
        popup.contentView.findViewById<android.view.View>(action)!!.tapAfterDebounce()
    }

    private fun shownDialog(fragment: androidx.fragment.app.Fragment): DialogFragment =
        fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()

    @After
    fun tearDown() = closeScreens()

    @Test
    fun addButtonOpensTheCreateScreenWithTheTabsType() {
        val (activity, _) = openList(page = 1)
        activity.binding.btnAddCall.tapAfterDebounce()
        val intent = activity.nextStarted(CreateFakeCallActivity::class.java)!!
        // The extra carries the tab's type; a result of -1 would mean the extra was absent.
        assertEquals(1, intent.getIntExtra(SystemUtil.TYPE_FAKE, -1))
        // Back from the create screen, the list is on the tab the call was added from.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity)
        assertEquals(1, activity.binding.vpFakeCall.currentItem)
    }

    @Test
    fun editFromTheMoreMenuOpensTheCreateScreenWithTheCall() {
        val call = storedCall("Mom", 1)
        val (activity, fragment) = openList(page = 1)
        popupAction(fragment, 0, R.id.llEdit)
        val intent = activity.nextStarted(CreateFakeCallActivity::class.java)!!
        // The whole call travels as a Serializable extra, and its id ties it to the stored row.
        assertEquals(call.id, (intent.getSerializableExtra(SystemUtil.DATA_FAKE_CALL) as FakeCall).id)
    }

    @Test
    fun renameRefusesATakenNameAndStoresAFreeOne() {
        val mom = storedCall("Mom", 0)
        storedCall("Dad", 0)
        val (_, fragment) = openList(page = 0)
        // The row's position is looked up by id, because the page's order is not assumed.
        val row = fragment.list.indexOfFirst { it.id == mom.id }
        popupAction(fragment, row, R.id.llRename)
        val dialog = shownDialog(fragment) as RenameDialogFakeCall
        val name = dialog.requireView().findViewById<EditText>(R.id.edtName)!!
        val ok = dialog.requireView().findViewById<AppCompatButton>(R.id.btnOK)!!

        // Thirty-one characters is one more than the limit the toast names.
        name.setText("x".repeat(31))
        ok.tapAfterDebounce()
        assertEquals(fakeApp.getString(R.string.name_must_not_exceed_30_characters), ShadowToast.getTextOfLatestToast())
        name.setText("Dad")
        ok.tapAfterDebounce()
        assertEquals(fakeApp.getString(R.string.the_name_already_exists), ShadowToast.getTextOfLatestToast())
        // Neither refusal changes the stored name.
        assertEquals("Mom", fakeDao.getCallById(mom.id)!!.name)

        name.setText("Grandma")
        ok.tapAfterDebounce()
        assertEquals("Grandma", fakeDao.getCallById(mom.id)!!.name)
        // The page's in-memory list is updated at the same position.
        assertEquals("Grandma", fragment.list[row].name)
    }

    @Test
    fun deleteOneFromTheMenuThenSeveralBySelection() {
        // A 60000 ms start delay makes a tap on A schedule an alarm instead of ringing at once.
        val a = storedCall("A", 0, timeStart = 60000L)
        storedCall("B", 0)
        storedCall("C", 0)
        val (activity, fragment) = openList(page = 0)
        // A's alarm is set by tapping its row; deleting A must cancel it.
        fragment.binding.rcvFakeCall.rowAt(fragment.list.indexOfFirst { it.id == a.id }).performClick()
        assertNotNull(shadowOf(alarmManager).nextScheduledAlarm)

        popupAction(fragment, fragment.list.indexOfFirst { it.id == a.id }, R.id.llDelete)
        (shownDialog(fragment) as DeleteDialog).binding.btnDelete.tapAfterDebounce()
        // A's row is gone from the table and its pending alarm is cancelled.
        assertNull(fakeDao.getCallById(a.id))
        assertNull(shadowOf(alarmManager).nextScheduledAlarm)
        // Sorted, because only which names remain is checked, not their order.
        assertEquals(listOf("B", "C"), fragment.list.map { it.name }.sorted())

        // Long press selects the first row; a tap selects the second; delete removes both.
        fragment.binding.rcvFakeCall.rowAt(0).performLongClick()
        // Selection mode hides the add button.
        assertEquals(android.view.View.GONE, activity.binding.btnAddCall.visibility)
        fragment.binding.rcvFakeCall.rowAt(1).performClick()
        // tvNumber shows the selected count over the total: two of two.
        assertEquals("2/2", fragment.binding.tvNumber.text.toString())
        // Select all, Clear, then Select all again selects every row.
        fragment.binding.imgSelectAll.performClick()
        fragment.binding.imgClear.performClick()
        fragment.binding.rcvFakeCall.rowAt(0).performLongClick()
        fragment.binding.imgSelectAll.performClick()
        // After Clear, a long press starts selection again and Select all brings it back to 2/2.
        assertEquals("2/2", fragment.binding.tvNumber.text.toString())
        fragment.binding.btnDelete.tapAfterDebounce()
        (shownDialog(fragment) as DeleteDialog).binding.btnDelete.tapAfterDebounce()
        // Confirming in the dialog removes every selected row from both the table and the page.
        assertTrue(fakeDao.getAll().isEmpty())
        assertTrue(fragment.list.isEmpty())
        // The add button is visible again once nothing is left selected.
        assertEquals(android.view.View.VISIBLE, activity.binding.btnAddCall.visibility)
    }

    @Test
    fun leavingBeforeTheListIsShownCrashesNothing() {
        storedCall("Mom", 0)
        // The throwables uncaughtDuring reports for the block must come back as an empty list.
        val thrown = uncaughtDuring {
            // The screen is built by hand instead of with startScreen, so the test can leave it
            // before its list is shown.
            val controller = Robolectric.buildActivity(FakeCallActivity::class.java).create().start().postCreate(null).resume()
            var page: VideoAudioFragment? = null
            // Lays out the screen and idles the looper in turns until the pager has attached a
            // page fragment.
            while (page == null) {
                controller.get().layOut()
                page = controller.get().supportFragmentManager.fragments.filterIsInstance<VideoAudioFragment>().firstOrNull()
                if (page == null) shadowOf(Looper.getMainLooper()).idle()
            }
            // leaveBeforeShown is given the controller and a probe that reads the page's list.
            leaveBeforeShown(controller) { page.list }
        }
        assertEquals(emptyList<Throwable>(), thrown)
    }

    @Test
    fun aRowThatStartsNowOpensTheRingingScreen() {
        val call = storedCall("Now", 1)
        val (activity, fragment) = openList(page = 1)
        // A timeStart of 0 means the call rings now, so the tap opens the ringing screen directly.
        fragment.binding.rcvFakeCall.rowAt(0).performClick()
        val intent = activity.nextStarted(FakeCallAudioActivity::class.java)!!
        assertEquals(call.id, (intent.getSerializableExtra(SystemUtil.DATA_FAKE_CALL) as FakeCall).id)
        // With no delay, no alarm is set.
        assertNull(shadowOf(alarmManager).nextScheduledAlarm)
    }

    @Test
    fun aDelayedRowSetsTheAlarmAndTheReceiverRingsTheStoredRowWithNoWelcomeBack() {
        val call = storedCall("Later", 0, timeStart = 5000L)
        val (activity, fragment) = openList(page = 0)
        // Times are taken before and after the tap, so the trigger time can be checked without a
        // fixed clock.
        val before = System.currentTimeMillis()
        fragment.binding.rcvFakeCall.rowAt(0).performClick()
        val alarm = shadowOf(alarmManager).nextScheduledAlarm!!
        // The trigger is the tap time plus the 5000 ms delay, so it falls inside the window taken
        // around the tap.
        assertTrue(alarm.triggerAtTime in before + 5000..System.currentTimeMillis() + 5000)
        assertNull(activity.nextStarted(FakeCallAudioActivity::class.java))

        // The row is edited after scheduling; the receiver shows the stored row.
        fakeDao.update(fakeDao.getCallById(call.id)!!.apply { name = "Later edited" })
        // The PendingIntent's saved intent is what the alarm would deliver when it fires.
        val fired = shadowOf(alarm.operation).savedIntent
        // The user has left the app when the alarm rings: the call rings with no welcome back over it.
        closeScreens()
        // Called directly, in place of the alarm manager delivering the intent.
        FakeCallAlarmReceiver().onReceive(fakeApp, fired)
        val intent = shadowOf(fakeApp).nextStartedActivity
        assertEquals(FakeCallAudioActivity::class.java.name, intent.component?.className)
        // The receiver shows the edited name, so it reads the row again from storage instead of
        // using the copy that was scheduled.
        assertEquals("Later edited", (intent.getSerializableExtra(SystemUtil.DATA_FAKE_CALL) as FakeCall).name)
        startScreen(FakeCallAudioActivity::class.java, intent)
        // A ringing screen started with no app screen behind it starts nothing more.
        assertNull(shadowOf(fakeApp).nextStartedActivity)
    }

    @Test
    fun theAlarmIsIgnoredWhileAFakeCallIsAlreadyRinging() {
        val ringing = storedCall("Ringing", 1)
        val later = storedCall("Later", 1, timeStart = 5000L)
        // An audio call is already ringing, and its screen is left open.
        startScreen(FakeCallAudioActivity::class.java, Intent(fakeApp, FakeCallAudioActivity::class.java).putExtra(SystemUtil.DATA_FAKE_CALL, ringing))
        // Drains every activity the ringing screen queued, so the next check sees only what the
        // receiver starts.
        while (shadowOf(fakeApp).nextStartedActivity != null) { }

        FakeCallAlarmReceiver().onReceive(fakeApp, Intent(fakeApp, FakeCallAlarmReceiver::class.java).putExtra(SystemUtil.DATA_FAKE_CALL, later))
        // Nothing is started, so the second call is dropped while the first one rings.
        assertNull(shadowOf(fakeApp).nextStartedActivity)
    }
}
