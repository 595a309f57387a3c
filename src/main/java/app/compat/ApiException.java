package app.compat;

/**
 * A failed request: the server's message, or why the server could not be reached.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
