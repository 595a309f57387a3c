/*
 * Links the password-change screen to its presenter. start() must come before updatePassword(),
 * and detach() stops answers from reaching the screen.
 */
package app.compat;

/**
 * Password change of the logged-in account.
 */
public interface UpdatePwdContract {
    interface View extends LoadingView {
        void onUpdateSuccess();

        void showToast(String msg);
    }

    interface Presenter {
        void start();

        void detach();

        void updatePassword(String oldPwd, String newPwd);
    }
}
