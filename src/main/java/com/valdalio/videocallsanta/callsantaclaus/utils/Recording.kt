package com.valdalio.videocallsanta.callsantaclaus.utils

import android.content.Context
import android.media.MediaRecorder
import android.os.Environment
import java.io.File

/**
 * Records the microphone into a temporary file (AAC in MPEG-4, under a .mp3 name because every
 * list filters on that extension). rename moves it to <public Music>/<folder>/<name>.mp3.
 */
object Recording {
    /** The recordings folder under the public Music directory, from SharePrefUtils.getFolder. */
    var folder: String = ""

    private var mediaRecorder: MediaRecorder? = null
    private var tempFile: File? = null

    fun startRecording(context: Context) {
        stopRecording()
        // The recorder writes to one fixed file in the cache until rename moves it.
        val file = File(context.cacheDir, "recording_temp.mp3")
        tempFile = file
        try {
            // MediaRecorder requires this call order: source, format, encoder, file, prepare,
            // start.
            @Suppress("DEPRECATION")
            mediaRecorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mediaRecorder?.release()
            mediaRecorder = null
        }
    }

    fun stopRecording() {
        try {
            mediaRecorder?.stop()
        } catch (e: Exception) {
            // stop throws when nothing was recorded yet.
            e.printStackTrace()
        }
        mediaRecorder?.release()
        mediaRecorder = null
    }

    /** Deletes the unsaved recording only; a file already moved by rename is kept. */
    fun deleteFileRecord(context: Context?) {
        stopRecording()
        tempFile?.delete()
        tempFile = null
    }

    /** Moves the recording to <public Music>/<folder>/<name>.mp3; null when there is none. */
    fun rename(context: Context?, name: String): File? {
        stopRecording()
        val source = tempFile ?: return null
        if (!source.exists()) return null
        val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), folder)
        directory.mkdirs()
        val target = File(directory, "$name.mp3")
        if (!source.renameTo(target)) {
            source.copyTo(target, true)
            source.delete()
        }
        tempFile = null
        return target
    }
}
