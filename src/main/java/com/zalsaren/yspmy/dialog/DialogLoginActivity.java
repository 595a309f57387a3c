package com.zalsaren.yspmy.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nsspmy.my.R;
import com.zalsaren.yspmy.activity.YeBaseActivity;
import com.zalsaren.yspmy.model.data.bean.UInfo;

import app.compat.Callback;
import app.compat.LoginManager;
import app.compat.ToastHelper;
import app.core.compat.UserManager;

/**
 * Phone login: signs in by this device's code, then closes with a toast of the outcome.
 */
public class DialogLoginActivity extends YeBaseActivity {
    /**
     * type is the login type chosen on the login-type dialog (0, phone).
     */
    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, DialogLoginActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ya_activity_dialog_login);
        setFinishOnTouchOutside(false);
        LoginManager loginManager = UserManager.INSTANCE.getUserInfoControl();
        // fetchUserInfo does not answer when this device's user is already loaded.
        if (loginManager.isLoggedIn()) {
            finishWith("登录成功");
            return;
        }
        loginManager.fetchUserInfo(new Callback<UInfo>() {
            @Override
            public void deliver(UInfo data) {
                finishWith("登录成功");
            }

            @Override
            public void deliver(String msg) {
                finishWith(msg);
            }
        });
    }

    private void finishWith(String msg) {
        ToastHelper.show(getApplicationContext(), msg);
        finish();
    }
}
