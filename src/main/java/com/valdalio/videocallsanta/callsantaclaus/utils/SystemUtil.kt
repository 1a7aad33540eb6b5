/*
 * The chosen language lives in the "data_language" preferences under KEY_LANGUAGE. saveLocale
 * writes it, getPreLanguage reads it, and setLocale applies it to a context's resources and to the
 * process default locale. The string constants carry no behaviour here.
 */
package com.valdalio.videocallsanta.callsantaclaus.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * The chosen language, and the keys that the fake-call screens use both as local broadcast
 * actions and as extra names.
 */
object SystemUtil {
    const val DATA_FAKE_CALL = "data_fake_call"
    const val DATA_MY_CREATE = "data_my_create"
    const val DATA_NAME_RING_TONE = "data_name_ring_tone"
    const val DATA_NAME_SOUND = "data_name_sound"
    const val DATA_RING_TONE = "data_ring_tone"
    const val DATA_SOUND = "data_sound"
    const val DATA_THEME_BACKGROUND = "data_theme_background"
    const val DATA_THEME_NAME = "data_theme_name"
    const val DATA_THEME_THEME = "data_theme_theme"
    const val DELETE_ALL = "delete_all"
    const val DELETE_AUDIO_FAKE_CALL = "delete_audio_fake_call"
    const val DELETE_VIDEO_FAKE_CALL = "delete_video_fake_call"
    const val INSERT = "insert"
    const val INSERT_AUDIO_FAKE_CALL = "insert_audio_fake_call"
    const val INSERT_VIDEO_FAKE_CALL = "insert_video_fake_call"
    const val RING_TONE = "ring_tone"
    const val SOUND = "sound"
    const val STOP_MUSIC_DEVICE = "stop_music_device"
    const val STOP_MUSIC_MY = "stop_music_my"
    const val THEME = "theme"
    const val TYPE_FAKE = "type_fake"
    const val UPDATE_AUDIO_FAKE_CALL = "update_audio_fake_call"
    const val UPDATE_VIDEO_FAKE_CALL = "update_video_fake_call"

    private fun prefs(context: Context) = context.getSharedPreferences("data_language", Context.MODE_PRIVATE)

    @JvmStatic
    fun saveLocale(context: Context, language: String) {
        // apply updates the in-memory preferences at once, so a setLocale or getPreLanguage run
        // right after already sees the new value.
        prefs(context).edit().putString("KEY_LANGUAGE", language).apply()
    }

    /** The saved language, or the device's when none was saved. */
    @JvmStatic
    fun getPreLanguage(context: Context): String =
        prefs(context).getString("KEY_LANGUAGE", null)
            ?: Resources.getSystem().configuration.locales[0].language

    /** Applies the saved language to the context's resources. */
    @JvmStatic
    fun setLocale(context: Context) {
        // With nothing saved, nothing changes and the context keeps the device locale.
        val language = prefs(context).getString("KEY_LANGUAGE", null) ?: return
        // Builds a locale from the language code alone, such as "fr", with no country.
        val locale = Locale(language)
        // Changes the default for the whole process, which also affects formatting outside these
        // resources.
        Locale.setDefault(locale)
        // Copies the current configuration so that only the locale differs and the original object
        // is left unchanged.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        // Updates only this context's Resources; views already inflated keep their old text.
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
