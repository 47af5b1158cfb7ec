/*
 * Writes bitmaps as quality-100 JPEGs, either into the public Pictures/xingxiansong gallery album
 * or as a private file of the app. On Android 10 and later saveImageToGallery inserts a MediaStore
 * row with a relative path and streams the JPEG into it. On older versions it writes the file
 * itself with writeJpeg, registers it in MediaStore and asks the media scanner to index it.
 * getFile shares writeJpeg and closeQuietly, which closes a stream and swallows any close error.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saving bitmaps: into the phone's gallery, or into a file of the app.
 */
public class DealwithPhoto {

    /**
     * Folder under Pictures that both paths of saveImageToGallery use.
     */
    private static final String ALBUM = "xingxiansong";

    /**
     * Saves the bitmap as a JPEG in the gallery (Pictures/xingxiansong); true when it was written.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return false;
        }
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // RELATIVE_PATH places the image under Pictures/xingxiansong without the code ever
            // handling a file path.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + ALBUM);
            Uri uri = null;
            OutputStream out = null;
            try {
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                out = context.getContentResolver().openOutputStream(uri);
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    // The inserted row is removed again when nothing could be written, so the
                    // gallery keeps no empty entry.
                    context.getContentResolver().delete(uri, null, null);
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                if (uri != null) {
                    context.getContentResolver().delete(uri, null, null);
                }
                return false;
            } finally {
                closeQuietly(out);
            }
        }
        // Before Android 10 the public Pictures folder is written directly, and a folder that
        // can't be created ends the save with false.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, name);
        if (!writeJpeg(bitmap, file)) {
            return false;
        }
        // A failed MediaStore insert is only logged and true is still returned, because the JPEG
        // is already on disk and the scan broadcast below can still index it.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /**
     * Writes the bitmap as a JPEG into a new file of the app's picture folder and returns it; null
     * when it can't be written.
     */
    public static File getFile(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        // getExternalFilesDir is null when shared storage is unavailable, and then the internal
        // files/pictures folder is used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The last three digits of nanoTime follow the millisecond stamp, so two calls in the same
        // millisecond are less likely to get the same name.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ".jpg");
        return writeJpeg(bitmap, file) ? file : null;
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress reports whether encoding succeeded, and flush runs before finally closes
            // the stream.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
