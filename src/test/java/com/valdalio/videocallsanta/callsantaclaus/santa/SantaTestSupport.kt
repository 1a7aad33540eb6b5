package com.valdalio.videocallsanta.callsantaclaus.santa

import android.content.Context
import android.net.Uri
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.call.CallModel
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtilsKotlin
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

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
