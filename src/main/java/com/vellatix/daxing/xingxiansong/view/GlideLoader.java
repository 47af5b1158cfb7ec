package com.vellatix.daxing.xingxiansong.view;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * Image loading for the image picker (thumbnails in the grid, full pictures in its preview),
 * done with Glide. Paths are local files.
 */
public class GlideLoader implements ImageLoader {

    /** Application context of the last load, needed to reach Glide's memory cache. */
    private Context appContext;

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        appContext = imageView.getContext().getApplicationContext();
        Glide.with(imageView.getContext())
                .load(imagePath)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        appContext = imageView.getContext().getApplicationContext();
        Glide.with(imageView.getContext())
                .load(imagePath)
                .fitCenter()
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide clears its memory cache only on the main thread, where the picker calls this.
        if (appContext != null && Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
        }
    }
}
