// Stand-in for the clone engine's host stub: backed by the device's own PackageManager; opens this app's all-files-access settings.
package com.vutal.osxs.client.stub;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class HostStubActivity {

    /**
     * Opens the system screen that grants this app all-files access. The flag's meaning in the
     * engine is unknown, so it is not used.
     */
    public static void start(Context context, boolean flag) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
