// Stand-in for ImagePicker (com.lcw.library.imagepicker): a plain stand-in that lets the code run.
// An activity without a view of its own: it starts the platform's picker for images and/or videos
// (offering the camera too when asked), and answers RESULT_OK with the picked files' paths in
// ImagePicker.EXTRA_SELECT_IMAGES; content uris are copied to cache files so each has a path.
package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Unlike the ImagePicker library, which shows its own grid of the device's photos and videos with
 * a camera tile and stops selection at the maximum count in that screen, this stub opens the
 * platform's chooser with the title as its caption. It offers the camera only as an extra chooser
 * entry. Any limit is applied after the pick by dropping surplus items, and content uris are
 * copied into new cache files under an imagepicker folder instead of returning media-store paths.
 */
public class ImagePickerActivity extends Activity {

    public static final String EXTRA_TITLE = "imagepicker.title";
    public static final String EXTRA_SHOW_CAMERA = "imagepicker.showCamera";
    public static final String EXTRA_SHOW_IMAGE = "imagepicker.showImage";
    public static final String EXTRA_SHOW_VIDEO = "imagepicker.showVideo";
    public static final String EXTRA_MAX_COUNT = "imagepicker.maxCount";

    private static final int REQUEST_PICK = 1;
    private static final String STATE_CAMERA_FILE = "imagepicker.cameraFile";

    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = path == null ? null : new File(path);
            return;
        }
        Intent args = getIntent();
        boolean image = args.getBooleanExtra(EXTRA_SHOW_IMAGE, true);
        boolean video = args.getBooleanExtra(EXTRA_SHOW_VIDEO, false);
        int maxCount = args.getIntExtra(EXTRA_MAX_COUNT, 1);

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (image && video) {
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            pick.setType(video ? "video/*" : "image/*");
        }
        if (maxCount > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pick, args.getStringExtra(EXTRA_TITLE));
        if (args.getBooleanExtra(EXTRA_SHOW_CAMERA, false) && image) {
            cameraFile = newCacheFile("jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, shareable(cameraFile));
            camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            startActivityForResult(chooser, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<String>();
        if (resultCode == RESULT_OK) {
            int maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1));
            ArrayList<Uri> uris = new ArrayList<Uri>();
            if (data != null && data.getClipData() != null) {
                ClipData clip = data.getClipData();
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            }
            if (uris.isEmpty() && data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                if (paths.size() >= maxCount) {
                    break;
                }
                String path = pathOf(uri);
                if (path != null) {
                    paths.add(path);
                }
            }
            if (uris.isEmpty() && cameraFile != null && cameraFile.length() > 0) {
                paths.add(cameraFile.getAbsolutePath());
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private String pathOf(Uri uri) {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File out = newCacheFile(extension == null ? "jpg" : extension);
        try {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
            } finally {
                in.close();
                os.close();
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            out.delete();
            return null;
        }
    }

    private File newCacheFile(String extension) {
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        dir = new File(dir, "imagepicker");
        dir.mkdirs();
        return new File(dir, UUID.randomUUID().toString() + "." + extension);
    }

    private Uri shareable(File file) {
        try {
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }
}
