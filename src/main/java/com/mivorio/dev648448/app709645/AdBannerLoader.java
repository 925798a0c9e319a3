/*
 * Banner entry points whose bodies request nothing, so a layout passed in keeps whatever children
 * it already had.
 */
package com.mivorio.dev648448.app709645;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad banner service, which is not rebuilt here: it requests no ad, so the banner
 * layout stays empty. Both screens name the ad network "none" anyway.
 */
public final class AdBannerLoader {

    /**
     * Delegates with a null placement, the same as passing no AdConfig.Placement.
     */
    public static void loadBanner(Activity activity, LinearLayout layout) {
        loadBanner(activity, layout, null);
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
    }

    /**
     * Called by InterstitialHelperBase when an interstitial is over; a real service would resume
     * its banners here.
     */
    public static void onInterstitialDone() {
    }
}
