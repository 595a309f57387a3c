package app.core.compat;

/**
 * Receives the failure of a task, on the main thread.
 */
public interface ErrorCallback<T> {
    void onError(T error);
}
