// Stand-in for the clone engine's permission provider: backed by the device's own PackageManager.
package app.compat;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalsaren.yspmy.yea.YAApp;

public class PermissionProvider {

    private static final PermissionProvider INSTANCE = new PermissionProvider();

    public static PermissionProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The permissions the installed package requests; an empty array when it requests none or
     * is not installed.
     */
    public String[] getPermissions(String packageName) {
        try {
            PackageInfo info = YAApp.getAppContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed: no permissions.
        }
        return new String[0];
    }
}
