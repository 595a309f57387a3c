package app.compat;

/**
 * Receives the outcome of a source that may be empty: one value, one error, or completion.
 * @param <T> type of the value
 */
public interface jiso<T> {

    void onSubscribe(oois d);

    void onSuccess(T value);

    void onError(Throwable e);

    void onComplete();
}
