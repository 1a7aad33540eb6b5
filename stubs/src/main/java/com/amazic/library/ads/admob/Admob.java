/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.ads.admob;

import android.app.Activity;
import android.content.Context;

import com.amazic.library.Utils.RemoteConfigHelper;
import com.amazic.library.ads.callback.NativeCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

public class Admob {
    private static Admob instance;

    public static synchronized Admob getInstance() {
        if (instance == null) {
            instance = new Admob();
        }
        return instance;
    }

    public void setTokenEventAdjust(String token) {
    }

    /** An ad placement's switch, read from the app's remote-config defaults. */
    public boolean checkCondition(Context context, String key) {
        return RemoteConfigHelper.getInstance().get_config_boolean(context, key);
    }

    public void loadNativeAds(Activity activity, List<String> listId, NativeCallback callback, String key) {
        activity.runOnUiThread(callback::onAdFailedToLoad);
    }

    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
    }
}
