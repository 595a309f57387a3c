package app.compat.util;

/**
 * Password reset by phone.
 */
public interface FindPwdContract {
    interface IView {
        void showLoading();

        void hideLoading();

        void onResetSuccess();

        void onError(String msg);
    }

    interface IPresenter {
        void start();

        void detach();

        void resetPassword(String phone, String pwd);
    }
}
