package app.compat;

/**
 * A login outcome: deliver(T) on success (the info, or null when it was already there),
 * deliver(String) with the failure message.
 */
public interface Callback<T> {
    void deliver(T data);

    void deliver(String msg);
}
