package app.compat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExpiryChecker {
    /**
     * How long a refused permission request is remembered: 48 hours.
     */
    private static final long WINDOW_MILLIS = 48L * 60 * 60 * 1000;

    /**
     * True while ts lies within the last 48 hours.
     */
    public static boolean check(long ts) {
        long age = System.currentTimeMillis() - ts;
        return age >= 0 && age < WINDOW_MILLIS;
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
