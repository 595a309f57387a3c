package app.compat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store: each node is a SharedPreferences file, each key a value in it.
 * Strings without a node live in the default node.
 */
public class Prefs {
    private static final String DEFAULT_NODE = "XX_NODE";

    private static SharedPreferences node(Context context, String node) {
        return context.getSharedPreferences(node, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String node, String key, boolean defValue) {
        return node(context, node).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String node, String key, boolean value) {
        node(context, node).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String node, String key, int defValue) {
        return node(context, node).getInt(key, defValue);
    }

    public static void putInt(Context context, String node, String key, int value) {
        node(context, node).edit().putInt(key, value).apply();
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getString(Context context, String key) {
        return node(context, DEFAULT_NODE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        node(context, DEFAULT_NODE).edit().putString(key, value).apply();
    }
}
