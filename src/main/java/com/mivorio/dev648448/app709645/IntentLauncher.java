/*
 * Starts activities through one helper that every launch shares, and that helper decides whether
 * an interstitial goes first.
 */
package com.mivorio.dev648448.app709645;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
    private static final InterstitialHelperBase interstitialHelper = new InterstitialHelper();

    /**
     * Starts the intent through the app's interstitial helper, which runs the start around an ad
     * or at once where none can show.
     */
    public static void launch(final Activity activity, final Intent intent) {
        // showOrRun owns the timing, so the start may happen now or after the ad.
        interstitialHelper.showOrRun(activity, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
