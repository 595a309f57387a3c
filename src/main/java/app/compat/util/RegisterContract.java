/*
 * Pairs the registration screen with a presenter that takes phone and password and answers success
 * or an error text.
 */
package app.compat.util;

import app.compat.LoadingView;

/**
 * Registration of a new account.
 */
public interface RegisterContract {
    interface IView extends LoadingView {
        void onRegisterSuccess();

        void onError(String msg);
    }

    interface IPresenter {
        void start();

        void register(String phone, String pwd);

        void detach();
    }
}
