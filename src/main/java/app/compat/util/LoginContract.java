package app.compat.util;

/**
 * Password login.
 */
public interface LoginContract {
    interface IView {
        void showLoading();

        void hideLoading();

        void onLoginSuccess();

        void onError(String msg);
    }

    interface IPresenter {
        void start();

        void detach();

        void login(String phone, String pwd);
    }
}
