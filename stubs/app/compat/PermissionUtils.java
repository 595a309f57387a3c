// Stand-in for the clone engine's permission helpers: backed by the device's own PackageManager.
package app.compat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zalsaren.yspmy.yea.YAApp;

public class PermissionUtils {

    /**
     * Apps targeting Android 6 (API 23) or later ask for dangerous permissions at runtime.
     */
    public static boolean needsRuntimePermissions(ApplicationInfo info) {
        return info.targetSdkVersion >= Build.VERSION_CODES.M;
    }

    /**
     * True when this app holds every one of the permissions (the clone runs inside this app).
     * There is no separate 64-bit host here, so is64bit is not used.
     */
    public static boolean hasPermissions(String[] permissions, boolean is64bit) {
        Context context = YAApp.getAppContext();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every result is granted; an empty result (a cancelled request) is not.
     */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
