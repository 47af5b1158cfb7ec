package com.vellatix.daxing.xingxiansong.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission requests.
 */
public class PermissionsUtil {

    public static final int REQUEST_CALL_PHONE = 1001;

    private static final String ASKED_CALL_PHONE = "asked_CALL_PHONE";

    /**
     * Asks for CALL_PHONE. When the user has already refused it for good (asked before and the
     * platform no longer shows the request), the app's settings page is opened instead so it can be
     * granted there.
     */
    public static void PermissionCallPhone(Activity activity) {
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        boolean askedBefore = "1".equals(Pref.getString(activity, ASKED_CALL_PHONE, null));
        if (askedBefore && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
            ToastUtil.showShort(activity, "请在设置中允许拨打电话权限");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        }
        Pref.putString(activity, ASKED_CALL_PHONE, "1");
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
    }
}
