package app.compat;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    public enum Result {
        GRANTED,
        DENIED,
        /**
         * Asked, and the user has not answered yet; or results that belong to another request.
         */
        PENDING
    }

    private static int lastRequestCode = -1;

    /**
     * GRANTED when the permission is already held; otherwise asks for it and answers PENDING. The
     * answer comes to the activity's onRequestPermissionsResult.
     */
    public static Result request(Activity activity, int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return Result.GRANTED;
        }
        lastRequestCode = requestCode;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return Result.PENDING;
    }

    /**
     * GRANTED or DENIED for the permission, only for the code that request() used.
     */
    public static Result parseResult(int requestCode, String[] permissions, int[] grantResults, String permission) {
        if (requestCode != lastRequestCode) {
            return Result.PENDING;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED ? Result.GRANTED : Result.DENIED;
            }
        }
        return Result.DENIED;
    }
}
