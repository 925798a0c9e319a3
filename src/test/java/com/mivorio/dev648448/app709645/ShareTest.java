/*
 * Robolectric tests of sharing. The viewer's menu and both long-press menus send an ACTION_SEND
 * inside a chooser, with a content URI of the asset provider as its stream. The provider serves
 * the asset's bytes, type, name and size, or FileNotFoundException for an absent asset. In
 * photo_files, index 1 is photo_green and index 2 is photo_blue.
 */
package com.mivorio.dev648448.app709645;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The provider's URIs are this prefix followed by the asset path, as the first test checks.
     */
    private static final String PROVIDER = "content://com.mivorio.dev648448.app709645.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static Uri sharedStream(Intent chooser) {
        // Hands the chooser and its expected title to TestSupport.chosen, then checks the inner
        // intent's action and type before taking EXTRA_STREAM.
        Intent send = TestSupport.chosen(chooser, "Share using");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void viewerSharesThePhotoAndTheProviderServesItsBytes() throws Exception {
        Gallery115665_Content activity = TestSupport.viewer(2);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        Uri stream = sharedStream(shadowOf(activity).getNextStartedActivity());
        assertEquals(Uri.parse(PROVIDER + TestSupport.GALLERY + "photo_blue.jpg"), stream);

        byte[] asset = TestSupport.asset(activity, TestSupport.GALLERY + "photo_blue.jpg");
        // Both the plain stream and the typed descriptor must yield the asset's exact bytes.
        assertArrayEquals(asset, TestSupport.read(resolver.openInputStream(stream)));
        assertArrayEquals(asset, TestSupport.read(resolver.openTypedAssetFileDescriptor(stream, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(stream));
        // The query row carries the file's last path segment as DISPLAY_NAME and the byte count as
        // SIZE.
        try (Cursor row = resolver.query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_blue.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }

        // The same from the viewer's long press, on the current page.
        activity.onContextItemSelected(TestSupport.itemOfGroup(TestSupport.contextMenu(activity.adapter.fragments.get(2).get().getView()), 3));
        assertEquals(stream, sharedStream(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void gridLongPressSharesThatCellsPhoto() {
        Gallery115665 activity = Robolectric.buildActivity(Gallery115665.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // A long press on cell 1 shares photo_green, so the context menu acts on the pressed cell.
        activity.onContextItemSelected(TestSupport.itemOfGroup(TestSupport.contextMenu(grid.findViewHolderForAdapterPosition(1).itemView), 3));
        assertEquals(Uri.parse(PROVIDER + TestSupport.GALLERY + "photo_green.jpg"), sharedStream(shadowOf(activity).getNextStartedActivity()));
    }

    /** Has the activity read photo_files with its second entry empty, as a resource's empty item gives. */
    private static void emptySecondEntry(AppCompatActivity activity) throws Exception {
        Resources real = activity.getResources();
        // AppCompatActivity's private mResources field is replaced through reflection, so the
        // activity reads its resources through the wrapper.
        Field resources = AppCompatActivity.class.getDeclaredField("mResources");
        resources.setAccessible(true);
        resources.set(activity, new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] array = real.getStringArray(id);
                // Only photo_files is altered; every other array passes through unchanged.
                if (id == R.array.Gallery115665_photo_files) {
                    array[1] = new String();
                }
                return array;
            }
        });
    }

    @Test
    public void anEmptyPhotoEntrySharesNothing() throws Exception {
        Gallery115665 grid = Robolectric.buildActivity(Gallery115665.class).setup().get();
        // Swapped after setup, so only lookups made later, such as the share, see the altered
        // entry.
        emptySecondEntry(grid);
        RecyclerView cells = grid.findViewById(R.id.recycler);
        grid.onContextItemSelected(TestSupport.itemOfGroup(TestSupport.contextMenu(cells.findViewHolderForAdapterPosition(1).itemView), 3));
        // Nothing is started for the altered entry, neither from the grid's long press nor from
        // the viewer's menu.
        assertNull(shadowOf(grid).getNextStartedActivity());

        Gallery115665_Content viewer = TestSupport.viewer(1);
        emptySecondEntry(viewer);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void aMissingAssetIsNotFoundAndHasNoSize() throws Exception {
        Uri missing = Uri.parse(PROVIDER + TestSupport.GALLERY + "missing.jpg");
        // The loop runs both open paths, plain and typed, against the same missing asset.
        for (int typed = 0; typed < 2; typed++) {
            try {
                if (typed == 0) {
                    resolver.openInputStream(missing);
                } else {
                    resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
                }
                fail();
            } catch (FileNotFoundException e) {
                // The message names the full URI after a fixed prefix.
                assertEquals("Unable to open file: " + missing, e.getMessage());
            }
        }
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // An absent asset still yields one row, with the name taken from the URI and the SIZE
            // column left out.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
