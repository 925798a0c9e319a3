/*
 * Checks wallpaper support through the application instance, which must already exist, so
 * MivorioApplication.onCreate must have run first.
 */
package com.mivorio.dev648448.app709645;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceCapabilities {

    /**
     * True when this device cannot set a wallpaper: WallpaperManager says it is unsupported, or
     * that this user is not allowed to set one.
     */
    public static boolean isWallpaperUnsupported() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // The version checks keep each call off releases older than the API level that added it;
        // below M the answer is false.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported())
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed());
    }
}
