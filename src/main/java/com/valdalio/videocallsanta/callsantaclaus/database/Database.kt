/*
 * Room database over six entity tables, exposing one DAO per table and handing out a single
 * process-wide instance. getInstance builds it on first call under a lock, with main-thread
 * queries allowed, the DefaultRows callback registered and destructive fallback for versions with
 * no migration.
 */
package com.valdalio.videocallsanta.callsantaclaus.database

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallDao
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.database.character.CharacterDao
import com.valdalio.videocallsanta.callsantaclaus.database.character.CharacterModel
import com.valdalio.videocallsanta.callsantaclaus.database.chat.ChatDao
import com.valdalio.videocallsanta.callsantaclaus.database.chat.Chat
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeDao
import com.valdalio.videocallsanta.callsantaclaus.database.letter.LetterDao
import com.valdalio.videocallsanta.callsantaclaus.database.letter.LetterModel
import com.valdalio.videocallsanta.callsantaclaus.database.theme.ThemeFakeDao
import com.valdalio.videocallsanta.callsantaclaus.database.theme.ThemeFakeModel

@androidx.room.Database(
    entities = [CallModel::class, LetterModel::class, FakeCall::class, CharacterModel::class, ThemeFakeModel::class, Chat::class],
    version = 3,
    exportSchema = false
)
abstract class Database : RoomDatabase() {
    abstract fun letterDao(): LetterDao
    abstract fun callDao(): CallDao
    abstract fun fakeDao(): FakeDao
    abstract fun characterDao(): CharacterDao
    abstract fun themeFakeDao(): ThemeFakeDao
    abstract fun chatDao(): ChatDao

    companion object {

        /**
         * Holds the one built instance; the SuppressLint silences the lint warning about a static
         * field referencing a Context-holding object.
         */
        @SuppressLint("StaticFieldLeak")
        private var database: Database? = null
        /**
         * The file on disk is named by this literal string.
         */
        private const val DATABASE_NAME = "DATABASE_NAME"

        /**
         * Synchronized on the companion, so two threads calling at once cannot build two
         * databases; later calls return the cached one and ignore their context argument.
         */
        @Synchronized
        fun getInstance(context: Context): Database {
            if (database == null) {
                database = Room.databaseBuilder(context, Database::class.java, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .addCallback(DefaultRows)
                    .fallbackToDestructiveMigration()
                    .build()
            }
            // Cannot be null here because the branch above assigns it under the same lock.
            return database!!
        }
    }
}
