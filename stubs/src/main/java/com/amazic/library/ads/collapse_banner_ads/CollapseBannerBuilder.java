/* Stand-in for the ad library (com.amazic.library), a service that is not rebuilt here: no ad ever
 * loads or shows, and every callback lets the app go on as it does when no ad is available. */
package com.amazic.library.ads.collapse_banner_ads;

import java.util.List;

public class CollapseBannerBuilder {
    public CollapseBannerBuilder setListId(List<String> listId) {
        return this;
    }
}
