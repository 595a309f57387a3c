package app.compat;

/**
 * Receives the outcome of a single-value source: one value or one error.
 * @param <T> type of the value
 */
public interface oslj<T> {

    void onSubscribe(oois d);

    void onSuccess(T value);

    void onError(Throwable e);
}
