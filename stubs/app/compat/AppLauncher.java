// Stand-in for the clone engine's app launcher: backed by the device's own PackageManager.
package app.compat;

import android.content.Context;
import android.content.Intent;

import com.zalsaren.yspmy.yea.YAApp;

public class AppLauncher {

    private static final AppLauncher INSTANCE = new AppLauncher();

    public static AppLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the package's own launch intent; a package without one is not started. The device
     * has one user, so userId is not used.
     */
    public void launch(int userId, String packageName) {
        Context context = YAApp.getAppContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
