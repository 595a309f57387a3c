package app.compat;

/**
 * Base of a source that emits a single value or an error to one observer per subscription.
 * @param <T> type of the emitted value
 */
public abstract class soji<T> {

    /**
     * Does the actual work of a subscription; called by {@link #subscribe(oslj)}.
     */
    protected abstract void liid(oslj<? super T> observer);

    public void subscribe(oslj<? super T> observer) {
        liid(observer);
    }
}
