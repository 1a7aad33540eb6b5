/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.application;

import android.app.Application;

/** The app's base application: it asks the app for its Adjust token and Facebook id. */
public abstract class AdsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        getAppTokenAdjust();
        getFacebookID();
    }

    protected abstract String getAppTokenAdjust();

    protected abstract String getFacebookID();
}
