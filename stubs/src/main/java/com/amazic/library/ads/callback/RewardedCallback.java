/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.ads.callback;

/** A reward is never earned here: only onNextAction is called. */
public class RewardedCallback {
    public void onUserEarnedReward() {
    }

    public void onNextAction() {
    }
}
