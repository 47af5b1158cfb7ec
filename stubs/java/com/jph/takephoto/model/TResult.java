// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery picker): a plain stand-in that lets
// the code run. The images a pick or capture gave.
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {

    private final ArrayList<TImage> images;

    private TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public static TResult of(TImage image) {
        ArrayList<TImage> images = new ArrayList<TImage>();
        if (image != null) {
            images.add(image);
        }
        return new TResult(images);
    }

    public static TResult of(ArrayList<TImage> images) {
        return new TResult(images == null ? new ArrayList<TImage>() : images);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    /** The first image, or null when there is none. */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
