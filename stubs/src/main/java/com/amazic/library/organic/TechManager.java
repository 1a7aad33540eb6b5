/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.organic;

import android.content.Context;

/** Organic install check: this build is never a tech user. */
public class TechManager {
    private static TechManager instance;

    public static synchronized TechManager getInstance() {
        if (instance == null) {
            instance = new TechManager();
        }
        return instance;
    }

    public boolean isTech(Context context) {
        return false;
    }
}
