/*
 * Plain JUnit tests of InterstitialHelperBase.showOrRun through a subclass that fixes the timing
 * and whether an ad can show, and counts tryShow calls and runs of the action. A null activity is
 * enough because the overrides never read it.
 */
package com.mivorio.dev648448.app709645;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

public class InterstitialHelperBaseTest {

    private static final class Helper extends InterstitialHelperBase {
        final int timing;
        final boolean adCanShow;
        int runs;
        int shows;

        Helper(int timing, boolean adCanShow) {
            this.timing = timing;
            this.adCanShow = adCanShow;
        }

        @Override
        protected boolean tryShow(Activity activity) {
            shows++;
            return adCanShow;
        }

        @Override
        protected int getAdState() {
            return timing;
        }

        @Override
        protected boolean isLoaded() {
            return adCanShow;
        }

        @Override
        protected boolean canShow() {
            return adCanShow;
        }

        boolean show() {
            // Returns what showOrRun returns; the action only counts its runs.
            return showOrRun(null, () -> runs++);
        }
    }

    @Test
    public void eachTimingRunsTheActionOnceAtItsMoment() {
        // {timing, runs after showOrRun, after the ad is dismissed, after it is closed}
        int[][] expected = {
                {ActionTiming.BEFORE_AD, 1, 1, 1},
                {ActionTiming.WITH_AD, 1, 1, 1},
                {ActionTiming.AFTER_DISMISS, 0, 1, 1},
                {ActionTiming.AFTER_CLOSE, 0, 1, 1},
        };
        // Each row calls showOrRun, then onAdDismissed, then onAdClosed, and checks the run count
        // after each step. For AFTER_DISMISS the count is 0 after showOrRun and 1 after dismissal,
        // and it stays 1 on close.
        for (int[] row : expected) {
            Helper helper = new Helper(row[0], true);
            assertEquals(true, helper.show());
            assertEquals("timing " + row[0], 1, helper.shows);
            assertEquals("timing " + row[0], row[1], helper.runs);
            helper.onAdDismissed();
            assertEquals("timing " + row[0], row[2], helper.runs);
            helper.onAdClosed();
            assertEquals("timing " + row[0], row[3], helper.runs);
        }

        // Closing before dismissal must still run the action once, not twice.
        Helper closedFirst = new Helper(ActionTiming.AFTER_CLOSE, true);
        closedFirst.show();
        closedFirst.onAdClosed();
        closedFirst.onAdDismissed();
        assertEquals(1, closedFirst.runs);
    }

    @Test
    public void withoutAnAdTheActionRunsAtOnce() {
        for (int timing : new int[]{ActionTiming.BEFORE_AD, ActionTiming.WITH_AD, ActionTiming.AFTER_DISMISS, ActionTiming.AFTER_CLOSE}) {
            Helper helper = new Helper(timing, false);
            // With no ad, showOrRun returns false and runs the action before returning, for every
            // timing.
            assertEquals(false, helper.show());
            assertEquals("timing " + timing, 1, helper.runs);
        }
    }
}
