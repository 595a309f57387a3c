package app.compat;

import com.zalsaren.yspmy.yea.YAApp;

/**
 * Remembers when the phone permission was last asked for.
 */
public class DeviceIdentity {
    private static final String KEY_REQUEST_TIME = "XX_R_T";

    public static void saveRequestTime() {
        Prefs.putString(YAApp.getAppContext(), KEY_REQUEST_TIME, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 0 when it was never asked.
     */
    public static long getRequestTime() {
        String time = Prefs.getString(YAApp.getAppContext(), KEY_REQUEST_TIME);
        return time.isEmpty() ? 0 : Long.parseLong(time);
    }
}
