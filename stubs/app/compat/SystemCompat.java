// Stand-in for the clone engine's system checks: answers from the device's own Android version.
package app.compat;

import android.os.Build;

public class SystemCompat {

    /**
     * Scoped storage starts with Android 10 (API 29).
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
