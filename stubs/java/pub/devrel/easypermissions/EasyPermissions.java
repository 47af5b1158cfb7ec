// Stand-in for EasyPermissions (pub.devrel.easypermissions), a small stand-in written for this
// project: runtime permissions on the support library's ContextCompat/ActivityCompat calls.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EasyPermissions {

    /** Told which of the requested permissions were granted and which denied. */
    public interface PermissionCallbacks {

        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    private EasyPermissions() {
    }

    /** True when every permission is granted (always true before Android 6). */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions. If the system wants a rationale for any of them, the rationale
     * is shown first; declining it reports them as they stand (the missing ones denied). If all are granted already,
     * the result is reported as granted at once.
     */
    public static void requestPermissions(@NonNull final Activity activity, @NonNull String rationale,
                                          final int requestCode, @NonNull final String... perms) {
        if (hasPermissions(activity, perms)) {
            reportAllGranted(activity, requestCode, perms);
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        showRationale(activity, rationale, new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(activity, perms, requestCode);
            }
        }, activity, requestCode, perms);
    }

    /** Same as for an Activity; the result comes to the fragment's onRequestPermissionsResult. */
    public static void requestPermissions(@NonNull final Fragment fragment, @NonNull String rationale,
                                          final int requestCode, @NonNull final String... perms) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        if (hasPermissions(context, perms)) {
            reportAllGranted(fragment, requestCode, perms);
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= fragment.shouldShowRequestPermissionRationale(perm);
        }
        if (!showRationale || fragment.getActivity() == null) {
            fragment.requestPermissions(perms, requestCode);
            return;
        }
        showRationale(fragment.getActivity(), rationale, new Runnable() {
            @Override
            public void run() {
                fragment.requestPermissions(perms, requestCode);
            }
        }, fragment, requestCode, perms);
    }

    /** Splits the result into granted and denied lists and tells each PermissionCallbacks. */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // EasyPermissions also runs the receiver's methods annotated with @AfterPermissionGranted
        // for this request code once all permissions are granted. This stub does not.
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
        }
    }

    /** True if any of the permissions is denied and the system will no longer ask for it. */
    public static boolean somePermissionPermanentlyDenied(@NonNull Activity activity,
                                                          @NonNull List<String> perms) {
        for (String perm : perms) {
            // EasyPermissions counts a permission as permanently denied from the rationale check
            // alone. This stub also requires the permission to be ungranted, so a granted
            // permission in the list never counts.
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean somePermissionPermanentlyDenied(@NonNull Fragment fragment,
                                                          @NonNull List<String> perms) {
        Context context = fragment.getContext();
        if (context == null) {
            return false;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED
                    && !fragment.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    private static void reportAllGranted(Object receiver, int requestCode, String[] perms) {
        int[] results = new int[perms.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        onRequestPermissionsResult(requestCode, perms, results, receiver);
    }

    private static void showRationale(final Activity activity, String rationale, final Runnable request,
                                      final Object receiver, final int requestCode, final String[] perms) {
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // When the rationale is declined, EasyPermissions reports every requested
                    // permission as denied through onPermissionsDenied. This stub can also report
                    // some as granted, and reaches the receiver only if it implements
                    // PermissionCallbacks.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declined before asking: report each permission as it stands now.
                        int[] results = new int[perms.length];
                        for (int i = 0; i < perms.length; i++) {
                            results[i] = ContextCompat.checkSelfPermission(activity, perms[i]);
                        }
                        onRequestPermissionsResult(requestCode, perms, results, receiver);
                    }
                })
                .show();
    }
}
