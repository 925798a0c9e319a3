/*
 * Probes the installed apps through the application's package manager to choose how a photo
 * becomes the wallpaper.
 */
package com.mivorio.dev648448.app709645;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class WallpaperHelper {

    private static PackageManager packageManager() {
        return MivorioApplication.getInstance().getPackageManager();
    }

    /**
     * Whether "Set picture as" goes through the ACTION_ATTACH_DATA chooser: when an app takes it.
     */
    public static boolean useSetAsChooser() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        // True when at least one activity handles ACTION_ATTACH_DATA for image types.
        return !packageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Whether the system has a wallpaper picker, the fallback when no app takes the chooser.
     */
    public static boolean hasWallpaperPicker() {
        return packageManager().resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), 0) != null;
    }

    public static void openWallpaperPicker(Activity activity) {
        // startActivity throws ActivityNotFoundException when nothing handles the intent, so
        // callers check hasWallpaperPicker first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
