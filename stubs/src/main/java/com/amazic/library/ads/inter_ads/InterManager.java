/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.ads.inter_ads;

import android.app.Activity;

import com.amazic.library.ads.callback.InterCallback;

public class InterManager {
    public static void loadInterAds(Activity activity, String idName, String key) {
    }

    /** No interstitial is available, so the app goes straight on. */
    public static void showInterAds(Activity activity, String idName, String key, InterCallback callback,
                                    boolean isReloadAfterShow) {
        callback.onNextAction();
    }
}
