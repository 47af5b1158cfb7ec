// Stand-in for ImagePicker (com.lcw.library.imagepicker): a plain stand-in that lets the code run.
// How the picker would draw its thumbnails; the app gives its own (view.GlideLoader).
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {

    /** Draws a thumbnail of the image at imagePath. */
    void loadImage(ImageView imageView, String imagePath);

    /** Draws the image at imagePath full size, for a preview. */
    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
