package app.compat;

/**
 * Login by phone and an SMS code.
 */
public interface SmsLoginContract {
    interface View extends LoadingView {
        void onLoginSuccess();

        void showToast(String msg);
    }

    interface Presenter {
        void start();

        void detach();

        void sendCode(String phone);

        void login(String phone, String code);
    }
}
