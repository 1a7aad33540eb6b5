/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.ads.callback;

/** The app moves on only in onNextAction, which the stand-in always calls. */
public class InterCallback {
    public void onNextAction() {
    }
}
