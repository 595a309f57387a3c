package app.compat;

/**
 * Object helpers.
 */
public final class hsji {

    private hsji() {
    }

    /**
     * Null-safe equality: true when both are null or a.equals(b).
     */
    public static boolean isff(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
