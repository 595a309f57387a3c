package app.compat.util;

/**
 * Registration of a new account.
 */
public interface RegisterContract {
    interface IView {
        void showLoading();

        void hideLoading();

        void onRegisterSuccess();

        void onError(String msg);
    }

    interface IPresenter {
        void start();

        void register(String phone, String pwd);
    }
}
