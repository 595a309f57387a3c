package app.core.compat;

import android.content.Context;

/**
 * The "Mine" screen's login state and its notification switch.
 */
public interface LoginContract {
    interface LoginView {
        void refreshUserInfo();

        void onLoginSuccess();

        void onLoginFailed(String msg);

        Context getViewContext();
    }

    interface Presenter {
        void login();

        boolean isEnabled(Context context);

        void switchState(Context context);
    }
}
