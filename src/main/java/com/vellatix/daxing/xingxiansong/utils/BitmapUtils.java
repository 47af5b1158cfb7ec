/*
 * Reads a whole file into a byte array by copying it through an 8 KiB buffer until read returns
 * -1.
 */
package com.vellatix.daxing.xingxiansong.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading picture files.
 */
public class BitmapUtils {

    /**
     * All bytes of the file at filePath.
     */
    public static byte[] InputStream2ByteArray(String filePath) throws IOException {
        InputStream in = new FileInputStream(filePath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closing in finally releases the file handle even when a read throws; the exception
            // still reaches the caller.
            in.close();
        }
    }
}
