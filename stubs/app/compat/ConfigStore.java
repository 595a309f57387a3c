// Stand-in for the clone engine's config store: backed by the device's own PackageManager.
package app.compat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zalsaren.yspmy.yea.YAApp;

import app.client.core.model.AppInstallInfo;

/**
 * An app installed on the device stands for the cloned app; its primary ABI tells 64-bit.
 */
public class ConfigStore {

    /**
     * The extension is a companion package named after this app's package plus this suffix.
     */
    private static final String EXTENSION_SUFFIX = ".ext";

    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /**
     * The install info of the package, or null when it is not installed. The device has one
     * user, so userId is not used.
     */
    public AppInstallInfo getInstallInfo(String packageName, int userId) {
        if (!isInstalled(packageName)) {
            return null;
        }
        return new AppInstallInfo(packageName);
    }

    public Context getHostContext() {
        return YAApp.getAppContext();
    }

    /**
     * True when the installed app's primary ABI (the hidden field primaryCpuAbi) is a 64-bit
     * one; a missing app, field or value counts as 32-bit.
     */
    public boolean is64bitPackage(String packageName) {
        try {
            ApplicationInfo info = getHostContext().getPackageManager()
                    .getApplicationInfo(packageName, 0);
            Object abi = ApplicationInfo.class.getField("primaryCpuAbi").get(info);
            return abi != null && abi.toString().contains("64");
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            return false;
        }
    }

    public boolean isExtensionInstalled() {
        return isInstalled(getHostContext().getPackageName() + EXTENSION_SUFFIX);
    }

    private boolean isInstalled(String packageName) {
        try {
            getHostContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
