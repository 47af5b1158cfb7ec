// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery picker): a plain stand-in that lets
// the code run.
package com.jph.takephoto.model;

import java.io.Serializable;

public class TakePhotoOptions implements Serializable {

    private boolean withOwnGallery;
    private boolean correctImage;

    private TakePhotoOptions() {
    }

    public boolean isWithOwnGallery() {
        return withOwnGallery;
    }

    /** Whether a photo is turned upright by its EXIF orientation. */
    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {

        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
