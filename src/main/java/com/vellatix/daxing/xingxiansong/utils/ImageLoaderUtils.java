/*
 * Loads a url, path or drawable resource into an ImageView through Glide, scaled to fill the view
 * and cropped at the center.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Shows images in ImageViews with Glide.
 */
public class ImageLoaderUtils {

    /**
     * url: a web address or a local file path.
     */
    public static void display(Context context, ImageView imageView, String url) {
        if (context == null || imageView == null) {
            return;
        }
        // DiskCacheStrategy.ALL keeps both the downloaded source and the cropped result on disk,
        // so later displays skip the network.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imageView);
    }

    public static void display(Context context, ImageView imageView, int resId) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(resId).centerCrop().into(imageView);
    }
}
