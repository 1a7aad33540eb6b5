/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.ads.app_open_ads;

import java.util.HashSet;
import java.util.Set;

/** Keeps the screens on which an app-open ad would not show on resume (the app reads it too); none ever shows. */
public class AppOpenManager {
    private static AppOpenManager instance;
    private final Set<Class<?>> disabled = new HashSet<>();

    public static synchronized AppOpenManager getInstance() {
        if (instance == null) {
            instance = new AppOpenManager();
        }
        return instance;
    }

    public void enableAppResumeWithActivity(Class<?> activity) {
        disabled.remove(activity);
    }

    public void disableAppResumeWithActivity(Class<?> activity) {
        disabled.add(activity);
    }

    public boolean isDisabledAppResumeWithActivity(Class<?> activity) {
        return disabled.contains(activity);
    }
}
