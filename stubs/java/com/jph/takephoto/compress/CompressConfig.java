// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery picker): a plain stand-in that lets
// the code run. How a picked or taken image is compressed: its longer side is scaled down to
// maxPixel, then its JPEG quality is lowered until the file is at most maxSize bytes (0: no limit).
package com.jph.takephoto.compress;

import java.io.Serializable;

public class CompressConfig implements Serializable {

    private int maxPixel = 1200;
    private int maxSize;

    private CompressConfig() {
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {

        private final CompressConfig config = new CompressConfig();

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
