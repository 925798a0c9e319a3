/*
 * Integer codes for when InterstitialHelperBase runs an action around an ad; the tests expect
 * exactly one run for each.
 */
package com.mivorio.dev648448.app709645;

/**
 * When InterstitialHelperBase runs the caller's action, as its getAdState answers.
 */
public final class ActionTiming {
    public static final int BEFORE_AD = 0;
    public static final int WITH_AD = 1;
    public static final int AFTER_DISMISS = 2;
    public static final int AFTER_CLOSE = 3;
}
