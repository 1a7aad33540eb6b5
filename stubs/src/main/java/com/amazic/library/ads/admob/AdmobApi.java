/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.ads.admob;

import java.util.ArrayList;
import java.util.List;

/** No ad unit ids are served: every placement has an empty list. */
public class AdmobApi {
    private static AdmobApi instance;

    public static synchronized AdmobApi getInstance() {
        if (instance == null) {
            instance = new AdmobApi();
        }
        return instance;
    }

    public List<String> getListIDByName(String name) {
        return new ArrayList<>();
    }
}
