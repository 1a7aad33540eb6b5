/* Stand-in for the AdMob native ad type (the AdMob SDK is not served here); none is ever loaded. */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();
}
