/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.ads.callback;

import com.google.android.gms.ads.nativead.NativeAd;

/** Native ads always report onAdFailedToLoad. The parameter is unannotated so that Kotlin may
 * override it as NativeAd or NativeAd?. */
public class NativeCallback {
    public void onNativeAdLoaded(NativeAd nativeAd) {
    }

    public void onAdFailedToLoad() {
    }
}
