// Stand-in for okhttputils (com.zhy.http.okhttp), a small stand-in written for this project:
// saves the response body to destFileDir/destFileName, reporting progress through inProgress.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response body");
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create directory " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = body.contentLength();
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[4096];
            long done = 0;
            long lastPercent = -1;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                // One report per whole percent (or per 64 KiB when the length is unknown).
                long percent = total > 0 ? done * 100 / total : done / 65536;
                // okhttputils' FileCallBack posts inProgress after every read, with no throttling.
                // This stub skips any read that leaves the percent (or the 64 KiB step) unchanged.
                if (percent == lastPercent) {
                    continue;
                }
                lastPercent = percent;
                final long current = done;
                OkHttpUtils.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        float progress = total > 0 ? current * 1.0f / total : 0f;
                        inProgress(progress, total, id);
                    }
                });
            }
            out.flush();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing left to read
            }
            out.close();
        }
        return file;
    }
}
