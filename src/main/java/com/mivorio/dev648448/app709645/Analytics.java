/*
 * Static event logging at info level; with category "Grid", action "open" and label "3", the line
 * reads Grid: open (3).
 */
package com.mivorio.dev648448.app709645;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: each event is written to the
 * Android log under the tag "Analytics".
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    public static void logEventWithLabel(String category, String action, String label) {
        Log.i(TAG, category + ": " + action + " (" + label + ")");
    }

    /**
     * Same format, without the label in parentheses.
     */
    public static void logEvent(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }
}
