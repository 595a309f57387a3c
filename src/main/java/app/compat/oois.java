package app.compat;

/**
 * A handle that cancels a subscription.
 */
public interface oois {

    void dispose();

    boolean isDisposed();
}
