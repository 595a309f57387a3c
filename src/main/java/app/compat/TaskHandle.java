package app.compat;

/**
 * Stops a running timer.
 */
public interface TaskHandle {
    void dispose();
}
