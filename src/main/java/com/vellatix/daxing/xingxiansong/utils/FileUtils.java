/*
 * Resolves a Uri from a picker or provider to a readable file path. getPath first tries the known
 * document providers (external storage, downloads, media), then the file and content schemes,
 * asking the provider's _data column through getDataColumn. When no path comes back it falls to
 * copyToCache, which streams the content into a new file in the cache folder. getRealPathFromURI
 * is the narrower lookup and never copies.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the content Uris that pickers return into file paths.
 */
public class FileUtils {

    /**
     * The file path behind uri (document, media, file or content Uri). When the provider exposes
     * no path, its content is copied into the app's cache and that copy's path is returned. Null
     * when it can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Document Uris exist from KitKat on, and they are tested before the plain scheme checks
        // because they carry the content scheme too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                // Only the primary volume maps to a path: id "primary:DCIM/a.jpg" gives the
                // external storage root plus "/DCIM/a.jpg", and other volumes are copied instead.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the absolute path after its four-character prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // A numeric id is looked up as a row of the public downloads table.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    String path = getDataColumn(context, contentUri, null, null);
                    if (path != null) {
                        return path;
                    }
                } catch (NumberFormatException ignored) {
                    // not a numeric id: fall back to copying below
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                // Ids look like "image:42", where the part before the colon picks the MediaStore
                // table and the part after it is the row _id.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    String path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    if (path != null) {
                        return path;
                    }
                }
            }
            // Reached for every document Uri that no branch above resolved.
            return copyToCache(context, uri);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri, null, null);
            // A content Uri without a _data path, or whose provider refuses the query, is copied
            // instead.
            return path != null ? path : copyToCache(context, uri);
        }
        // Any other scheme gives null.
        return null;
    }

    /**
     * The MediaStore file path (_data) of a media content Uri; for a file Uri its path.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the _data column is queried. Any error, an empty cursor or a missing column
            // gives null, and the cursor is closed in every case.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        String extension = "";
        String type = context.getContentResolver().getType(uri);
        // Only video types get a forced extension, ".mp4"; other types keep whatever name the Uri
        // ends with.
        if (type != null && type.startsWith("video/")) {
            extension = ".mp4";
        }
        if (name == null) {
            name = "file";
        }
        // Characters other than letters, digits, dot, underscore and hyphen become "_", so "my
        // clip (1)" becomes "my_clip__1_".
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (!extension.isEmpty() && !name.endsWith(extension)) {
            name = name + extension;
        }
        // The millisecond prefix keeps copies with the same name apart.
        File out = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8 * 1024];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception ignored) {
                // nothing left to do
            }
        }
    }
}
