/*
 * Shows the bundled gallery photos as a thumbnail grid and lets the user open one, share one, or
 * set one as wallpaper. onCreate sizes the thumbnails from the display, builds a RecyclerView with
 * PhotoAdapter, and registers a wallpaper-changed receiver that onDestroy unregisters. A long
 * press builds a context menu whose group id picks the action and whose item id carries the
 * adapter position. onContextItemSelected sends wallpaper requests through a storage-permission
 * check to setPhotoAs, and shares photos through a content URI served by FileAssetProvider. The
 * wallpaperSetInProgress flag links a stream-based wallpaper set to the success toast shown by
 * WallpaperSetReceiver.
 */
package com.mivorio.dev648448.app709645;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery115665 extends MivorioActivity {

    /**
     * Static, so all instances share it; it is used here only for the ad decision.
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();
    /**
     * The value -1 means not yet resolved; onCreate fills it in once.
     */
    int themeId = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    private int selectedIndex = -1;
    /**
     * The position remembered while storage permission is requested, so onRequestPermissionsResult
     * can finish the same photo.
     */
    private int pendingItemId;
    /**
     * Request code used by the rationale dialog; it is set to 2 before use, matching the case
     * handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * False on devices that DeviceCapabilities reports as unsupported; this hides the wallpaper
     * menu entry and makes setPhotoAs return at once.
     */
    private boolean wallpaperAllowed = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareAllowed = true;

    /**
     * True from the moment setStream is tried until the receiver shows the success toast or the
     * attempt fails.
     */
    private boolean wallpaperSetInProgress = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Computed in onCreate before the adapter exists; each view holder reads it to size its square
     * cell.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing; any other value selects a single-column list.
     */
    private int layoutType = 1;

    /**
     * Copies the selected asset into Pictures/Venom Wallpaper under a free name and asks the media
     * scanner to index it. An IOException from the copy removes the partial file and shows a toast;
     * the target URI is still returned.
     */
    private Uri copyPhotoToGallery(int selected, boolean isWallpaper) {
        Uri outputUri;
        File outputFile = null;
        // An empty path means the entry in the resource array is blank, so no file is written.
        String res = getPhotoAssetPath(selected);
        if ("".equals(res)) {
            return null;
        }
        Uri assetUri = Uri.parse(res);
        if (assetUri == null) {
            return null;
        }
        String alias = assetUri.getLastPathSegment();
        // The extension keeps its dot, so photo.jpg gives .jpg.
        String extension = alias.substring(alias.lastIndexOf("."));

        // Wallpaper copies use the base name wallpaper, so repeated sets produce wallpaper.jpg,
        // then wallpaper1.jpg and so on through uniqueFileUri.
        if (isWallpaper) {
            if (alias == null || "".equals(alias)) {
                alias = "wallpaper";
                extension = ".jpg";
            } else {
                // Keep the original extension but store under a fixed base name
                extension = alias.substring(alias.lastIndexOf("."));
                alias = "wallpaper";
            }
        } else {
            if (alias == null || "".equals(alias)) {
                alias = "image";
                extension = ".jpg";
            }
        }

        File storageRoot;
        // Environment.getExternalStoragePublicDirectory is available from API 8
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            storageRoot = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                    ), File.separator + "Venom Wallpaper");
        } else {
            storageRoot = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Venom Wallpaper");
        }

        // Creates the folder and any missing parent folders on first use.
        if (!storageRoot.exists()) {
            storageRoot.mkdirs();
        }

        String uri = storageRoot.getAbsolutePath();
        if (uri != null) {
            uri = uniqueFileUri(uri, alias, extension);
        }

        if (uri != null) {
            outputUri = Uri.parse(uri);
            if (outputUri != null) {
                outputFile = new File(outputUri.getPath());
            }
        } else {
            outputUri = null;
        }

        // outputFile stays null only when no target name was produced, in which case nothing is
        // copied.
        if (outputFile != null) {
            try {
                AssetFileDescriptor srcFd = getResources().getAssets().openFd(res);
                Gallery115665.copyAsset(srcFd, outputFile);
                // The scan request lets the media store index the new file so setPhotoAs can find
                // it by path.
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
            } catch (IOException e) {
                e.printStackTrace();
                outputFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return outputUri;
    }

    /**
     * Maps a grid position to an asset path by indexing the photo_files array directly, so that
     * array's order must follow the thumbnail array. For example, the entry a.jpg gives
     * Gallery115665/gallery_709645_648448_115665/a.jpg. A blank entry gives "", which every caller
     * treats as nothing to do.
     */
    private String getPhotoAssetPath(int selected) {
        String[] files = getResources().getStringArray(R.array.Gallery115665_photo_files);
        return ((!"".equals(files[selected])) ? "Gallery115665/gallery_709645_648448_115665/" + files[selected] : "");
    }

    /**
     * Fills the grid cells from the photo_index_files array and loads each thumbnail through the
     * shared BitmapCache.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        int arrayResId = R.array.Gallery115665_photo_index_files;
        private Context context;
        private final LayoutInflater inflater;
        private BitmapCache imageCache = null;
        /**
         * These initializers run when the adapter is constructed and read the resources of the
         * enclosing activity.
         */
        Resources resources = getResources();
        String[] photoNames = resources.getStringArray(arrayResId);

        public PhotoAdapter(Context ctx) {
            context = ctx;
            inflater = LayoutInflater.from(ctx);
            imageCache = BitmapCache.getInstance(ctx);
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null) {
                if (photoHolder.thumbnail != null) {
                    // The view is tagged with the requested path before the cache lookup. On a
                    // cache hit the drawable is set and the tag is cleared at once; otherwise the
                    // tag stays and the cell is left to loadTask, which was handed to the cache.
                    String resourcePath = "Gallery115665/gallery_709645_648448_115665/" + photoNames[position];
                    ImageLoadTask loadTask = new ImageLoadTask(photoHolder.thumbnail, resourcePath);
                    photoHolder.thumbnail.setTag(resourcePath);
                    BitmapDrawable thumbDrawable = imageCache.getDrawable(resourcePath, loadTask);
                    if (thumbDrawable != null) {
                        photoHolder.thumbnail.setImageDrawable(thumbDrawable);
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the cell itself later.
            View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            PhotoViewHolder photoViewHolder = new PhotoViewHolder(photoView);
            return photoViewHolder;
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            /**
             * The context-menu listener is registered only when some action is enabled, so a long
             * press shows no menu otherwise.
             */
            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                if (wallpaperAllowed || shareAllowed) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Set Width and Height for thumbnail
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                // getAdapterPosition returns the current position, which can differ from the
                // position at bind time after data changes.
                int position = getAdapterPosition();
                try {
                    // The content activity is looked up by name; if the class cannot be loaded,
                    // the tap does nothing.
                    Class<?> otherContentActivity = Class.forName("com.mivorio.dev648448.app709645.Gallery115665_Content");
                    Intent photoIntent = new Intent(Gallery115665.this, otherContentActivity);
                    // CLEAR_TOP brings back a content activity already in the task instead of
                    // stacking another one on top.
                    photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    photoIntent.putExtra("index_position", position);
                    IntentLauncher.launch(Gallery115665.this, photoIntent);
                } catch (ClassNotFoundException e) {
                    // ignored
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    // The group id holds the action (1 for wallpaper, 3 for share) and the item id
                    // holds the position; onContextItemSelected reads both.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    private static String uniqueFileUri(String storageRoot, String fileRoot, String extension) {
        int suffix = 0;
        String alias = fileRoot + extension;
        File outputFile = new File(storageRoot, alias);

        // Ensure filename uniqueness
        while (outputFile.exists()) {
            // The pre-increment makes the first retry use 1, not 0.
            alias = fileRoot + ++suffix + extension;
            outputFile = new File(storageRoot, alias);
        }
        return "file://" + storageRoot + File.separator + alias;
    }

    /**
     * Copies the asset's bytes through an 8 KB buffer into destinationFile, replacing its
     * contents. Errors are printed and rethrown, so copyPhotoToGallery can delete the partial
     * file.
     */
    private static void copyAsset(AssetFileDescriptor sourceFD, File destinationFile) throws IOException {
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        try {
            byte buffer[] = new byte[8 * 1024];

            bin = new BufferedInputStream(sourceFD.createInputStream());
            bout = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int r;
            while ((r = bin.read(buffer)) != -1) {
                bout.write(buffer, 0, r);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (bin != null) bin.close();
                // Closing bout flushes the last buffered bytes to the file.
                if (bout != null) bout.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Chooses between two routes. Below Gingerbread, unless WallpaperHelper asks for the chooser,
     * the asset is streamed straight into WallpaperManager. Otherwise it is copied to public
     * storage, given a MediaStore row, and offered to a set-as chooser. Both routes do nothing for
     * a blank asset path.
     */
    private void setPhotoAs(int selected) {
        Uri saved = null;
        if (!wallpaperAllowed) {
            return;
        }
        // Before Gingerbread, set the wallpaper directly with setStream()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useSetAsChooser()) {
            if (wallpaperAllowed) {
                String res = getPhotoAssetPath(selected);
                if (!"".equals(res)) {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // finds it true and shows the success toast.
                        wallpaperSetInProgress = true;
                        // Open InputStream and Set to WallpaperManager
                        InputStream is = getResources().getAssets().open(res);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        wpm.setStream(is);
                        is.close();
                        Analytics.logEventWithLabel("Photo", "Set as wallpaper", res);
                        Analytics.logEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        // Reset so that a later, unrelated wallpaper change does not show a
                        // success toast.
                        wallpaperSetInProgress = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            if (wallpaperAllowed) {
                String res = getPhotoAssetPath(selected);
                if (!"".equals(res)) {
                    // wallpaperAllowed is true here, so the copy is stored under the wallpaper
                    // base name.
                    Uri savedUri = copyPhotoToGallery(selected, wallpaperAllowed);

                    File savedFile = new File(savedUri.getPath());
                    String path = savedFile.getAbsolutePath();
                    // Looks up the media row by file path. The scan requested in
                    // copyPhotoToGallery runs on its own timing, so on a miss a row holding only
                    // the DATA path is inserted.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{path}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (savedFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        saved = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // With no row found and no file to insert, nothing is offered.
                    if (null == saved) {
                        return;
                    }
                    // ATTACH_DATA with an image MIME type lets the user pick an app to use the
                    // image; the mimeType extra repeats the type for receivers that read it.
                    final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(saved, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    final Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Analytics.logEventWithLabel("Photo", "Set picture as", res);
                    Analytics.logEvent("Photo", "Set picture as");
                    try {
                        startActivity(chooserIntent);
                    }
                    // No activity can take the image; fall back to setStream()
                    catch (ActivityNotFoundException e) {

                        // The fallbacks run in order: the system wallpaper picker when
                        // WallpaperHelper reports one, otherwise a direct setStream as on the
                        // older route.
                        if (WallpaperHelper.hasWallpaperPicker()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        } else {
                            try {
                                if (!"".equals(res)) {
                                    try {
                                        wallpaperSetInProgress = true;
                                        // Open InputStream and Set to WallpaperManager
                                        InputStream is = getResources().getAssets().open(res);
                                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                                        wpm.setStream(is);
                                        is.close();
                                        Analytics.logEventWithLabel("Photo", "Set as wallpaper", res);
                                        Analytics.logEvent("Photo", "Set as wallpaper");
                                    } catch (IOException ex) {
                                        wallpaperSetInProgress = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final boolean hasBackNavigation() {
        return false;
    }

    @Override
    public final String[] getMenuClasses() {
        // The navigation menu entries come from a shared array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getNavigationTitle() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery115665_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        // The ad decision is left to the shared helper with the key none.
        return helper.shouldShowAds(this, "none");
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        // Items built here carry an adapter position of 0 or more. -1 (no position) and items from
        // other menus go to the superclass.
        int position = item.getItemId();
        if (position == -1) {
            handled = super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                case 1: // Wallpaper
                    if (wallpaperAllowed) {
                        // Stored before the check so the rationale dialog and the permission
                        // callback both reuse them.
                        permissionRequestCode = 2;
                        pendingItemId = position;
                        // If permission is granted, act at once. If a rationale is due, explain
                        // first and request only on OK. Otherwise request directly with code 2.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            setPhotoAs(pendingItemId);
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String title = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialog, final int id) {
                                    switch (id) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            ActivityCompat.requestPermissions(Gallery115665.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }

                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                    .setTitle(title)
                                    .setPositiveButton(android.R.string.ok, onClick)
                                    .setNegativeButton(android.R.string.cancel, onClick);
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    }
                    handled = true;
                    break;
                // Group 2 is consumed with no action; no menu item built in this class uses it.
                case 2:
                    handled = true;
                    break;
                case 3: // Share
                    if (shareAllowed) {
                        Intent shareIntent = null;
                        if (shareAllowed) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetName = getPhotoAssetPath(position);
                            if (!"".equals(assetName)) {
                                // The URI is the provider authority followed by the asset path,
                                // which FileAssetProvider strips of its leading slash to get the
                                // asset name back.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648448.app709645.provider.FileAssetProvider/" + assetName));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;
                default:
                    handled = super.onContextItemSelected(item);
            }
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter iF = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, iF);

        if (themeId == -1) {
            themeId = OptionsMenuHandler.resolveThemeId(this);
        }
        applyTheme();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // For example, on a 1080x1920 display: min(360, 640) is 360, giving 3 columns, which
            // is exact, so the cell is 1080 / 3 = 360. On a 1920x1080 display: the size is 360 and
            // 1920 / 360 is 5, below 5.33, so 6 columns with cells of 1920 / 6 = 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = (display.getWidth() / thumbnailSize);
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = (display.getWidth() / columnCount);

            // The item count never changes the RecyclerView's own size, which lets it skip
            // relayout.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);
            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout adParentLayout = findViewById(R.id.contentAdLayout);
        // The banner is loaded into the contentAdLayout container.
        AdBannerLoader.loadBanner(this, adParentLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; skipping it would leak the receiver.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            // Only code 2 is handled here. A denial does nothing, and a grant finishes the photo
            // saved in pendingItemId.
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAs(pendingItemId);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows the success toast only for sets that raised wallpaperSetInProgress, which the chooser
     * route does not do.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetInProgress) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetInProgress = false;
            }
        }
    }

}
