/*
 * Answers every ad question with no, so, as InterstitialHelperBaseTest shows, the action runs
 * inside showOrRun whatever the timing.
 */
package com.mivorio.dev648448.app709645;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad service, which is not rebuilt here: no ad ever loads, so
 * showOrRun runs each action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean tryShow(Activity activity) {
        return false;
    }

    @Override
    protected int getAdState() {
        return ActionTiming.AFTER_CLOSE;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean canShow() {
        // Follows isLoaded, so it stays false while nothing loads.
        return isLoaded();
    }
}
