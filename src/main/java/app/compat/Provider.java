package app.compat;

/**
 * Provides a method to obtain an object.
 * @param <T> type of the object
 */
public interface Provider<T> {
    /**
     * Returns an object.
     * @return the object.
     */
    T get();
}
