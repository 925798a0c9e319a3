/*
 * Launches whichever activity the manifest's launch intent names, which must extend
 * MivorioActivity, and renders it under Robolectric with native graphics. It waits for the grid's
 * visible cells to get thumbnails, prints the action bar title and the shown count against the
 * adapter's item count, then draws the window's decor view into a bitmap and saves it as a PNG.
 */
package com.mivorio.dev648448.app709645;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: Robolectric plays the device. It launches the activity the manifest
 * names as MAIN/LAUNCHER, prints what the screen shows and writes a picture of it to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MivorioApplication app = MivorioApplication.getInstance();
        // getLaunchIntentForPackage gives null when no activity is a launcher, and the next line
        // then fails with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class does not extend
        // MivorioActivity.
        Class<? extends MivorioActivity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(MivorioActivity.class);
        MivorioActivity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recycler);
        // A grid with no children passes at once; on timeout idleUntil just returns, so the
        // printed counts may show fewer thumbnails.
        TestSupport.idleUntil(() -> shownThumbnails(grid) == grid.getChildCount());
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Thumbnails shown: " + shownThumbnails(grid) + " of " + grid.getAdapter().getItemCount());

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so a missing target folder makes this
        // throw FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/screen.png");
    }

    private static int shownThumbnails(RecyclerView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every cell must contain R.id.thumbnail, or findViewById gives null and this throws.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }
}
