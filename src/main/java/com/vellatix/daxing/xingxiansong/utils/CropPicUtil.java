package com.vellatix.daxing.xingxiansong.utils;

import android.net.Uri;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;

/**
 * Settings for taking or picking a picture with TakePhoto.
 */
public class CropPicUtil {

    /** Longest side, in pixels, of a picture after compression. */
    private static final int MAX_PIXEL = 1000;
    /** Largest file, in bytes, after compression. */
    private static final int MAX_SIZE = 500 * 1024;

    /**
     * A new file in ImageUtil.tempImages for the picture to be written to.
     */
    public static Uri getImageUri() {
        File dir = new File(ImageUtil.tempImages);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        return Uri.fromFile(file);
    }

    /**
     * Sets up takePhoto (compression, the system gallery, rotation correction) and returns it.
     */
    public static TakePhoto intTakePhoto(TakePhoto takePhoto) {
        CompressConfig config = new CompressConfig.Builder()
                .setMaxPixel(MAX_PIXEL)
                .setMaxSize(MAX_SIZE)
                .create();
        takePhoto.onEnableCompress(config, false);
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
        return takePhoto;
    }

    /**
     * Crop settings: type "Proportion" keeps the width:height ratio, any other type crops to
     * exactly width x height pixels.
     */
    public static CropOptions getCropOptions(int width, int height, String type) {
        CropOptions.Builder builder = new CropOptions.Builder();
        if ("Proportion".equals(type)) {
            builder.setAspectX(width).setAspectY(height);
        } else {
            builder.setOutputX(width).setOutputY(height);
        }
        builder.setWithOwnCrop(false);
        return builder.create();
    }
}
