/*
 * Each call opens the "data_call" preferences and reads or writes one boolean key; setters use
 * apply, which changes the in-memory value at once and writes to disk in the background.
 */
package com.valdalio.videocallsanta.callsantaclaus.utils

import android.content.Context

/** The drawer's switches for the ringing screen: vibration and flash, both on by default. */
object Data {
    private fun prefs(context: Context) = context.getSharedPreferences("data_call", Context.MODE_PRIVATE)

    @JvmStatic
    fun getTypeVibration(context: Context): Boolean = prefs(context).getBoolean("vibration", true)

    @JvmStatic
    fun setTypeVibration(context: Context, isOn: Boolean) = prefs(context).edit().putBoolean("vibration", isOn).apply()

    @JvmStatic
    fun getTypeFlash(context: Context): Boolean = prefs(context).getBoolean("flash", true)

    @JvmStatic
    fun setTypeFlash(context: Context, isOn: Boolean) = prefs(context).edit().putBoolean("flash", isOn).apply()
}
