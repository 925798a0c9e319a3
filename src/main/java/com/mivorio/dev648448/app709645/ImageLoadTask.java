/*
 * Runs one asynchronous load of an asset into an ImageView: BitmapCache.getDrawable calls load on
 * a miss, and the result is cached, then shown if the view still waits for it.
 */
package com.mivorio.dev648448.app709645;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads one asset through Glide for an ImageView, at most the view's fixed size, or TextureSize
 * where the view has none.
 */
public class ImageLoadTask {
    private final ImageView imageView;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    /**
     * Puts the decoded image in the cache, and on the view only while the view's tag still names
     * this path: a recycled view may wait for another path by then.
     */
    void load(final BitmapCache cache) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Only a positive layout size counts, so MATCH_PARENT, WRAP_CONTENT and 0 fall back; a
        // view 200 px wide with WRAP_CONTENT height asks for at most 200 x TextureSize.maxHeight.
        int width = params != null && params.width > 0 ? params.width : TextureSize.maxWidth;
        int height = params != null && params.height > 0 ? params.height : TextureSize.maxHeight;
        // The application context ties the request to the application's lifetime rather than to
        // the activity's.
        Glide.with(imageView.getContext().getApplicationContext())
                .load(Uri.parse("file:///android_asset/" + path))
                .asBitmap()
                .atMost()
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        // Built with the view's resources, so it takes their display density.
                        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
                        cache.put(path, drawable);
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageDrawable(drawable);
                            // Clearing the tag marks the view as served.
                            imageView.setTag(null);
                        }
                    }
                });
    }
}
