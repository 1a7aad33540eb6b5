package com.valdalio.videocallsanta.callsantaclaus.database

import org.robolectric.RuntimeEnvironment
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.database.chat.Chat
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val db = Database.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun clear() = db.clearAllTables()

    @Test
    fun opensWithAllEntitiesAndAnswersTheJobsQueries() {
        val calls = db.callDao()
        calls.insertAll(listOf(CallModel().apply { id = 1; name = "Santa"; isCreate = false }, CallModel().apply { id = 2; name = "Elf"; isCreate = true }))
        assertEquals("Santa", calls.getCallById(1)?.name)
        assertNull(calls.getCallById(99))
        assertEquals(listOf(2L), calls.getAll(true).map { it.id })

        db.chatDao().insert(Chat(0, 0, 1, 5L))
        assertEquals(1, db.chatDao().getAll().size)

        val fake = FakeCall(0, false, "", "Mom", "123", "", 1, 0, 0, 10, "", "", "", "", "", "Default", "")
        val id = db.fakeDao().insert(fake)
        assertEquals(1, db.fakeDao().isNameExist("Mom"))
        assertEquals(id, db.fakeDao().getAll(1).single().id)
        assertTrue(db.fakeDao().getAll(0).isEmpty())
        assertTrue(db.themeFakeDao().getAll().isEmpty())
    }
}
