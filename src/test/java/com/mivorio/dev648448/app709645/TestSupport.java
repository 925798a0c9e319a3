/*
 * Stateless helpers that let screen tests drive activities without a device. Only idleUntil waits:
 * it alternates short sleeps with draining the main looper so results that background threads post
 * get delivered. contextMenu builds a long-press menu by hand and itemOfGroup then searches it.
 * read and asset turn streams into byte arrays for comparison, and chosen unwraps a chooser after
 * asserting on it.
 */
package com.mivorio.dev648448.app709645;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** What the screen tests share: the viewer, waiting for Glide, long presses, assets, started choosers. */
final class TestSupport {
    /**
     * The trailing slash lets callers append a bare file name, as in GALLERY + "photo_blue.jpg".
     */
    static final String GALLERY = "Gallery115665/gallery_709645_648448_115665/";

    /** The viewer, set up and opened at the given photo as a tap on the grid opens it. */
    static Gallery115665_Content viewer(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery115665_Content.class)
                .putExtra("index_position", index);
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(Gallery115665_Content.class, intent).setup().get();
    }

    /** Lets background loads post to the main looper, for at most five seconds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms give the five seconds. The condition is checked before each sleep,
        // so a condition that already holds costs nothing.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Draining after each sleep runs whatever background threads posted during it.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The context menu a long press on the view opens. */
    static ContextMenu contextMenu(View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu lets the view and its registered listener add their entries to the
        // builder.
        view.createContextMenu(menu);
        return menu;
    }

    /**
     * Gives the first item whose group id matches, or null when none does. Tests use the null to
     * show an entry was left out.
     */
    static MenuItem itemOfGroup(ContextMenu menu, int group) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    static byte[] read(InputStream in) throws IOException {
        // The try closes the caller's stream even when copying fails, so a stream passed in cannot
        // be reused.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    static byte[] asset(Context context, String path) throws IOException {
        return read(context.getAssets().open(path));
    }

    /** The intent inside a started chooser, after checking the chooser's title. */
    static Intent chosen(Intent chooser, String title) {
        org.junit.Assert.assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        org.junit.Assert.assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // Gives null if the chooser carries no EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
