// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery picker): a plain stand-in that lets
// the code run. Starts the platform's camera (MediaStore.ACTION_IMAGE_CAPTURE) or image picker and
// hands the result the host returns to the TakeResultListener: a content uri is copied to a cache
// file so the image has a path; cropping (centre crop to the ratio, then scale) and compression
// are done here on the file.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class TakePhotoImpl implements TakePhoto {

    public static final int REQUEST_CAPTURE = 0x7A01;
    public static final int REQUEST_GALLERY = 0x7A02;

    private static final int MAX_DECODE_SIDE = 2048;

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;

    private Uri outPutUri;
    private Uri captureUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;
    private TImage.FromType fromType = TImage.FromType.OTHER;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        this.cropOptions = null;
        startCapture(outPutUri);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        startCapture(Uri.fromFile(newCacheFile("jpg")));
    }

    @Override
    public void onPickFromGallery() {
        this.outPutUri = null;
        this.cropOptions = null;
        startGallery();
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        startGallery();
    }

    /**
     * This stub ignores showCompressDialog. With the library, passing true shows a progress dialog
     * while the image is being compressed.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    /**
     * This stub reads only isCorrectImage from these options. With the library, isWithOwnGallery
     * also sends gallery picks to its own album screen instead of the platform picker.
     */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        outPutUri = savedInstanceState.getParcelable("takephoto.outPutUri");
        captureUri = savedInstanceState.getParcelable("takephoto.captureUri");
        cropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto.cropOptions");
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("takephoto.compressConfig");
        takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable("takephoto.options");
        String from = savedInstanceState.getString("takephoto.fromType");
        if (from != null) {
            fromType = TImage.FromType.valueOf(from);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto.outPutUri", outPutUri);
        outState.putParcelable("takephoto.captureUri", captureUri);
        outState.putSerializable("takephoto.cropOptions", cropOptions);
        outState.putSerializable("takephoto.compressConfig", compressConfig);
        outState.putSerializable("takephoto.options", takePhotoOptions);
        outState.putString("takephoto.fromType", fromType.name());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            fail("the picker returned no image");
            return;
        }
        try {
            String path = requestCode == REQUEST_CAPTURE ? capturedPath(data) : pickedPath(data);
            if (path == null) {
                fail(requestCode == REQUEST_CAPTURE ? "no photo was taken" : "no image was picked");
                return;
            }
            deliver(path);
        } catch (IOException e) {
            fail(e.toString());
        } catch (OutOfMemoryError e) {
            fail("the image is too large");
        }
    }

    private void startCapture(Uri target) {
        fromType = TImage.FromType.CAMERA;
        captureUri = target;
        File file = fileOf(target);
        if (file != null && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(target));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    private void startGallery() {
        fromType = TImage.FromType.OTHER;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (intent.resolveActivity(context().getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        start(intent, REQUEST_GALLERY);
    }

    private void start(Intent intent, int requestCode) {
        try {
            contextWrap.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            fail("no camera or gallery app is available");
        }
    }

    private String capturedPath(Intent data) throws IOException {
        File file = fileOf(captureUri);
        if (file == null) {
            return captureUri == null ? null : copyToCache(captureUri);
        }
        if ((!file.exists() || file.length() == 0) && data != null && data.getExtras() != null) {
            // A camera that ignored EXTRA_OUTPUT may still hand back a small bitmap.
            Object thumbnail = data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) {
                write((Bitmap) thumbnail, file, 95);
            }
        }
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        if (takePhotoOptions != null && takePhotoOptions.isCorrectImage()) {
            correctOrientation(file);
        }
        return file.getAbsolutePath();
    }

    private String pickedPath(Intent data) throws IOException {
        Uri uri = data == null ? null : data.getData();
        if (uri == null && data != null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
            uri = data.getClipData().getItemAt(0).getUri();
        }
        if (uri == null) {
            return null;
        }
        File file = fileOf(uri);
        if (file != null) {
            return file.exists() ? file.getAbsolutePath() : null;
        }
        return copyToCache(uri);
    }

    private void deliver(String path) throws IOException {
        boolean cropped = false;
        if (cropOptions != null) {
            File out = fileOf(outPutUri);
            if (out == null) {
                out = newCacheFile("jpg");
            }
            crop(path, out, cropOptions);
            path = out.getAbsolutePath();
            cropped = true;
        }
        TImage image = TImage.of(path, fromType);
        image.setCropped(cropped);
        if (compressConfig != null) {
            image.setCompressPath(compress(path, compressConfig));
            image.setCompressed(true);
        }
        listener.takeSuccess(TResult.of(image));
    }

    private void fail(String message) {
        listener.takeFail(TResult.of((TImage) null), message);
    }

    private Context context() {
        return contextWrap.getActivity();
    }

    /** A content uri for the camera app when the app's FileProvider covers the file, else the uri. */
    private Uri shareable(Uri uri) {
        File file = fileOf(uri);
        if (file == null) {
            return uri;
        }
        try {
            return FileProvider.getUriForFile(context(), context().getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return uri;
        }
    }

    private static File fileOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        return null;
    }

    private File newCacheFile(String extension) {
        File dir = context().getExternalCacheDir();
        if (dir == null) {
            dir = context().getCacheDir();
        }
        dir = new File(dir, "takephoto");
        dir.mkdirs();
        return new File(dir, UUID.randomUUID().toString() + "." + extension);
    }

    private String copyToCache(Uri uri) throws IOException {
        ContentResolver resolver = context().getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File out = newCacheFile(extension == null ? "jpg" : extension);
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
    }

    private static Bitmap decode(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= MAX_DECODE_SIDE || bounds.outHeight / (sample * 2) >= MAX_DECODE_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        return bitmap;
    }

    private static void write(Bitmap bitmap, File out, int quality) throws IOException {
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        Bitmap.CompressFormat format = out.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(format, quality, os);
        } finally {
            os.close();
        }
    }

    private static void correctOrientation(File file) throws IOException {
        int orientation = new ExifInterface(file.getAbsolutePath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degrees = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degrees = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degrees = 270;
        } else {
            return;
        }
        Bitmap bitmap = decode(file.getAbsolutePath());
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        write(rotated, file, 95);
    }

    private static void crop(String source, File out, CropOptions options) throws IOException {
        Bitmap bitmap = decode(source);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = 0f;
        if (options.getAspectX() > 0 && options.getAspectY() > 0) {
            ratio = options.getAspectX() / (float) options.getAspectY();
        } else if (options.getOutputX() > 0 && options.getOutputY() > 0) {
            ratio = options.getOutputX() / (float) options.getOutputY();
        }
        int cropWidth = width;
        int cropHeight = height;
        if (ratio > 0f) {
            if (width / (float) height > ratio) {
                cropWidth = Math.max(1, Math.round(height * ratio));
            } else {
                cropHeight = Math.max(1, Math.round(width / ratio));
            }
        }
        Bitmap result = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        if (options.getOutputX() > 0 && options.getOutputY() > 0) {
            result = Bitmap.createScaledBitmap(result, options.getOutputX(), options.getOutputY(), true);
        }
        write(result, out, 95);
    }

    private String compress(String source, CompressConfig config) throws IOException {
        Bitmap bitmap = decode(source);
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (config.getMaxPixel() > 0 && longer > config.getMaxPixel()) {
            float scale = config.getMaxPixel() / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (config.getMaxSize() > 0 && bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File out = newCacheFile("jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            bytes.writeTo(os);
        } finally {
            os.close();
        }
        return out.getAbsolutePath();
    }
}
