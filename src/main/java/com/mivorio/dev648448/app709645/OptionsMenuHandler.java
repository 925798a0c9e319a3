/*
 * Looks up a screen's manifest theme for MivorioActivity.getThemeId.
 */
package com.mivorio.dev648448.app709645;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class OptionsMenuHandler {

    /**
     * The theme the manifest gives the activity, or the application's theme where it gives none.
     */
    public static int resolveThemeId(Activity activity) {
        try {
            // getThemeResource already falls back to the application theme; the catch covers an
            // activity that the package manager does not know.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return activity.getApplicationInfo().theme;
        }
    }
}
