package com.valdalio.videocallsanta.callsantaclaus.santa

import com.valdalio.contentserver.ContentServer
import com.valdalio.videocallsanta.callsantaclaus.activity.api.ApiUtils
import com.valdalio.videocallsanta.callsantaclaus.activity.overview.OverviewActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.select.select_santa.SelectSantaActivity
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.dialog.LoadingDialog
import com.valdalio.videocallsanta.callsantaclaus.dialog.WatchAdsDialog
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtilsKotlin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SantaSelectTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = ContentServer.start(0)
        ApiUtils.BASE_URL = server.baseUrl()
        santaCleanState(app)
    }

    @After
    fun tearDown() = server.stop()

    private fun loadingWasShownAndIsGone(): Boolean {
        val shown = ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>()
        return shown.isNotEmpty() && shown.none { it.isShowing }
    }

    private fun openList(): SelectSantaActivity {
        val activity = Robolectric.buildActivity(SelectSantaActivity::class.java).setup().get()
        santaWaitUntil("the Santa list") { activity.selectSantaAdapter.listData.size == 6 }
        santaPassTime()
        return activity
    }

    /** Binds the list row at [position] the way the list does and taps it. */
    private fun tapRow(activity: SelectSantaActivity, position: Int) {
        val adapter = activity.selectSantaAdapter
        val holder = adapter.onCreateViewHolder(activity.binding.rcvData, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        holder.itemView.performClick()
        santaPassTime()
    }

    @Test
    fun catalogueFromTheServerIsStoredListedAndAnUnlockedSantaOpensTheOverview() {
        val activity = openList()
        val rows = activity.selectSantaAdapter.listData
        assertEquals("Santa Claus", rows[0].name)
        assertEquals(listOf(true, false, false, true, false, false), rows.map { it.isViewedReward })
        assertTrue(rows.all { it.videoPath.startsWith(server.baseUrl() + "media/") && it.avatar.endsWith(".png") })
        assertEquals(6, Database.getInstance(app).callDao().getAll().size)
        assertTrue(SharePrefUtilsKotlin(app).isCallDataSuccess)
        assertTrue(loadingWasShownAndIsGone())

        tapRow(activity, 3)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OverviewActivity::class.java.name, next.component!!.className)
        val model = next.getBundleExtra("data_bundle")!!.getSerializable("call_model") as CallModel
        assertEquals(rows[3].name, model.name)
        assertEquals(rows[3].id, model.id)
    }

    @Test
    fun aLockedSantaAsksForAnAdAndStaysLockedWithoutAReward() {
        val activity = openList()
        tapRow(activity, 1)
        val dialog = activity.supportFragmentManager.findFragmentByTag("WatchAdsDialog") as WatchAdsDialog
        dialog.binding.btnApply.performClick()
        santaPassTime()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(Database.getInstance(app).callDao().getAll()[1].isViewedReward)
        assertFalse(activity.selectSantaAdapter.listData[1].isViewedReward)
    }

    @Test
    fun theCatalogueIsFetchedOnceAndThenReadFromTheDatabase() {
        openList()
        Robolectric.buildActivity(SelectSantaActivity::class.java).setup().get().also { again ->
            santaWaitUntil("the stored list") { again.selectSantaAdapter.listData.size == 6 }
        }
        assertEquals(1, server.catalogueRequests())
        assertEquals(6, Database.getInstance(app).callDao().getAll().size)
    }
}
