/*
 * Stand-in for a class of Android 16 that Android 15's framework (android-all, SDK 35) lacks.
 * Robolectric 4.18.1's WallpaperManager shadow names it in fields and methods that only Android 16
 * calls; without the class, the shadow cannot load and WallpaperManager fails at SDK 35. It is
 * never created here.
 */
package android.app.wallpaper;

/**
 * Empty, unlike Android 16's parcelable class.
 */
public final class WallpaperDescription {
}
