/*
 * Joins the Android ID with the maker, model and build fingerprint and hashes them with MD5. The
 * 32-character lowercase hex result is saved through DeviceCodeStore and returned, so the same
 * phone and build give the same code.
 */
package app.compat;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.zalsaren.yspmy.yea.YAApp;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Makes the device code from what the phone tells about itself, and saves it.
 */
public class PhoneInfoCollector {

    public static String collect() {
        Context context = YAApp.getAppContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String info = androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        String code;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.getBytes(StandardCharsets.UTF_8));
            // %032x restores the leading zeros that BigInteger drops, so the code is always 32
            // characters long.
            code = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        DeviceCodeStore.save(code);
        return code;
    }
}
