/*
 * Launches an app recorded in ConfigStore for a given user behind a full-screen loading screen.
 * start() first checks whether an app that targets an older SDK needs all-files access on Android
 * 11+; if so it shows a blocking dialog instead of opening the screen, otherwise it passes the
 * user id and app name as extras. After a one-second delay the screen asks for any missing runtime
 * permissions, then hands off to checkAppEnvironment, which either shows a numbered status step or
 * calls AppLauncher. From that point a ten-second timer closes the screen, and back presses are
 * ignored.
 */
package com.zalsaren.yspmy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nsspmy.my.R;
import com.zalsaren.yspmy.weight.YaLoadingImageView;
import com.zalsaren.yspmy.yea.YAApp;
import com.vutal.osxs.client.stub.HostStubActivity;

import app.compat.PermissionProvider;
import app.compat.ToastHelper;
import app.compat.ConfigStore;
import app.compat.StoragePermissionUtils;
import app.compat.SystemCompat;
import app.compat.PermissionUtils;
import app.compat.AppLauncher;

import app.client.core.model.AppInstallInfo;

public class StartAppActivity extends YeBaseActivity {

    /**
     * Request code passed to requestPermissions in launchApp.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 20001;

    /**
     * Extra keys written by start and read back in launchFromIntent, where a missing user id
     * defaults to 0.
     */
    private static final String EXTRA_USER_ID = "extra.user_id";

    private static final String EXTRA_APP_NAME = "extra.app_name";

    private YaLoadingImageView loadingView;

    private TextView statusText;

    /**
     * Both fields are filled in launchFromIntent and reused by onRequestPermissionsResult, which
     * gets no intent of its own.
     */
    private int userId;

    private String appName;

    /**
     * Assumes ConfigStore holds an install record for this name and user, since info is used
     * without a null check. For example, with API 30+, a host targeting 30 and an app targeting 29
     * without all-files access granted, the dialog appears and no activity starts; an app
     * targeting 30 skips straight to the intent.
     */
    public static void start(Context context, int userId, String appName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int selfTarget = YAApp.getApp().getApplicationInfo().targetSdkVersion;
            AppInstallInfo info = ConfigStore.getInstance().getInstallInfo(appName, userId);
            // Legacy apps need "all files access" when the host targets Android 11+
            if (SystemCompat.isScopedStorage()
                    && selfTarget >= Build.VERSION_CODES.R
                    && info.getApplicationInfo(userId).targetSdkVersion < Build.VERSION_CODES.R
                    && (!StoragePermissionUtils.isStorageManagerSupported()
                    || !Environment.isExternalStorageManager())) {
                // The dialog cannot be cancelled, so its single button is the only exit; pressing
                // it opens the host stub and does not retry the launch.
                new AlertDialog.Builder(context)
                        .setTitle("请注意")
                        .setMessage("受当前系统的文件存储管理权限限制，请在设置中所有文件管理权限!")
                        .setCancelable(false)
                        .setNegativeButton("GO", StartAppActivity::openFileAccessSettings)
                        .show();
                return;
            }
        }
        Intent intent = new Intent(context, StartAppActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_APP_NAME, appName);
        context.startActivity(intent);
    }

    /**
     * Its signature matches DialogInterface.OnClickListener so it can be passed as a method
     * reference; the dialog and which arguments are ignored.
     */
    private static void openFileAccessSettings(DialogInterface dialog, int which) {
        HostStubActivity.start(ConfigStore.getInstance()
                .getHostContext(), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.xx_activity_startapp);
        // Keeps touches outside the window from closing the screen while the launch is underway.
        setFinishOnTouchOutside(false);
        // The window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        loadingView = findViewById(R.id.loading_view);
        statusText = findViewById(R.id.weixian);
        launchFromIntent();
    }

    /**
     * A null or empty app name shows a toast and finishes at once. Otherwise the launch runs 1000
     * ms later on loadingView's queue, and below API 24 it shows an unsupported-version toast and
     * finishes instead.
     */
    private void launchFromIntent() {
        Intent intent = getIntent();
        userId = intent.getIntExtra(EXTRA_USER_ID, 0);
        appName = intent.getStringExtra(EXTRA_APP_NAME);
        if (!TextUtils.isEmpty(appName)) {
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        ToastHelper.show(getApplicationContext(), "功能未适配当前系统版本，有问题请联系客服");
                        finish();
                    } else {
                        launchApp();
                    }
                }
            }, 1000);
        } else {
            ToastHelper.show(getApplicationContext(), "App出现异常，请稍后再试...");
            finish();
        }
    }

    private void launchApp() {
        // Starts as true, so below API 23, or when no runtime permissions are needed or all are
        // held, the environment check runs directly. When permissions are requested, the flow
        // continues in onRequestPermissionsResult and status 5 stays on screen.
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppInstallInfo info = ConfigStore.getInstance().getInstallInfo(appName, userId);
            Log.i("launchApp","info:"+info.toString());
            ApplicationInfo applicationInfo = info.getApplicationInfo(userId);
            boolean is64bit = ConfigStore.getInstance().is64bitPackage(info.packageName);
            Log.i("launchApp","is64bit:"+is64bit);
            if (PermissionUtils.needsRuntimePermissions(applicationInfo)) {
                String[] targetPermissions = PermissionProvider
                        .getInstance().getPermissions(info.packageName);
                if (!PermissionUtils.hasPermissions(targetPermissions, is64bit)) {
                    isGranted = false;
                    statusText.setText("应用环境初始化中(5)...");
                    requestPermissions(targetPermissions, REQUEST_CODE_PERMISSIONS);
                }
            }
        }
        if (isGranted) {
            statusText.setText("应用环境初始化中(3)...");
            checkAppEnvironment(userId, appName);
            // Closes the screen after ten seconds whether or not the app has started; the
            // isFinishing check avoids a second finish.
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }, 10 * 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.isAllGranted(grantResults)) {
            statusText.setText("应用环境初始化中(4)...");
            checkAppEnvironment(userId, appName);
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }, 10 * 1000);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * The empty body swallows back presses, so the screen closes only through its own finish
     * calls.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * For a 64-bit package it shows status 1 when the extension is missing, 2 when storage is not
     * ready, and 6 when both are in place. None of these branches launch the app; only the
     * non-64-bit path reaches AppLauncher.
     */
    private void checkAppEnvironment(int userId, String appName) {
        // 64-bit packages only report their state here; others are launched directly
        if (ConfigStore.getInstance().is64bitPackage(appName)) {
            if (!ConfigStore.getInstance().isExtensionInstalled()) {
                statusText.setText("应用环境初始化中(1)...");
                return;
            }
            if (!StoragePermissionUtils.isReady()) {
                statusText.setText("应用环境初始化中(2)...");
                return;
            }
            statusText.setText("应用环境初始化中(6)...");
            return;
        }
        AppLauncher.getInstance().launch(userId, appName);
    }

}
