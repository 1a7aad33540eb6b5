package com.valdalio.videocallsanta.callsantaclaus.santa

import android.content.Context
import android.net.Uri
import android.os.Looper
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtilsKotlin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Runs the main looper until the condition holds (the fetch and the worker also run on other threads). */
fun santaWaitUntil(what: String, timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** Lets the taps' debounce and the list's click guard run out (they are measured on the clock). */
fun santaPassTime() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** Media the player is given, as the device's decoders would see it (Robolectric's player knows no media). */
fun santaKnownMedia(context: Context, vararg uris: Uri) {
    uris.forEach {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, it), ShadowMediaPlayer.MediaInfo(2000, 0))
    }
}

/** An empty call table and a fresh "catalogue not fetched yet" flag. */
fun santaCleanState(context: Context) {
    Database.getInstance(context).clearAllTables()
    SharePrefUtilsKotlin(context).isCallDataSuccess = false
}

/** Stores one Santa row as the catalogue import would, with media on the given server. */
fun santaStoreRow(context: Context, baseUrl: String, name: String, type: Int): CallModel {
    val model = CallModel(
        name = name, video = "", videoPath = baseUrl + "media/santa_1.mp4", pathType = "url",
        phone = "", avatar = baseUrl + "media/santa_1.png", time = 0, isCreate = false, isViewedReward = true
    )
    model.type = type
    model.id = Database.getInstance(context).callDao().insert(model)
    return model
}
