package com.valdalio.videocallsanta.callsantaclaus.utils

import android.content.Context

/**
 * The app's settings in the "data_app" preferences; letter and position are the letter screens'
 * draft and paper, kept for the app's run.
 */
object SharePrefUtils {
    private const val PREFS = "data_app"

    @JvmStatic
    var letter: String = ""

    @JvmStatic
    var position: Int = 0

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun isRated(context: Context): Boolean = prefs(context).getBoolean("rated", false)

    @JvmStatic
    fun forceRated(context: Context) = prefs(context).edit().putBoolean("rated", true).apply()

    /** True once a language was chosen. */
    @JvmStatic
    fun isLanguageChosen(context: Context): Boolean = prefs(context).getBoolean("language", false)

    @JvmStatic
    fun setLanguageChosen(context: Context) = prefs(context).edit().putBoolean("language", true).apply()

    @JvmStatic
    fun setPermissionDone(context: Context) = prefs(context).edit().putBoolean("permission", true).apply()

    @JvmStatic
    fun setFolder(context: Context, folder: String) = prefs(context).edit().putString("folder", folder).apply()

    @JvmStatic
    fun getFolder(context: Context): String = prefs(context).getString("folder", "Santa") ?: "Santa"

    @JvmStatic
    fun increaseCountOpenApp(context: Context) {
        val prefs = prefs(context)
        prefs.edit().putInt("count_open_app", prefs.getInt("count_open_app", 0) + 1).apply()
    }
}
