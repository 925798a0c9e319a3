/*
 * Shows one gallery's photos as swipeable pages and offers caption toggling, sharing and setting
 * the current photo as wallpaper. The photo list comes from parallel string-array resources
 * indexed by pager position, and each photo is an asset under the gallery folder.
 * PhotoPagerAdapter builds a PhotoViewerFragment per page and keeps weak references to them, so
 * caption changes can reach pages already created. Wallpaper requests go through a
 * storage-permission check before applyAsWallpaper runs. applyAsWallpaper either streams the asset
 * straight into WallpaperManager or exports it to public storage and opens a "set as" chooser. The
 * shared wallpaperPending flag lets WallpaperReceiver report success only for changes this screen
 * started.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own page-change listener, so scrolling and page selection keep caption visibility in
 * step with the captionsVisible field.
 */
public class Gallery115665_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this screen shares one ad helper.
     */
    private static MivorioActivity.ActivityHelper adHelper = new MivorioActivity.ActivityHelper();

    final private boolean useIntentIndex = true;
    /**
     * Decided once per instance from the device, and it gates both the context menu and the
     * options menu wallpaper entries.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsDefault = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
     * receiver leaks or the unregister throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or after the success
     * toast, so wallpaper changes made elsewhere produce no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state for all pages; saved and restored under the "CaptionState" key, with
     * true as the default when the key is absent.
     */
    private boolean captionsVisible = captionsDefault;
    private BitmapCache imageCache = null;

    PhotoPagerAdapter adapter;
    PhotoViewPager pager;

    int selectedPosition = -1;

    /**
     * During a drag both the current page and the next one are on screen, so both get the caption
     * state; updateFragmentCaptions ignores position+1 past the last page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position+1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        pager.e = null;
        updateFragmentCaptions(position, captionsVisible, false);
    }

    /**
     * instantiateItem returns the existing fragment for the position or creates one through
     * getItem, and it also records it in adapter.fragments. Out-of-range positions are skipped, so
     * callers may pass neighbours freely.
     */
    private void updateFragmentCaptions(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if(fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    @Override
    protected String getNavigationTitle() {
        return "Photo";
    }

    @Override
    public String[] getMenuClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery115665_activity_title);
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected boolean shouldShowAds() {
        return adHelper.shouldShowAds(this, "none");
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * initActivity runs before any view lookup. The caption state is read before the adapter
     * exists because getItem passes captionsVisible to each new fragment.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        initActivity();

        // Setup captionsVisible state and saved state
        if (bundle != null) {
            captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        else {
            captionsVisible = captionsDefault;
        }

        // Get imageCache
        imageCache = BitmapCache.getInstance(this);

        // Setup wallpaper set success receiver
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Converts a 16dp gap between pages into pixels; for example, on a density of 2.0 this
        // gives 32 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if( extras != null ) {
                // An index_position extra selects the starting page; -1, or no extras at all,
                // keeps page 0. Passing false jumps without the scroll animation.
                index = extras.getInt("index_position", -1);
            }
            if(index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, bannerLayout, AdConfig.Placement.CONTENT);
    }

    /**
     * Swaps the unpinned variants of the detail themes for their pinned counterparts and leaves
     * any other theme as the base class returned it.
     */
    @Override
    protected int getThemeId() {
        int themeId = super.getThemeId();
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeId;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Group ids carry the action: 1 for wallpaper and 3 for share, which onContextItemSelected
     * switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Acts on the pager's current page, not the page the menu was opened from. Group 2 is accepted
     * but does nothing, and unknown groups go to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int selectedPosition = pager.getCurrentItem();
        if (selectedPosition != -1) {
            switch (item.getGroupId()) {
                case 1:
                {
                    if (wallpaperEnabled) {
                        requestStoragePermission();
                    }
                    break;
                }
                case 2:
                {
                    break;
                }
                case 3:
                {
                    if (shareEnabled) {
                        Intent chooser = createShareIntent(selectedPosition);
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    break;
                }
                default:
                {
                    handled = super.onContextItemSelected(item);
                    break;
                }
            }
        }
        else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Wallpaper setting needs external write access because the photo is exported to public
     * storage first. If access is already granted, it proceeds at once. Otherwise it asks, showing
     * an explanation dialog first when Android advises one. The request code 2 is what
     * onRequestPermissionsResult matches to resume applyAsWallpaper.
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String permissionRequest = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            case AlertDialog.BUTTON_POSITIVE:
                            {
                                ActivityCompat.requestPermissions(Gallery115665_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            }
                        }
                    }
                };
                // Only the OK button triggers the system request; Cancel shares the listener but
                // falls through the switch, so nothing is requested.
                AlertDialog permissionDialog = new AlertDialog.Builder(this)
                .setTitle(permissionRequest)
                .setPositiveButton(android.R.string.ok, permissionListener)
                .setNegativeButton(android.R.string.cancel, permissionListener)
                .create();
                permissionDialog.show();
            }
            else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else {
            int selectedPosition = pager.getCurrentItem();
            applyAsWallpaper(selectedPosition);
        }
    }

    /**
     * Returns null when sharing is off or the position has no file, so callers must check before
     * startActivity. The stream is a content URI under the app's FileAssetProvider authority,
     * followed by the asset path from getPhotoPath.
     */
    private Intent createShareIntent(int selectedPosition) {
        Intent chooser = null;
        if (shareEnabled) {
            Intent shareIntent = null;
            if (shareEnabled) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String path = getPhotoPath(selectedPosition);
                if (!"".equals(path)) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648448.app709645.provider.FileAssetProvider/" + path));
                    shareIntent = intent;
                }
            }

            if (shareIntent != null) {
                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return chooser;
    }

    /**
     * Maps a pager position to its asset path inside the gallery folder. An empty result means the
     * position is out of range or its file entry is blank, and every caller checks for that before
     * going on.
     */
    private String getPhotoPath(int selectedPosition) {
        String [] filenames = getResources().getStringArray(R.array.Gallery115665_photo_files);
        String file = "";
        if (selectedPosition >= 0 && selectedPosition < filenames.length && !"".equals(filenames[selectedPosition])) {
            file = "Gallery115665/gallery_709645_648448_115665/" + filenames[selectedPosition];
        }
        return file;
    }

    /**
     * Both branches do nothing when wallpaperEnabled is false or the position has no file.
     */
    private void applyAsWallpaper(final int selectedPosition) {
        if (wallpaperEnabled) {
            // Direct path: the asset stream goes straight into WallpaperManager, and
            // wallpaperPending lets WallpaperReceiver toast on success.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD
            && !WallpaperHelper.useSetAsChooser()) {
                String file = getPhotoPath(selectedPosition);
                if (!"".equals(file)) {
                    try {
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(file);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        Analytics.logEventWithLabel("Photo", "Set as wallpaper", file);
                        Analytics.logEvent("Photo", "Set as wallpaper");
                    } catch (IOException exception) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (wallpaperEnabled) {
                // Chooser path: copy the asset to public Pictures storage, find or create its
                // MediaStore row, then offer ACTION_ATTACH_DATA so the user picks the app that
                // sets it.
                String file = getPhotoPath(selectedPosition);
                if (!"".equals(file)) {
                    Uri exportedUri = exportPhotoUri(selectedPosition, wallpaperEnabled);
                    File photo = new File(exportedUri.getPath());
                    String photoPath = photo.getAbsolutePath();
                    Uri uri = null;
                    String[] projection = new String[] {MediaStore.Images.Media._ID};
                    // Looks up an existing MediaStore image by its file path, so repeated exports
                    // of the same path reuse one row instead of inserting again.
                    Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ",
                            new String[]{photoPath}, null);
                    if (cur != null && cur.moveToFirst()) {
                        int imageId = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    }
                    else {
                        // A row is inserted only when the exported file is really on disk, so a
                        // failed copy leaves uri null and no chooser is shown.
                        if (photo.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, photoPath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen handler start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Analytics.logEventWithLabel("Photo", "Set picture as", file);
                        Analytics.logEvent("Photo", "Set picture as");
                        try {
                            startActivity(chooser);
                        }
                        catch (ActivityNotFoundException e) {
                            // When no app handles the chooser, falls back first to a wallpaper
                            // picker if WallpaperHelper reports one, then to the direct
                            // WallpaperManager write.
                            if (WallpaperHelper.hasWallpaperPicker()) {
                                WallpaperHelper.openWallpaperPicker(this);
                            } else {
                                try {
                                    if (!"".equals(file)) {
                                        try {
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(file);
                                            WallpaperManager.getInstance(this).setStream(stream);
                                            stream.close();
                                            Analytics.logEventWithLabel("Photo", "Set as wallpaper", file);
                                            Analytics.logEvent("Photo", "Set as wallpaper");
                                        } catch (IOException exception) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException exception2) {
                                    // Unable to open resource for wallpaper intent
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static String uniqueFileUrl(String path, String basename,
                                        String suffix) {
        String candidateName = basename + suffix;
        File candidateFile = new File(path, candidateName);
        for (int i = 1; candidateFile.exists(); i += 1) {
            candidateName = basename + i + suffix;
            candidateFile = new File(path, candidateName);
        }
        return "file://" + path + File.separator + candidateName;
    }

    private Uri exportPhotoUri(int selectedPosition, boolean isWallpaper) {
        Uri uri = null;
        String file = getPhotoPath(selectedPosition);
        if (!"".equals(file)) {
            Uri fileUri = Uri.parse(file);
            if (fileUri != null) {
                // Takes the last path segment as the name. For example, a photo sunset.png in
                // wallpaper mode is saved as wallpaper.png, or wallpaper1.png if that exists,
                // while other modes keep sunset.png.
                String fileBasename = fileUri.getLastPathSegment();
                String displayBasename = fileBasename;
                String displaySuffix = fileBasename.substring(fileBasename.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileBasename == null || "".equals(fileBasename)) {
                        displayBasename = "wallpaper";
                        displaySuffix = ".jpg";
                    } else {
                        displayBasename = "wallpaper";
                        displaySuffix = fileBasename.substring(fileBasename
                                .lastIndexOf("."));
                    }
                } else {
                    if (fileBasename == null || "".equals(fileBasename)) {
                        displayBasename = "image";
                        displaySuffix = ".jpg";
                    }
                }
                File targetDirectory = null;
                // On FROYO and later the public Pictures directory is asked for directly; older
                // versions build the same path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Venom Wallpaper");
                } else {
                    targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Venom Wallpaper");
                }

                // mkdirs creates any missing parents; its result is not checked, so a failure
                // shows up later as an IOException in the copy.
                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs();
                }
                String filename = targetDirectory.getAbsolutePath();
                if (filename != null) {
                    filename = Gallery115665_Content.uniqueFileUrl(filename, displayBasename,
                            displaySuffix);
                }
                Uri filenameUri = null;
                if (filename != null) {
                    filenameUri = Uri.parse(filename);
                }
                File targetFile = null;
                if (filenameUri != null) {
                    targetFile = new File(filenameUri.getPath());
                }

                if (targetFile != null) {
                    try {
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(file);
                        Gallery115665_Content.copyAssetToFile(assetFileDescriptor, targetFile);

                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, filenameUri);
                        sendBroadcast(intent);
                    } catch (IOException exception) {
                        // The URI is still returned after a copy failure. The partial file is
                        // removed, so applyAsWallpaper, which inserts a MediaStore row only if the
                        // file exists, offers nothing.
                        exception.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                uri = filenameUri;
            }
        }
        return uri;
    }

    /**
     * Listens for the system wallpaper-changed broadcast, and toasts only when this screen started
     * the change.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Written in requestStoragePermission and used by its rationale dialog's request.
     */
    private int permissionRequestCode = 0;
    /**
     * Code 2 matches the storage request; once granted, it continues with the page current at that
     * moment. A denial or an empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int selectedPosition = pager.getCurrentItem();
                    applyAsWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The captions and wallpaper items come from the menu resource and are removed when turned
     * off. Share is added in code and pinned to the action bar with its icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    // Handle the options menu selections
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.share: {
                Intent chooser = createShareIntent(pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                break;
            }
            // The current page animates its caption change. Other live pages are updated without
            // animation through their weak references. Pages not alive now get the new state from
            // getItem when they are built.
            case R.id.captions: {
                captionsVisible = !captionsVisible;
                final int currentPagerIndex = pager.getCurrentItem();

                updateFragmentCaptions(currentPagerIndex, captionsVisible, true);

                for (int i = 0; i < adapter.getCount(); i++) {
                    WeakReference<Fragment> fragmentRef = adapter.fragments.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (fragmentRef != null ? fragmentRef.get() : null);
                    if (i != currentPagerIndex) {
                        if(fragment != null) {
                            fragment.setCaptionsVisible(captionsVisible, false);
                        }
                    }
                }
                break;
            }
            case R.id.set_as_wallpaper: {
                requestStoragePermission();
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }
        return handled;
    }

    /**
     * Stateful adapter: off-screen fragments are destroyed and rebuilt through getItem, and the
     * fragments map is the only way to reach pages that still exist.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by pager position. Weak references keep the map from holding fragments alive after
         * the pager drops them.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        /**
         * The filenames, titles and captions arrays are read by the same index, so titles and
         * captions must be at least as long as filenames, whose length getCount uses.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            final Resources resources = getResources();
            if (resources != null) {
                final String[] filenames =
                        resources.getStringArray(R.array.Gallery115665_photo_files);
                final String[] titles =
                        resources.getStringArray(R.array.Gallery115665_photo_titles);
                final String[] captions =
                        resources.getStringArray(R.array.Gallery115665_photo_captions);
                if (filenames != null && titles != null && captions != null) {
                    fragment = PhotoViewerFragment.newInstance("Gallery115665/gallery_709645_648448_115665/" + filenames[position], titles[position], captions[position], captionsVisible, imageCache);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return getResources().getStringArray(R.array.Gallery115665_photo_files).length;
        }

        /**
         * Clears the reference for the destroyed page so caption updates skip it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = fragments.get(position);
            if(fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        /**
         * Any older reference for the position is cleared before the new fragment is stored, so
         * each position maps to at most one live fragment.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if(item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> fragmentRef = fragments.get(position);
                if(fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putBoolean("CaptionState", captionsVisible);
        }
    }

    /**
     * The caption state is read before the base restore runs.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Streams the asset's bytes into the file through an 8 KB buffer. Both streams are closed in
     * finally, and any IOException is printed and rethrown so exportPhotoUri can delete the
     * partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        try {
            final int bufferSize = 8192;
            byte[] buffer = new byte[bufferSize];
            int readBytes = 0;
            inputStream = new BufferedInputStream(descriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while ((readBytes = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readBytes);
            }
        }
        catch (IOException exception) {
            exception.printStackTrace();
            throw exception;
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
                throw exception;
            }
        }
    }
}
