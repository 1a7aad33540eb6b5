/*
 * Holds string keys under RemoteKeys for ad placements and app settings, grouped by comments into
 * interstitial, native, collapsible, other, reload and a few single keys. Each value is spelled
 * the same as its constant's name, so a key can be found by either.
 */
package com.valdalio.videocallsanta.callsantaclaus.utils

object Constants {
    /**
     * As const vals, these values are inlined at every use site, so changing a value changes the
     * key that callers look up, not just the constant.
     */
    object RemoteKeys {
        // INTER
        const val inter_callsetting = "inter_callsetting"
        const val inter_setcall = "inter_setcall"
        const val inter_createcall = "inter_createcall"
        const val inter_intro = "inter_intro"
        const val inter_home = "inter_home"
        const val inter_fakecall = "inter_fakecall"
        const val inter_santacall = "inter_santacall"
        const val inter_select_letter = "inter_select_letter"
        const val inter_back_chat = "inter_back_chat"
        const val inter_splash = "inter_splash"
        // NATIVE
        const val native_language = "native_language"
        const val native_intro = "native_intro"
        const val native_callsetting = "native_callsetting"
        const val native_setcall = "native_setcall"
        const val native_home = "native_home"
        const val native_createcall = "native_createcall"
        const val native_permission = "native_permission"
        const val native_item_select_santa = "native_item_select_santa"
        const val native_popup = "native_popup"
        const val native_item_select_letter = "native_item_select_letter"
        const val native_call = "native_call"
        const val native_full = "native_full"
        const val native_wb = "native_wb"
        const val collapsible_chat_writetosanta = "collapsible_chat_writetosanta"
        // COLLAPSIBLE
        const val collap_createcall = "collap_createcall"
        const val collap_fakecall = "collap_fakecall"
        const val collap_santacall = "collap_santacall"
        const val collap_chatletter = "collap_chatletter"
        // OTHER
        const val open_splash = "open_splash"
        const val banner_all = "banner_all"
        const val collapse_banner = "collapse_banner"
        const val banner_splash = "banner_splash"

        // RELOAD
        const val collap_reload_interval = "collap_reload_interval"
        const val time_native_reload = "time_native_reload"

        const val reward_select_santa = "reward_select_santa"

        const val resume_wb = "resume_wb"

        const val force_update_version = "force_update_version"

    }
}
