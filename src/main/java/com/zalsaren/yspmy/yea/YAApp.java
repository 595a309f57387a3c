package com.zalsaren.yspmy.yea;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.compat.DeviceCodeStore;
import app.compat.PhoneInfoCollector;
import app.core.compat.UserManager;

public class YAApp extends Application {
    private static YAApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static YAApp getApp() {
        return instance;
    }

    public static YAApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * The saved device code; made from the phone's own info when none is saved yet.
     */
    public static String getDeviceCode() {
        String code = DeviceCodeStore.get();
        if (TextUtils.isEmpty(code)) {
            code = PhoneInfoCollector.collect();
        }
        return code;
    }

    /**
     * The logged-in user's id, "" when nobody is logged in.
     */
    public static String getAccountId() {
        return UserManager.INSTANCE.getUserInfoControl().getUserId();
    }

    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }
}
