package app.compat;

/**
 * Called with the tick count, from 0, each time a timer fires.
 */
public interface TickListener<T> {
    void accept(T t) throws Exception;
}
