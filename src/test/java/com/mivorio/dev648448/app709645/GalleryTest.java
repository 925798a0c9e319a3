/*
 * Robolectric tests of the launcher grid Gallery115665, run with native graphics so assets decode
 * to real pixels. They cover the title and cell count, thumbnails matching their assets, a tap
 * opening the viewer at that index, and the rule that a finished load reaches only a view still
 * waiting for its path.
 */
package com.mivorio.dev648448.app709645;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    private static ImageView thumbnail(RecyclerView grid, int position) {
        // Throws if the position has no bound view holder.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    private static RecyclerView openGrid(Gallery115665 activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // The condition handed to TestSupport.idleUntil is that the last cell's thumbnail has a
        // drawable.
        TestSupport.idleUntil(() -> thumbnail(grid, grid.getAdapter().getItemCount() - 1).getDrawable() != null);
        return grid;
    }

    @Test
    public void launcherScreenShowsTitleAndThumbnailGrid() throws Exception {
        Gallery115665 activity = Robolectric.buildActivity(Gallery115665.class).setup().get();
        RecyclerView grid = openGrid(activity);

        assertEquals("Venom Wallpaper", activity.getSupportActionBar().getTitle());
        assertEquals(4, grid.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            assertNotNull(thumbnail(grid, i).getDrawable());
        }
    }

    @Test
    public void cellsShowTheirThumbnailsAndATapOpensThatPhoto() throws Exception {
        Gallery115665 activity = Robolectric.buildActivity(Gallery115665.class).setup().get();
        RecyclerView grid = openGrid(activity);
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery115665_photo_index_files);

        for (int i = 0; i < thumbnails.length; i++) {
            Bitmap shown = ((BitmapDrawable) thumbnail(grid, i).getDrawable()).getBitmap();
            Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open(TestSupport.GALLERY + thumbnails[i]));
            // Comparing one corner pixel checks that the right asset went to the right cell,
            // without comparing scaled bitmaps pixel by pixel.
            assertEquals(asset.getPixel(0, 0), shown.getPixel(0, 0));
            // GlideConfiguration's decode format, which Glide reads from the manifest.
            assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());
        }

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The start is recorded right after the click, with the tapped position as index_position.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery115665_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void aLoadedImageGoesToTheCacheAndOnlyToAViewStillWaitingForIt() throws Exception {
        Gallery115665 activity = Robolectric.buildActivity(Gallery115665.class).setup().get();
        // A null singleton makes getInstance build an empty cache, so the first lookup below
        // misses.
        ReflectionHelpers.setStaticField(BitmapCache.class, "instance", null);
        BitmapCache cache = BitmapCache.getInstance(activity);
        String path = TestSupport.GALLERY + "photo_red.jpg";

        // A recycled view that waits for another path by the time the load ends.
        ImageView recycled = new ImageView(activity);
        recycled.setTag("another path");
        // A miss returns null and starts the load for the recycled view.
        assertNull(cache.getDrawable(path, new ImageLoadTask(recycled, path)));
        TestSupport.idleUntil(() -> cache.getDrawable(path, null) != null);
        // The tag names another path, so the finished load filled the cache but left the view
        // empty.
        assertNull(recycled.getDrawable());

        // A view bound to a cached path gets the drawable at once.
        ImageView waiting = new ImageView(activity);
        // waiting has no tag; a hit returns the drawable and starts no load.
        BitmapDrawable cached = cache.getDrawable(path, new ImageLoadTask(waiting, path));
        assertNotNull(cached);

        // A view that still waits for its path gets the drawable, and its tag is cleared.
        ReflectionHelpers.setStaticField(BitmapCache.class, "instance", null);
        BitmapCache fresh = BitmapCache.getInstance(activity);
        waiting.setTag(path);
        assertNull(fresh.getDrawable(path, new ImageLoadTask(waiting, path)));
        TestSupport.idleUntil(() -> waiting.getDrawable() != null);
        // The view shows the very object that was cached, and its tag is cleared, marking it
        // served.
        assertSame(fresh.getDrawable(path, null), waiting.getDrawable());
        assertNull(waiting.getTag());
    }
}
