package app.compat;

/**
 * A screen that shows a loading dialog while its request runs.
 */
public interface LoadingView {
    void showLoading();

    void hideLoading();
}
