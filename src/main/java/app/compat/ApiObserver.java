package app.compat;

/**
 * The answer to one request, on the main thread.
 */
public interface ApiObserver<T> {
    void onSuccess(T data);

    void onError(ApiException e);
}
