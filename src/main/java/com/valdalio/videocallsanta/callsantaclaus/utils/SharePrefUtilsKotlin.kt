/*
 * Stores two flags and one counter in the private preference file "data". Getters read with the
 * defaults false, false and 0.
 */
package com.valdalio.videocallsanta.callsantaclaus.utils

import android.content.Context
import android.content.SharedPreferences

class SharePrefUtilsKotlin(context: Context) {
    private val pre = context.getSharedPreferences("data", Context.MODE_PRIVATE)
    /**
     * All setters share this one editor. apply() updates the in-memory values at once, so a getter
     * called right after a setter already sees the new value, while the disk write happens later.
     */
    private val editor: SharedPreferences.Editor = pre.edit()

    var isPassPermission: Boolean
        get() = pre.getBoolean("pass_permission", false)
        set(value) {
            editor.putBoolean("pass_permission", value)
            editor.apply()
        }

    var isCallDataSuccess: Boolean
        get() = pre.getBoolean("isCallDataSuccess", false)
        set(value) {
            editor.putBoolean("isCallDataSuccess", value)
            editor.apply()
        }

    var countNextScreen: Int
        get() = pre.getInt("countNextScreen", 0)
        set(value) {
            editor.putInt("countNextScreen", value)
            editor.apply()
        }
}
