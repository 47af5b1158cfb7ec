/*
 * Counts the bytes handed out by a BufferedInputStream and reports each advance to an optional
 * listener. read and skip add what they return through advance. mark saves the count and reset
 * puts it back, so bytes read again after a reset are not counted twice.
 */
package com.vellatix.daxing.xingxiansong.utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A buffered stream that reports how much of a download has been read.
 */
public class InputStreamWrapper extends BufferedInputStream {

    private final long contentLength;
    /**
     * Bytes passed to the caller so far, including skipped ones.
     */
    private long bytesRead;
    private long marked;
    private InputStreamProgressListener listener;

    public interface InputStreamProgressListener {
        /**
         * progress is bytesRead / contentLength (0 to 1), or 0 when the length is unknown (<= 0).
         */
        void onProgress(float progress, long bytesRead, long contentLength);
    }

    public InputStreamWrapper(InputStream in, int bufferSize, long contentLength) {
        super(in, bufferSize);
        this.contentLength = contentLength;
    }

    public void setProgressListener(InputStreamProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized int read() throws IOException {
        int b = super.read();
        // End of stream (-1) counts nothing.
        if (b >= 0) {
            advance(1);
        }
        return b;
    }

    @Override
    public synchronized int read(byte[] buffer, int off, int len) throws IOException {
        int n = super.read(buffer, off, len);
        if (n > 0) {
            advance(n);
        }
        return n;
    }

    @Override
    public synchronized long skip(long n) throws IOException {
        long skipped = super.skip(n);
        // Skipped bytes count as consumed, so progress still reaches the end.
        if (skipped > 0) {
            advance(skipped);
        }
        return skipped;
    }

    @Override
    public synchronized void mark(int readlimit) {
        super.mark(readlimit);
        marked = bytesRead;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        bytesRead = marked;
    }

    private void advance(long n) {
        bytesRead += n;
        if (listener != null) {
            // Progress is clamped at 1 when more bytes arrive than the declared length; 512 of
            // 2048 bytes gives 0.25.
            float progress = contentLength > 0 ? Math.min(1f, bytesRead / (float) contentLength) : 0f;
            listener.onProgress(progress, bytesRead, contentLength);
        }
    }
}
