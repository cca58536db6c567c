// Stand-in for the part of the device's media store provider (authority "media") that the host here lacks: the
// "scan_file" call of MediaStore.scanFile. Android makes it for a file:// camera output before the intent leaves an
// app that targets SDK < 30; the answer (Intent.EXTRA_STREAM) is a content Uri for the file, which the camera then
// writes to and openFile maps back to the file. Everything else (the album's images) goes to the host's own media
// store, handed in by whoever registers this provider.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class MediaProvider extends ContentProvider {

    private final ContentProvider mStore;
    private final Map<Uri, String> mScanned = new HashMap<>(); // 扫描过的文件的 Uri -> 路径

    public MediaProvider(ContentProvider store) {
        mStore = store;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return mStore.call(method, arg, extras);
        }
        // Ids count up 1, 2, … per scanned file with no row behind them, and only openFile maps
        // them back. The platform provider inserts a row for a scanned file instead.
        Uri uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), mScanned.size() + 1);
        mScanned.put(uri, arg);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, uri);
        return out;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = mScanned.get(uri);
        if (path == null) {
            return mStore.openFile(uri, mode);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mStore.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return mStore.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return mStore.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mStore.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mStore.update(uri, values, selection, selectionArgs);
    }
}
