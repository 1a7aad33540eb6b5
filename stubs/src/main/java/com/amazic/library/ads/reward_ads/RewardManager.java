/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.ads.reward_ads;

import android.app.Activity;

import com.amazic.library.ads.callback.RewardedCallback;

public class RewardManager {
    public static void loadRewardAds(Activity activity, String idName, String key) {
    }

    /** No rewarded ad is available: the reward is never earned, the app goes on. */
    public static void showRewardAds(Activity activity, String idName, String key, RewardedCallback callback,
                                     boolean isReloadAfterShow) {
        callback.onNextAction();
    }
}
