package app.compat;

/**
 * Shared handle marking a subscription that has ended.
 */
public enum siji implements oois {
    DISPOSED;

    @Override
    public void dispose() {
        // Already disposed; nothing to do.
    }

    @Override
    public boolean isDisposed() {
        return true;
    }

    /**
     * Accepts next only when it is not null and no handle is set yet; a refused next is disposed.
     */
    public static boolean validate(oois current, oois next) {
        if (next == null) {
            return false;
        }
        if (current != null) {
            next.dispose();
            return false;
        }
        return true;
    }
}
