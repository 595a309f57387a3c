// Stand-in for the clone engine's install info: backed by the device's own PackageManager.
package app.client.core.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zalsaren.yspmy.yea.YAApp;

public class AppInstallInfo {

    public final String packageName;

    public AppInstallInfo(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The device's ApplicationInfo of the package (the device has one user, so userId is not
     * used), or null when it is no longer installed.
     */
    public ApplicationInfo getApplicationInfo(int userId) {
        try {
            return YAApp.getAppContext().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
