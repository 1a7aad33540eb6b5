/*
 * Robolectric tests of the Santa picker. The first open fetches the catalogue from the
 * ContentServerRule server, stores its six rows in the database and lists them. A row that is
 * already unlocked opens the overview screen. A locked row offers an ad and, when no reward is
 * earned, stays locked. A second open lists the stored rows without a second request. setUp
 * empties the call table and clears the fetched flag, so each test starts by fetching.
 */
package com.valdalio.videocallsanta.callsantaclaus.santa

import com.valdalio.videocallsanta.callsantaclaus.ContentServerRule
import com.valdalio.videocallsanta.callsantaclaus.activity.overview.OverviewActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.select.select_santa.SelectSantaActivity
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.dialog.LoadingDialog
import com.valdalio.videocallsanta.callsantaclaus.dialog.WatchAdsDialog
import com.valdalio.videocallsanta.callsantaclaus.rowAt
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtilsKotlin
import com.valdalio.videocallsanta.callsantaclaus.waitFor
import com.valdalio.videocallsanta.callsantaclaus.openScreen
import com.valdalio.videocallsanta.callsantaclaus.closeScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SantaSelectTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val content = ContentServerRule()

    @Before
    fun setUp() = santaCleanState(app)

    @After
    fun tearDown() = closeScreens()

    /**
     * Dismissed dialogs stay in getShownDialogs. The check is therefore true only if at least one
     * LoadingDialog was shown and none is still showing; when none was ever shown, the result is
     * false.
     */
    private fun loadingWasShownAndIsGone(): Boolean {
        val shown = ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>()
        return shown.isNotEmpty() && shown.none { it.isShowing }
    }

    /**
     * The list is ready when the adapter holds the six catalogue rows; with any other count, the
     * wait never succeeds.
     */
    private fun openList(): SelectSantaActivity {
        val activity = openScreen(SelectSantaActivity::class.java).get()
        waitFor("the Santa list") { activity.selectSantaAdapter.listData.size == 6 }
        return activity
    }

    @Test
    fun catalogueFromTheServerIsStoredListedAndAnUnlockedSantaOpensTheOverview() {
        val activity = openList()
        val rows = activity.selectSantaAdapter.listData
        assertEquals("Santa Claus", rows[0].name)
        // Only rows 0 and 3 start unlocked, which is why the tests tap row 3 to open the overview
        // and row 1 to reach the ad dialog.
        assertEquals(listOf(true, false, false, true, false, false), rows.map { it.isViewedReward })
        assertTrue(rows.all { it.videoPath.startsWith(content.baseUrl + "media/") && it.avatar.endsWith(".png") })
        assertEquals(6, Database.getInstance(app).callDao().getAll().size)
        // This is the flag that santaCleanState set to false; after the fetch it is true.
        assertTrue(SharePrefUtilsKotlin(app).isCallDataSuccess)
        assertTrue(loadingWasShownAndIsGone())

        activity.binding.rcvData.rowAt(3).tapAfterDebounce()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OverviewActivity::class.java.name, next.component!!.className)
        // The overview screen receives the row in the same data_bundle and call_model shape that
        // SantaCallTest's openOverview builds.
        val model = next.getBundleExtra("data_bundle")!!.getSerializable("call_model") as CallModel
        assertEquals(rows[3].name, model.name)
        assertEquals(rows[3].id, model.id)
    }

    @Test
    fun aLockedSantaAsksForAnAdAndStaysLockedWithoutAReward() {
        val activity = openList()
        activity.binding.rcvData.rowAt(1).tapAfterDebounce()
        val dialog = activity.supportFragmentManager.findFragmentByTag("WatchAdsDialog") as WatchAdsDialog
        // Applying the ad without a reward starts no screen and leaves row 1 locked in both the
        // database and the adapter.
        dialog.binding.btnApply.tapAfterDebounce()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(Database.getInstance(app).callDao().getAll()[1].isViewedReward)
        assertFalse(activity.selectSantaAdapter.listData[1].isViewedReward)
    }

    @Test
    fun theCatalogueIsFetchedOnceAndThenReadFromTheDatabase() {
        openList()
        // The second screen opens while the first is still open and must also list six rows.
        openScreen(SelectSantaActivity::class.java).get().also { again ->
            waitFor("the stored list") { again.selectSantaAdapter.listData.size == 6 }
        }
        // There was one request across both opens, and six stored rows rather than twelve, so the
        // second open neither fetched again nor inserted duplicates.
        assertEquals(1, content.server.catalogueRequests())
        assertEquals(6, Database.getInstance(app).callDao().getAll().size)
    }
}
