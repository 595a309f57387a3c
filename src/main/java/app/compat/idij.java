package app.compat;

/**
 * A source that emits at most one value, an error, or completes empty.
 * @param <T> type of the value
 */
public interface idij<T> {

    void isff(jiso<? super T> observer);
}
