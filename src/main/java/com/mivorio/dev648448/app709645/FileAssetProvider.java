/*
 * Serves files bundled in the app's assets to other apps through content URIs, taking the URI path
 * without its leading slash as the asset name. openAssetFile and openTypedAssetFile open the same
 * asset with AssetManager.openFd and turn any IOException into a FileNotFoundException with a
 * localized message. query reports a one-row cursor with display name, the size when it can be
 * read, and a fixed JPEG MIME type. Insert, update and delete change nothing. onCreate must run
 * first because it sets the AssetManager that the other methods use.
 */
package com.mivorio.dev648448.app709645;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set once in onCreate and shared by the open and query methods.
     */
    private AssetManager assets;

    /**
     * The message comes from the application-wide string resource with the URI filled in, so it
     * does not need this provider's own context.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG whatever the asset is, matching the MIME column that query
        // returns.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // For example, a URI whose path is /Gallery/a.jpg gives the asset name Gallery/a.jpg.
        String assetName = uri.getPath().substring(1);
        if (assetName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // Any IOException from openFd, such as for a missing asset, reaches the caller as
            // FileNotFoundException.
            return assets.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // Same lookup as openAssetFile; the MIME filter and options are not consulted.
        String assetName = uri.getPath().substring(1);
        if (assetName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assets.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String assetName = uri.getPath().substring(1);
        // Length stays 0 when the asset cannot be opened, and 0 is then treated as an unknown
        // size.
        long length = 0L;
        if (assetName != null) {
            try {
                AssetFileDescriptor afd = assets.openFd(assetName);
                if (afd != null) {
                    length = afd.getLength();
                    // The descriptor is needed only for its length, so it is closed right away.
                    afd.close();
                }
            } catch (IOException e) {
                // ignored
            }
        }

        String[] cols;
        // With an unknown size the SIZE column is left out entirely, so clients see no size rather
        // than a size of zero.
        if (length == 0L) {
            cols = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        } else {
            cols = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }
        MatrixCursor result = new MatrixCursor(cols);
        if (length == 0L) {
            // Display name and DATA both use the last path segment, for example a.jpg.
            result.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        } else {
            result.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    length,
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
