package app.core.compat;

/**
 * Receives the result of a finished task, on the main thread.
 */
public interface DoneCallback<T> {
    void onDone(T data);
}
