// Stand-in for TakePhoto (com.jph.takephoto, camera/gallery picker): a plain stand-in that lets
// the code run. Checks and asks for the runtime permissions a pick needs (camera and
// storage for a capture, storage for the gallery) and runs a held-back call once they are granted.
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PermissionManager {

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /** Request code of the permission requests made here. */
    public static final int REQUEST_CODE = 0x7A10;

    private PermissionManager() {
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        if (Build.VERSION.SDK_INT < 23 || method == null) {
            return TPermissionType.NOT_NEED;
        }
        String name = method.getName();
        List<String> needed = new ArrayList<String>();
        if (name.startsWith("onPickFromCapture")) {
            needed.add(Manifest.permission.CAMERA);
            needed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (name.startsWith("onPick")) {
            needed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        List<String> missing = new ArrayList<String>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        contextWrap.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    /** GRANTED or DENIED for an answer to a request made here; WAIT for any other request. */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions,
                                                             int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.WAIT;
        }
        if (grantResults == null || grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /** Runs the held-back call when granted; tells the listener of the failure when denied. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type,
                                               InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED) {
            if (invokeParam == null) {
                return;
            }
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (IllegalAccessException e) {
                fail(activity, listener, e.toString());
            } catch (InvocationTargetException e) {
                fail(activity, listener, String.valueOf(e.getCause()));
            }
        } else if (type == TPermissionType.DENIED) {
            fail(activity, listener, "permission denied");
        }
    }

    private static void fail(Activity activity, TakePhoto.TakeResultListener listener, String message) {
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            listener.takeFail(TResult.of(new ArrayList<com.jph.takephoto.model.TImage>()), message);
        }
    }
}
