/*
 * Test support for the sound and ringtone pickers: a fake media store provider, a permission
 * grant, and a recorder of local broadcasts. install writes the given files to disk, replaces the
 * shared path list, and registers FakeMediaStore under the media authority. After that, queries
 * from the pickers are answered from those paths as audio rows. BroadcastLog must be created
 * before the code under test sends, because it only sees broadcasts sent after its receiver is
 * registered.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.sound

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The device's media store as the pickers query it: audio rows (_id, _data, name, size). */
class FakeMediaStore : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        // With no projection, only the id and path columns are returned.
        val columns = projection ?: arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA)
        val cursor = MatrixCursor(columns)
        // The pickers ask for "_data like '%.mp3'".
        val suffix = selectionArgs?.firstOrNull()?.removePrefix("%") ?: ""
        // Matching ignores case. Ids are 1-based positions in the filtered list, so bells.mp3,
        // jingle.mp3 and notes.wav queried with "%.mp3" give ids 1 and 2.
        paths.filter { it.endsWith(suffix, true) }.forEachIndexed { i, path ->
            cursor.addRow(columns.map {
                when (it) {
                    MediaStore.Audio.Media._ID -> i + 1L
                    MediaStore.Audio.Media.DATA -> path
                    MediaStore.Audio.Media.DISPLAY_NAME -> File(path).name
                    // Size is read from the file on disk, which is 64 bytes for files written by
                    // install.
                    MediaStore.Audio.Media.SIZE -> File(path).length()
                    else -> null
                }
            }.toTypedArray())
        }
        return cursor
    }

    /**
     * Only query serves data; the write methods return null or 0 and change nothing.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        /**
         * Kept in the companion so that install can fill it before the provider instance exists.
         */
        val paths = mutableListOf<String>()

        /** Puts audio files on disk and in the media store. */
        fun install(vararg files: File) {
            // Cleared first, so each install leaves only the files given to it.
            paths.clear()
            files.forEach {
                it.parentFile?.mkdirs()
                // Each file gets 64 bytes valued 0 to 63, so it has a nonzero size.
                it.writeBytes(ByteArray(64) { b -> b.toByte() })
                paths.add(it.absolutePath)
            }
            Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        }
    }
}

/**
 * Grants media and audio-recording permissions before a picker screen is started.
 */
fun grantPickerPermissions() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO
    )
}

/** Records the local broadcasts of the given actions. */
class BroadcastLog(context: Context, vararg actions: String) {
    /**
     * Holds every matching intent in the order it arrived.
     */
    val intents = mutableListOf<Intent>()

    init {
        val filter = IntentFilter()
        actions.forEach { filter.addAction(it) }
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                intents.add(intent)
            }
        }, filter)
    }
}
