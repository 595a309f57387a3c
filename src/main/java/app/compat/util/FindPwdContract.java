/*
 * Pairs the password-reset screen with a presenter that takes phone and new password and answers
 * success or an error text.
 */
package app.compat.util;

import app.compat.LoadingView;

/**
 * Password reset by phone.
 */
public interface FindPwdContract {
    interface IView extends LoadingView {
        void onResetSuccess();

        void onError(String msg);
    }

    interface IPresenter {
        void start();

        void detach();

        void resetPassword(String phone, String pwd);
    }
}
