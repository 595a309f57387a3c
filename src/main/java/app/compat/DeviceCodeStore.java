package app.compat;

import com.zalsaren.yspmy.yea.YAApp;

/**
 * Keeps this device's code, the id the server knows the device by.
 */
public class DeviceCodeStore {
    private static final String KEY_DEVICE_CODE = "XX_DEVICE_CODE";

    public static void save(String code) {
        Prefs.putString(YAApp.getAppContext(), KEY_DEVICE_CODE, code);
    }

    /**
     * "" when none is saved.
     */
    public static String get() {
        return Prefs.getString(YAApp.getAppContext(), KEY_DEVICE_CODE);
    }
}
