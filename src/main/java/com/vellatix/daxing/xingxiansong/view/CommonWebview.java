package com.vellatix.daxing.xingxiansong.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * WebView for the app's H5 pages. It turns on JavaScript and DOM storage and answers a page's
 * file input (&lt;input type="file"&gt;): the user picks camera or gallery, the hosting activity
 * gets the result in onActivityResult and hands it back with {@link #onActivityCallBack}, or calls
 * {@link #setUploadCallDadte()} to cancel. The camera needs the CAMERA permission; when it is
 * missing it is requested with {@link #TYPE_REQUEST_PERMISSION} and the host calls
 * {@link #toCamera()} from onRequestPermissionsResult.
 * Scrolling is reported through {@link OnScrollChangeListener}.
 */
public class CommonWebview extends WebView {

    /** Request code of the camera intent. */
    public static final int TYPE_CAMERA = 0x101;
    /** Request code of the gallery intent. */
    public static final int TYPE_GALLERY = 0x102;
    /** Request code of the camera permission request. */
    public static final int TYPE_REQUEST_PERMISSION = 0x103;

    /**
     * One file chooser can be open at a time, so its state is kept for the whole process: the
     * activity result arrives in the host activity, which calls the static methods.
     */
    private static ValueCallback<Uri[]> sUploadCallback;
    private static ValueCallback<Uri> sUploadCallbackOld;
    private static WeakReference<Activity> sActivity;
    private static Uri sCameraUri;

    private OnScrollChangeListener mOnScrollChangeListener;
    private float mDownY;
    private final int mNextPageDistance;

    /**
     * Scroll position callbacks. Parameters are (top, old top, left, old left).
     */
    public interface OnScrollChangeListener {
        /** The page has been scrolled to its bottom. */
        void onPageEnd(int t, int oldt, int l, int oldl);

        /** The page has been scrolled back to its top. */
        void onPageTop(int t, int oldt, int l, int oldl);

        /** The page scrolled somewhere between top and bottom. */
        void onScrollChanged(int t, int oldt, int l, int oldl);

        /** The user pulled down while the page was already at its top. */
        void onPageNext();
    }

    public CommonWebview(Context context) {
        super(context);
        mNextPageDistance = (int) (120 * context.getResources().getDisplayMetrics().density);
        init();
    }

    public CommonWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNextPageDistance = (int) (120 * context.getResources().getDisplayMetrics().density);
        init();
    }

    public CommonWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNextPageDistance = (int) (120 * context.getResources().getDisplayMetrics().density);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        setWebChromeClient(new FileChooserChromeClient());
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        float contentHeight = getContentHeight() * getScale();
        float bottom = getHeight() + getScrollY();
        if (Math.abs(contentHeight - bottom) < 1) {
            mOnScrollChangeListener.onPageEnd(t, oldt, l, oldl);
        } else if (getScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(t, oldt, l, oldl);
        } else {
            mOnScrollChangeListener.onScrollChanged(t, oldt, l, oldl);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = event.getY() - mDownY;
                if (mOnScrollChangeListener != null && getScrollY() == 0
                        && pulled > Math.max(mNextPageDistance, ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    mOnScrollChangeListener.onPageNext();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Delivers the picked file to the page.
     *
     * @param isCamera true when the picture came from the camera (the file this view prepared),
     *                 false for a gallery pick given by uri
     * @param uri      the gallery item; ignored for the camera
     */
    public void onActivityCallBack(boolean isCamera, Uri uri) {
        Uri result = isCamera ? sCameraUri : uri;
        if (result == null) {
            setUploadCallDadte();
            return;
        }
        if (sUploadCallback != null) {
            sUploadCallback.onReceiveValue(new Uri[]{result});
        } else if (sUploadCallbackOld != null) {
            sUploadCallbackOld.onReceiveValue(result);
        }
        sUploadCallback = null;
        sUploadCallbackOld = null;
    }

    /**
     * Ends a pending file choice with no file, so the page's file input works again next time.
     */
    public static void setUploadCallDadte() {
        if (sUploadCallback != null) {
            sUploadCallback.onReceiveValue(null);
        } else if (sUploadCallbackOld != null) {
            sUploadCallbackOld.onReceiveValue(null);
        }
        sUploadCallback = null;
        sUploadCallbackOld = null;
    }

    /**
     * Opens the camera for the pending file choice. Asks for the CAMERA permission first when it
     * is missing (the host calls this again from onRequestPermissionsResult); if it is still
     * refused, the choice is cancelled.
     */
    public static void toCamera() {
        Activity activity = sActivity == null ? null : sActivity.get();
        if (activity == null) {
            setUploadCallDadte();
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (sAskedPermission) {
                sAskedPermission = false;
                setUploadCallDadte();
            } else {
                sAskedPermission = true;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                        TYPE_REQUEST_PERMISSION);
            }
            return;
        }
        sAskedPermission = false;
        try {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = activity.getFilesDir();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
            Uri outputUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputUri = FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", file);
            } else {
                outputUri = Uri.fromFile(file);
            }
            sCameraUri = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, TYPE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            setUploadCallDadte();
        }
    }

    private static boolean sAskedPermission = false;

    private static void toGallery() {
        Activity activity = sActivity == null ? null : sActivity.get();
        if (activity == null) {
            setUploadCallDadte();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, TYPE_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
            setUploadCallDadte();
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Asks camera or gallery; backing out of the question cancels the choice.
     */
    private void showChooser() {
        Activity activity = findActivity();
        if (activity == null || activity.isFinishing()) {
            setUploadCallDadte();
            return;
        }
        sActivity = new WeakReference<>(activity);
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            toCamera();
                        } else {
                            toGallery();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setUploadCallDadte();
                    }
                })
                .show();
    }

    private class FileChooserChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // A chooser left open by an earlier page is closed before a new one starts.
            setUploadCallDadte();
            sUploadCallback = filePathCallback;
            showChooser();
            return true;
        }

        // Android 4.1-4.4 (not part of the SDK's public API, called by the system WebView)
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            setUploadCallDadte();
            sUploadCallbackOld = uploadMsg;
            showChooser();
        }
    }
}
