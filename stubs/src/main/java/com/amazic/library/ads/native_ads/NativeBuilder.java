/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.ads.native_ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.amazic.library.ads.callback.NativeCallback;

import java.util.List;

public class NativeBuilder {
    final FrameLayout frAds;
    NativeCallback callback = new NativeCallback();

    public NativeBuilder(Activity activity, FrameLayout frAds, int layoutShimmer, int layoutNative, int layoutNativeMeta) {
        this.frAds = frAds;
    }

    public NativeBuilder setListIdAd(List<String> listIdAd) {
        return this;
    }

    public NativeBuilder setCallback(NativeCallback callback) {
        this.callback = callback;
        return this;
    }
}
