/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.Utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Analytics events are only written to the log. */
public class EventTrackingHelper {
    private static final String TAG = "EventTracking";

    public static void logEvent(Context context, String name) {
        Log.d(TAG, name);
    }

    public static void logEventWithMultipleParams(Context context, String name, Bundle params) {
        Log.d(TAG, name + " " + params);
    }

    public static void logEventWithAParam(Context context, String name, String param, String value) {
        Log.d(TAG, name + " " + param + "=" + value);
    }
}
