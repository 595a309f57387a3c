// Stand-in for the clone engine's storage permission checks: answers from the device's own all-files-access state.
package app.compat;

import android.os.Build;
import android.os.Environment;

public class StoragePermissionUtils {

    /**
     * All-files access ("storage manager") exists from Android 11 (API 30).
     */
    public static boolean isStorageManagerSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * True when this app holds all-files access; below Android 11 there is no such gate.
     */
    public static boolean isReady() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return true;
    }
}
