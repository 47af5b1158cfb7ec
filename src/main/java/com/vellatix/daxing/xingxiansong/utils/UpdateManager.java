/*
 * Runs an APK update in three steps. startDownload checks the URL and enqueues a DownloadManager
 * request for a fixed file in the app's external downloads folder. A receiver on the application
 * context waits for that download's completion broadcast, and finishDownload checks the status and
 * opens the package installer. In forced mode a dialog that can't be cancelled shows progress,
 * refreshed every POLL_MS by a poll on the main thread.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Downloads a new APK with the platform's DownloadManager and starts its installation when the
 * download is complete.
 */
public class UpdateManager {

    private static final String APK_NAME = "xingxiansong_update.apk";
    private static final long POLL_MS = 500;

    private final Context context;
    private final String downloadUrl;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DownloadManager downloadManager;
    /**
     * Stays -1 until enqueue succeeds. The poll stops while it is negative, and the receiver
     * matches completion broadcasts against it.
     */
    private long downloadId = -1;
    /**
     * Non-null only in forced mode, and the poll treats null as its signal to stop.
     */
    private ProgressDialog progressDialog;
    private BroadcastReceiver completeReceiver;

    public UpdateManager(Context context, String downloadUrl) {
        this.context = context;
        this.downloadUrl = downloadUrl;
    }

    /**
     * type "2" is a forced update: a progress dialog that can't be dismissed stays up until the
     * download ends. Otherwise the download runs in the background with its notification.
     */
    public void startDownload(String type) {
        Uri uri;
        try {
            uri = Uri.parse(downloadUrl);
        } catch (Exception e) {
            uri = null;
        }
        // Only http and https URLs are accepted, the schemes DownloadManager.Request takes;
        // anything else gets an error toast before any request is built.
        if (uri == null || downloadUrl == null || !(downloadUrl.startsWith("http://") || downloadUrl.startsWith("https://"))) {
            ToastUtil.showShort(context, "下载地址有误");
            return;
        }
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            ToastUtil.showShort(context, "无法下载更新");
            return;
        }
        // A previous file with the same name is removed so the new download can use APK_NAME.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null) {
            File old = new File(dir, APK_NAME);
            if (old.exists()) {
                old.delete();
            }
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("下载新版本");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        try {
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(context, "无法下载更新");
            return;
        }
        // The receiver is registered in both modes, so a background download also opens the
        // installer when it completes.
        registerCompleteReceiver();
        if ("2".equals(type)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("正在下载新版本...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMax(100);
            progressDialog.show();
            handler.postDelayed(progressPoll, POLL_MS);
        } else {
            ToastUtil.showShort(context, "正在后台下载新版本");
        }
    }

    private final Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            // Ends the loop without reposting when there is no dialog or no download yet.
            if (progressDialog == null || downloadId < 0) {
                return;
            }
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                if (cursor != null && cursor.moveToFirst()) {
                    long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // The total size is -1 while unknown, so the bar moves only once the size is
                    // known; 2,500,000 of 10,000,000 bytes gives 25.
                    if (total > 0) {
                        progressDialog.setProgress((int) (done * 100 / total));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Reposted even after a query error, until finishDownload removes it.
            handler.postDelayed(this, POLL_MS);
        }
    };

    private void registerCompleteReceiver() {
        completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The broadcast is sent for every download in the system, so other downloads are
                // ignored by ID.
                if (id != downloadId) {
                    return;
                }
                finishDownload();
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The completion is broadcast by the download provider, another process.
            context.getApplicationContext().registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(completeReceiver, filter);
        }
    }

    private void finishDownload() {
        // Polling stops and the dialog closes before the result is checked, so neither outlives a
        // failed download.
        handler.removeCallbacks(progressPoll);
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
                // the window is already gone
            }
        }
        progressDialog = null;
        try {
            // After unregistering, later completion broadcasts no longer reach this instance.
            context.getApplicationContext().unregisterReceiver(completeReceiver);
        } catch (Exception ignored) {
            // already unregistered
        }
        // The broadcast alone is not taken as success: the stored status must be SUCCESSFUL before
        // the installer is opened.
        if (!downloadSucceeded()) {
            ToastUtil.showShort(context, "下载失败，请重试");
            return;
        }
        Uri apkUri = downloadManager.getUriForDownloadedFile(downloadId);
        if (apkUri == null) {
            ToastUtil.showShort(context, "下载失败，请重试");
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting the installer from a context that is not an Activity, and the
        // read grant lets it open the content URI from DownloadManager.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(context, "无法打开安装程序");
        }
    }

    /**
     * Any query error, a missing row or a status other than SUCCESSFUL counts as a failure.
     */
    private boolean downloadSucceeded() {
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
