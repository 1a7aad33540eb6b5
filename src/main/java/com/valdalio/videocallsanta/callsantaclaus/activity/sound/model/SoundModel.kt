/*
 * Holds one sound entry's id, file name, path and three UI state flags; it is Serializable so it
 * can go into a Bundle.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.sound.model

import java.io.Serializable

class SoundModel (

        var id: Long,
        var fileName: String,
        var filePath: String,
        var checkSelect: Boolean,
        var checkPlay: Boolean,
        var checkOnLong: Boolean,
) : Serializable
