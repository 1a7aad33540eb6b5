/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.ads.banner_ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

public class BannerManager {
    public BannerManager(Activity activity, FrameLayout frAds, LifecycleOwner owner, BannerBuilder builder, String key) {
        frAds.setVisibility(View.GONE);
    }

    public void setAlwaysReloadOnResume(boolean always) {
    }
}
