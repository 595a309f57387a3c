/*
 * Pairs the password-login screen with a presenter that takes phone and password and answers
 * success or an error text.
 */
package app.compat.util;

import app.compat.LoadingView;

/**
 * Password login.
 */
public interface LoginContract {
    interface IView extends LoadingView {
        void onLoginSuccess();

        void onError(String msg);
    }

    interface IPresenter {
        void start();

        void detach();

        void login(String phone, String pwd);
    }
}
