/*
 * Tests the "set as wallpaper" action on the third photo from both the grid and the viewer. With
 * storage permission, the photo is copied into Pictures/Venom Wallpaper under a fresh name and
 * looked up or inserted in a fake MediaStore. It is then offered through an ACTION_ATTACH_DATA
 * chooser. Other tests cover the permission request (code 2) with its rationale dialog, and the
 * fallbacks when no activity resolves the chooser. They also cover the one toast per started
 * change and the hidden entries where wallpapers are unsupported. setUp registers a fresh provider
 * per test, so every test starts with no rows.
 */
package com.mivorio.dev648448.app709645;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** MediaStore as an app on the legacy storage model sees it: a row per file path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Package-private so tests can preload rows or count inserts.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // Projection, selection and sort order are ignored, and a null or empty selectionArgs
            // makes this throw.
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the DATA column is kept.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private Application app;
    private File folder;
    private MediaStoreProvider mediaStore;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registering under MediaStore.AUTHORITY routes the screens' MediaStore queries and
        // inserts to this instance.
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Venom Wallpaper");
    }

    private static Gallery115665 grid() {
        return Robolectric.buildActivity(Gallery115665.class).setup().get();
    }

    /** The long press menu's entries: the grid's third cell, or the viewer's current page. */
    private static android.view.ContextMenu contextMenu(Activity activity) {
        // Adapter position 2 is the third cell. findViewHolderForAdapterPosition gives null if
        // that cell is not laid out. For the viewer, page 2's fragment provides the long-press
        // target view.
        View view = activity instanceof Gallery115665
                ? ((RecyclerView) activity.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(2).itemView
                : ((Gallery115665_Content) activity).adapter.fragments.get(2).get().getView();
        return TestSupport.contextMenu(view);
    }

    /** Set as wallpaper on the third photo: the grid's long press, the viewer's options menu. */
    private static void setAsWallpaper(Activity activity) {
        if (activity instanceof Gallery115665) {
            // Group 1 holds the wallpaper entry, as the unsupported-wallpaper test shows by
            // finding it missing there.
            activity.onContextItemSelected(TestSupport.itemOfGroup(contextMenu(activity), 1));
        } else {
            // clickMenuItem gives false when the item is absent or not handled, which fails the
            // test.
            assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        }
    }

    private void assertCopiedAndOffered(Activity activity, String name, int row) throws Exception {
        File copy = new File(folder, name);
        // The third photo's copy must match photo_blue.jpg byte for byte.
        assertArrayEquals(TestSupport.asset(app, TestSupport.GALLERY + "photo_blue.jpg"), Files.readAllBytes(copy.toPath()));
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // action's chooser.
        Intent attach = TestSupport.chosen(shadowOf(activity).getNextStartedActivity(), "Set picture as");
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
    }

    @Test
    public void gridLongPressCopiesThePhotoAndOffersItToSetAs() throws Exception {
        // The permission is granted before the activity exists, so the action runs straight
        // through.
        shadowOf(app).grantPermissions(PERMISSION);
        Gallery115665 activity = grid();
        setAsWallpaper(activity);
        assertCopiedAndOffered(activity, "wallpaper.jpg", 1);
        // A second copy does not replace wallpaper.jpg; it becomes wallpaper1.jpg with its own row
        // 2.
        setAsWallpaper(activity);
        assertCopiedAndOffered(activity, "wallpaper1.jpg", 2);
        assertEquals(2, mediaStore.paths.size());
    }

    @Test
    public void viewerMenuCopiesThePhotoAndOffersItToSetAs() throws Exception {
        shadowOf(app).grantPermissions(PERMISSION);
        // The first copy's path already has its MediaStore row.
        mediaStore.paths.add(new File(folder, "wallpaper.jpg").getAbsolutePath());
        Gallery115665_Content activity = TestSupport.viewer(2);
        setAsWallpaper(activity);
        assertCopiedAndOffered(activity, "wallpaper.jpg", 1);
        // The viewer's long press on page 2 is the second route to the same action.
        activity.onContextItemSelected(TestSupport.itemOfGroup(contextMenu(activity), 1));
        assertCopiedAndOffered(activity, "wallpaper1.jpg", 2);
        // Two rows after two copies, one of them preloaded, means the first copy reused its
        // existing row instead of inserting one.
        assertEquals(2, mediaStore.paths.size());
    }

    @Test
    public void withoutThePermissionItIsRequestedAndOnlyAGrantFinishesTheAction() {
        for (Activity activity : new Activity[]{grid(), TestSupport.viewer(2)}) {
            setAsWallpaper(activity);
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
            shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
            // A denial and an empty result, as from a cancelled request, must both start nothing.
            activity.onRequestPermissionsResult(2, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_DENIED});
            activity.onRequestPermissionsResult(2, new String[0], new int[0]);
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Only the grant starts the pending action.
            activity.onRequestPermissionsResult(2, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertNotNull(shadowOf(activity).getNextStartedActivity());
        }
        // One copy per screen, so the folder ends with two files that do not replace each other.
        assertEquals(2, folder.list().length);
    }

    @Test
    public void theRationaleDialogRequestsThePermissionOnlyOnOk() {
        // With a rationale due, the screens show a dialog before requesting anything.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        for (Activity activity : new Activity[]{grid(), TestSupport.viewer(2)}) {
            // Negative runs first, so the null check on the positive round proves the negative
            // button requested nothing.
            for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                setAsWallpaper(activity);
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                assertNull(shadowOf(activity).getLastRequestedPermission());
                dialog.getButton(button).performClick();
                // Draining the looper runs the work the click posted.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The last request on each screen comes from the positive button.
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withoutAnAppForTheChooserThePickerOrWallpaperManagerSetsIt() {
        shadowOf(app).grantPermissions(PERMISSION);
        // With activity checks on, starting an intent that nothing resolves throws, so the chooser
        // cannot start. With no picker registered yet, the screens fall back to WallpaperManager.
        shadowOf(app).checkActivities(true);
        Activity[] screens = {grid(), TestSupport.viewer(2)};
        ShadowWallpaperManager wallpapers = shadowOf(app.getSystemService(WallpaperManager.class));
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

        // A change that no screen started is not toasted.
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        for (int i = 0; i < screens.length; i++) {
            Bitmap before = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM);
            setAsWallpaper(screens[i]);
            // A different bitmap object shows the screen set the wallpaper itself.
            assertNotSame(before, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
            app.sendBroadcast(changed);
            // Two broadcasts still give one toast per action, and the count adds up across
            // screens, reaching i + 1.
            app.sendBroadcast(changed);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        }

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.wallpaper";
        picker.activityInfo.name = "com.example.wallpaper.Picker";
        // Once a picker resolves ACTION_SET_WALLPAPER, the screens start it instead of setting the
        // bitmap themselves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        for (Activity activity : screens) {
            setAsWallpaper(activity);
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void whereNoWallpaperCanBeSetTheEntriesAreLeftOut() {
        shadowOf(app.getSystemService(WallpaperManager.class)).setIsWallpaperSupported(false);
        Gallery115665 grid = grid();
        Gallery115665_Content viewer = TestSupport.viewer(2);
        // Group 1 is absent while group 3 remains, so the menu is still built, just without the
        // wallpaper entry.
        assertNull(TestSupport.itemOfGroup(contextMenu(grid), 1));
        assertNotNull(TestSupport.itemOfGroup(contextMenu(grid), 3));
        assertNull(TestSupport.itemOfGroup(contextMenu(viewer), 1));
        assertNotNull(TestSupport.itemOfGroup(contextMenu(viewer), 3));
        // The viewer's options menu drops set_as_wallpaper but keeps captions.
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.captions));
    }
}
