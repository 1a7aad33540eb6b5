/*
 * Robolectric tests for the character list and chat screens, run against a reopened database
 * before each test and with every screen closed after it. The list screen is started and polled
 * until its adapter holds all five default characters, then rows are tapped through the debounce
 * helper. The intent the list starts is passed straight into a new chat screen. Unlock state lives
 * in each character's isViewedReward flag, which is set directly through the DAO or by the ad
 * dialog's apply button. Chat messages are kept in the chat table, so a second chat screen built
 * from the same intent reloads them.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.chat

import com.valdalio.videocallsanta.callsantaclaus.reopenDatabase
import com.valdalio.videocallsanta.callsantaclaus.rowAt
import com.valdalio.videocallsanta.callsantaclaus.startScreen
import com.valdalio.videocallsanta.callsantaclaus.tapAfterDebounce
import com.valdalio.videocallsanta.callsantaclaus.waitFor
import com.valdalio.videocallsanta.callsantaclaus.closeScreens
import android.content.Intent
import android.widget.TextView
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.chat.select_character.SelectCharacterActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.chat.select_character.SelectCharacterAdapter
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.character.CharacterModel
import com.valdalio.videocallsanta.callsantaclaus.dialog.WatchAdsDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    /**
     * Application context used to reach the database singleton and resolve string resources.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Default characters in their expected list order; its size is also the item count that
     * openList waits for.
     */
    private val names = listOf("Santa Claus", "Mrs Claus", "Reindeer", "Snowman", "Snow Princess")

    @Before
    fun setUp() {
        // Runs before every test, so each test starts from the state reopenDatabase sets up and
        // not from rows an earlier test wrote.
        reopenDatabase()
    }

    @After
    fun tearDown() = closeScreens()

    /**
     * Takes one snapshot of the character table by collecting only the first emission of the DAO
     * flow, blocking the test thread until it arrives.
     */
    private fun characters(): List<CharacterModel> =
        runBlocking { Database.getInstance(app).characterDao().getAllCharacterFlow().first() }

    private fun openList(): SelectCharacterActivity {
        val activity = startScreen(SelectCharacterActivity::class.java)
        // Rows may not be in the adapter when the screen starts, so the test polls until all five
        // are there before touching any row.
        waitFor("the character list") { activity.adapter.itemCount == names.size }
        return activity
    }

    /** Taps the character's row in the list and returns the screen's next started intent, if any. */
    private fun tapCharacter(activity: SelectCharacterActivity, name: String) {
        // Finds the row by name, so the tap does not depend on the list's order.
        val position = activity.adapter.listData.indexOfFirst { it.name == name }
        // Taps through the debounce helper, as every list tap in these tests does.
        activity.binding.rcvData.rowAt(position).tapAfterDebounce()
    }

    private fun openChat(intent: Intent): ChatActivity =
        startScreen(ChatActivity::class.java, intent)

    @Test
    fun characterListShowsTheDefaultCharactersLockedBehindTheAdBadge() {
        val activity = openList()
        // Checks both content and order: all five names, with Santa Claus first.
        assertEquals(names, activity.adapter.listData.map { it.name })
        val row = activity.binding.rcvData.rowAt(0)
        assertEquals("Santa Claus", row.findViewById<TextView>(R.id.tvName)!!.text.toString())
        // A visible ad badge on the first row shows the default characters start out locked.
        assertEquals(android.view.View.VISIBLE, row.findViewById<android.view.View>(R.id.adsView)!!.visibility)
    }

    @Test
    fun unlockedCharacterOpensTheChatAndAQuestionStoresAndShowsBothRowsAgainLater() {
        val dao = Database.getInstance(app).characterDao()
        // Unlocks one character in storage before the list opens, so its tap goes straight to the
        // chat with no ad dialog.
        dao.update(characters().first { it.name == "Reindeer" }.copy(isViewedReward = true))
        val list = openList()
        tapCharacter(list, "Reindeer")
        // nextStartedActivity removes the intent from the queue, so it is read once here and
        // reused for both chat screens.
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, intent.component!!.className)

        val chat = openChat(intent)
        assertEquals("Reindeer", chat.binding.tvName.text.toString())
        // A chat with no stored messages shows an empty list.
        assertEquals(0, chat.binding.rcvChat.adapter!!.itemCount)

        // First chip of the row of questions, then the fourth label of the stack (question29).
        chat.binding.rcvQuestion.rowAt(0).performClick()
        chat.binding.stackLabelView.getChildAt(3).findViewById<android.view.View>(R.id.box_label)!!.performClick()

        val stored = Database.getInstance(app).chatDao().getAll()
        // Two asked questions give four rows in ask-then-answer order, so type 1 marks each
        // question and 0 each answer.
        assertEquals(listOf(1, 0, 1, 0), stored.map { it.type })
        assertEquals(listOf(R.string.question1, R.string.answer1, R.string.question29, R.string.answer29), stored.map { it.messenger })
        assertEquals(4, chat.binding.rcvChat.adapter!!.itemCount)

        // A second screen from the same intent must rebuild its list from the chat table, since
        // the first screen's adapter is not shared.
        val again = openChat(intent)
        assertEquals(4, again.binding.rcvChat.adapter!!.itemCount)
        // Rows show resolved text, so the stored resource ids are compared through getString.
        val question = again.binding.rcvChat.rowAt(0).findViewById<TextView>(R.id.tvMess)!!.text.toString()
        val answer = again.binding.rcvChat.rowAt(1).findViewById<TextView>(R.id.tvMess)!!.text.toString()
        assertEquals(app.getString(R.string.question1), question)
        assertEquals(app.getString(R.string.answer1), answer)
    }

    @Test
    fun lockedCharacterOpensOnlyThroughTheWatchAdDialogAndStaysUnlocked() {
        val list = openList()
        tapCharacter(list, "Mrs Claus")
        // peek leaves the queue untouched; an empty queue means the tap on a locked character
        // started nothing.
        assertNull(shadowOf(list).peekNextStartedActivity())
        // The dialog is looked up by the tag the list shows it under.
        val dialog = list.supportFragmentManager.findFragmentByTag("WatchAdsDialog") as WatchAdsDialog
        assertNotNull(dialog)
        dialog.binding.btnApply.performClick()
        // The chat is not started at the moment of the click, so the test polls the
        // started-activity queue.
        waitFor("the chat to open") { shadowOf(list).peekNextStartedActivity() != null }
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, intent.component!!.className)
        // The flags are read again after reopenDatabase, so the unlock is checked as stored.
        reopenDatabase()
        assertTrue(characters().first { it.name == "Mrs Claus" }.isViewedReward)
        // Only the character that was paid for is unlocked; another locked one stays locked.
        assertFalse(characters().first { it.name == "Snowman" }.isViewedReward)
    }
}
