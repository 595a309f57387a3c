/*
 * Checks, requests and interprets the READ_PHONE_STATE runtime permission and reports through
 * PermissionCallback, with 0 for granted and -1 for denied. check answers from the current grant
 * state, or calls request. request records a request time and asks through PermissionHelper, and
 * handleResult interprets the system's permission response. A grant stores true in Prefs, a
 * PermissionHelper denial stores false, and grants seen by request or handleResult also call
 * PhoneInfoCollector.collect.
 */
package app.compat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Wraps the READ_PHONE_STATE runtime permission and records the outcome under "XX_NODE"/"XX_C" in
 * Prefs.
 */
public class PhonePermissions {
    public interface PermissionCallback {
        void onResult(int result);
    }

    public static void check(final Context context, PermissionCallback callback) {
        int granted = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);

        if (granted == PackageManager.PERMISSION_GRANTED) {
            Prefs.putBoolean(context.getApplicationContext(), "XX_NODE", "XX_C", true);
            callback.onResult(0);
        } else {
            // A stored request time of 0 counts as no earlier request, so the permission is asked
            // for. Only a nonzero time that ExpiryChecker.check accepts reports -1 and shows a
            // toast without asking again.
            long ts = DeviceIdentity.getRequestTime();
            if (ts != 0 && ExpiryChecker.check(ts)) {
                callback.onResult(-1);
                ToastHelper.show(context.getApplicationContext(),
                        "应用权限不完整，无法使用完整功能");
            } else {
                request(context, callback);
            }
        }
    }

    public static void request(Context context, PermissionCallback callback) {
        // Saved before asking so that a later check finds a nonzero request time. The context must
        // be an Activity, or the cast throws ClassCastException.
        DeviceIdentity.saveRequestTime();
        PermissionHelper.Result result = PermissionHelper.request(
                (Activity) context, 2001,
                Manifest.permission.READ_PHONE_STATE);

        switch (result) {
            case GRANTED:
                Prefs.putBoolean(context.getApplicationContext(), "XX_NODE", "XX_C", true);
                PhoneInfoCollector.collect();
                callback.onResult(0);
                break;
            case DENIED:
                Prefs.putBoolean(context.getApplicationContext(), "XX_NODE", "XX_C", false);
                callback.onResult(-1);
                break;
            // Any other result leaves the callback uncalled in this method.
            default:
                break;
        }
    }

    /**
     * Passes the incoming request code and result arrays to PermissionHelper.parseResult; request
     * asks with code 2001.
     */
    public static void handleResult(Context context, int requestCode,
                                    String[] permissions, int[] grantResults,
                                    PermissionCallback callback) {
        PermissionHelper.Result result = PermissionHelper.parseResult(
                requestCode, permissions, grantResults,
                Manifest.permission.READ_PHONE_STATE);

        switch (result) {
            case GRANTED:
                Prefs.putBoolean(context.getApplicationContext(), "XX_NODE", "XX_C", true);
                PhoneInfoCollector.collect();
                callback.onResult(0);
                break;
            case DENIED:
                Prefs.putBoolean(context.getApplicationContext(), "XX_NODE", "XX_C", false);
                callback.onResult(-1);
                break;
            // As in request, any other parsed result stores nothing and calls no callback.
            default:
                break;
        }
    }
}
