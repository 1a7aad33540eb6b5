/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.ads.native_ads;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/** The ad frame is left empty and hidden, and the callback hears that no ad loaded. */
public class NativeManager {
    private final Activity activity;
    private final NativeBuilder builder;

    public NativeManager(Activity activity, LifecycleOwner lifecycleOwner, NativeBuilder builder, String key) {
        this.activity = activity;
        this.builder = builder;
        setReloadAds();
    }

    public void setIntervalReloadNative(long intervalMillis) {
    }

    public void setAlwaysReloadOnResume(boolean always) {
    }

    public void setReloadAds() {
        activity.runOnUiThread(() -> {
            builder.frAds.removeAllViews();
            builder.frAds.setVisibility(View.GONE);
            builder.callback.onAdFailedToLoad();
        });
    }
}
