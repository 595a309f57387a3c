package app.compat;

/**
 * Implemented by an operator that wraps an upstream source.
 * @param <T> type of the upstream's value
 */
public interface fhod<T> {

    /**
     * Returns the wrapped upstream source.
     */
    idij<T> i_();
}
