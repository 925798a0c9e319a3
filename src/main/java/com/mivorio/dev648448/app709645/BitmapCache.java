/*
 * A process-wide singleton LruCache of drawables; ImageLoadTask fills it through put, and pages
 * read it through getDrawable, which starts a load on a miss.
 */
package com.mivorio.dev648448.app709645;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one cache of decoded images, keyed by asset path and bounded to an eighth of the
 * app's memory class.
 */
public class BitmapCache {
    private static BitmapCache instance;

    private final LruCache<String, BitmapDrawable> drawables;

    /**
     * Sizes are counted in kilobytes, so maxKilobytes and sizeOf must use the same unit; a bitmap
     * under 1024 bytes counts as zero.
     */
    private BitmapCache(int maxKilobytes) {
        drawables = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The memory class is in megabytes, so a class of 64 gives 64 * 1024 / 8 = 8192 KB.
            // Only the first caller's context is ever used.
            instance = new BitmapCache(activityManager.getMemoryClass() * 1024 / 8);
        }
        return instance;
    }

    /**
     * The cached drawable for path; null when there is none yet, and then the task loads it into
     * the cache.
     */
    public BitmapDrawable getDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null && task != null) {
            task.load(this);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
