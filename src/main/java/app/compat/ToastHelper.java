/*
 * Shows short toasts, and every method ends in show(Context, String). The overloads without a
 * context take one from YAApp.getAppContext(), so they work where no activity is at hand.
 */
package app.compat;

import android.content.Context;
import android.widget.Toast;

import com.nsspmy.my.R;
import com.zalsaren.yspmy.yea.YAApp;

/**
 * Short toasts; the calls without a context use the application.
 */
public class ToastHelper {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        show(YAApp.getAppContext(), msg);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    /**
     * showError and showMessage look the same as show(String); they differ only by name.
     */
    public static void showError(String msg) {
        show(msg);
    }

    public static void showNoNetwork(Context context) {
        show(context, "网络不可用，请检查网络设置");
    }

    public static void showNetworkError(Context context) {
        show(context, "网络异常，请稍后再试");
    }

    public static void showPhoneEmpty(Context context) {
        show(context, "请输入手机号");
    }

    public static void showPhoneInvalid(Context context) {
        // Unlike the fixed texts in this class, this message comes from the string resources, read
        // through the given context.
        show(context, context.getString(R.string.phone_invalid));
    }

    public static void showPwdEmpty(Context context) {
        show(context, "请输入密码");
    }

    public static void showCodeEmpty(Context context) {
        show(context, "请输入验证码");
    }
}
