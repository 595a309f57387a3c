/*
 * Settings and account screen: it shows the login and VIP state and offers rows for help pages,
 * clipboard copies, overlay, battery and phone permissions, a background cache clean, sharing, and
 * login or logout. onCreate finds every view, then setupViewState creates the LoginPresenter, and
 * only then are click listeners attached, so handlers can rely on the views and the presenter
 * existing. The presenter reports back through the LoginView callbacks, which all funnel into
 * refreshAccountViews. A single lazily created LoadingDialog is shared by the cache clean, login
 * and logout. vipRefreshTask runs on vipText's queue from setupViewState until onDestroy removes
 * it.
 */
package com.zalsaren.yspmy.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.nsspmy.my.R;
import com.zalsaren.yspmy.model.data.WebInfo;
import com.zalsaren.yspmy.yea.YAApp;

import app.core.compat.CacheCleaner;
import app.core.compat.OverlayPermission;
import app.compat.PhonePermissions;
import app.core.compat.OverlayTipDialog;
import app.compat.ToastHelper;
import app.core.compat.PermissionTipDialog;
import app.compat.Prefs;
import app.compat.ExpiryChecker;
import app.compat.LoadingDialog;
import app.compat.AccountSession;
import app.compat.StatusBarHelper;
import app.core.compat.ConfirmDialog;
import app.core.compat.LoginPresenter;
import app.core.compat.ShareDialog;
import app.core.compat.DoneCallback;
import app.core.compat.ErrorCallback;
import app.compat.LoginTypeDialog;
import app.core.compat.UserManager;
import app.compat.AsyncScheduler;
import app.core.compat.LoginContract;
import app.core.compat.LogUtil;

import java.util.concurrent.Callable;

/**
 * Implements LoginView so the LoginPresenter built with this activity can call back into
 * onLoginSuccess, onLoginFailed, refreshUserInfo and getViewContext.
 */
public class Ye1Activity extends YeBaseActivity implements LoginContract.LoginView {
    private ImageView backIcon;//返回按钮
    private TextView vipText, userNameText,welcomeText,agreementText,privacyText;
    private LinearLayout copyLayout,faqLayout, helpLayout, groupLayout,batteryLayout,overlayLayout,toggleLayout, logoutLayout,cancelLayout,shareLayout,clearCacheLayout,permissionLayout;
    private Button loginButton;
    private RelativeLayout userAgreementLayout, privacyLayout;
    private ImageView toggleIcon,batteryIcon;
    /**
     * Opens this screen with no extras; everything it shows is read afterwards from UserManager,
     * Prefs and YAApp.
     */
    public static void start(Context context){
        Intent  intent = new Intent(context,Ye1Activity.class);
        context.startActivity(intent);
    }
    private AccountSession userSession;

    /**
     * Created in setupViewState during onCreate, so it is set before any click can arrive; the
     * handlers still check it for null.
     */
    private LoginContract.Presenter accountManager; // 登录和注销的管理者
    /**
     * Built on first need and then reused by the cache clean, login and logout, so at most one
     * instance exists per screen.
     */
    private LoadingDialog progressDialog; // 加载动画显示

    /**
     * Both dialogs are created on first click and kept, so later clicks show the same instance.
     */
    private ShareDialog shareDialog;
    private OverlayTipDialog overlayDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views must be looked up before setupViewState runs, because that method writes to
        // welcomeText, vipText and the layouts right away.
        super.onCreate(savedInstanceState);
        // 设置本界面的布局
        super.setContentView(R.layout.xx_activity_1);
        // 设置状态栏
        if(StatusBarHelper.isDarkFontSupported()){
            StatusBarHelper.with(this).titleBar(R.id.status__bar_view).darkFont(true).apply();
        } else {
            StatusBarHelper.with(this).titleBar(R.id.status__bar_view).apply();
        }
        vipText = findViewById(R.id.vip_coontent_tv);
        userNameText = findViewById(R.id.user_name_tv);
        copyLayout = findViewById(R.id.copy_ll);
        faqLayout= findViewById(R.id.faq_ll);
        helpLayout = findViewById(R.id.help_ll);
        userAgreementLayout = findViewById(R.id.agreement_rl);
        privacyLayout = findViewById(R.id.privacy_rl);
        clearCacheLayout = findViewById(R.id.clearcache_ll);
        toggleLayout = findViewById(R.id.toggle_ll);
        overlayLayout = findViewById(R.id.overlay_ll);
        batteryLayout = findViewById(R.id.battery_ll);
        backIcon = findViewById(R.id.back_iv);
        agreementText = findViewById(R.id.agreement_text);
        privacyText = findViewById(R.id.privacy_text);
        groupLayout = findViewById(R.id.group_ll);
        batteryIcon = findViewById(R.id.battery_iv);
        toggleIcon = findViewById(R.id.toggle_iv);
        welcomeText = findViewById(R.id.welcome_msg_tv);
        logoutLayout = findViewById(R.id.logout_ll);
        cancelLayout = findViewById(R.id.cance_ll);
        shareLayout = findViewById(R.id.share_ll);
        permissionLayout = findViewById(R.id.permission_ll);
        loginButton = findViewById(R.id.login_btn);
        // This also fills the user name through refreshAccountViews, because runOnUiThread runs at
        // once when called on the main thread.
        setupViewState();

        // When the XX_C flag is set and the user is logged in, this overwrites the login user id
        // just written by refreshAccountViews with YAApp.getAccountId().
        if(Prefs.getBoolean(getApplicationContext(), "XX_NODE","XX_C",false)&& UserManager.INSTANCE.getUserInfoControl().isLoggedIn()){
            userNameText.setText(YAApp.getAccountId());
        }

        setupClickListeners();
    }


    private void setupClickListeners() {
        // 返回按钮点击事件
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copy row does nothing at all unless the XX_C flag is true. If the flag is
                // set but nobody is logged in, a toast is shown and nothing is copied.
                if (Prefs.getBoolean(getApplicationContext(), "XX_NODE", "XX_C", false)) {
                    if(!UserManager.INSTANCE.getUserInfoControl().isLoggedIn()){
                        ToastHelper.showShort(getApplicationContext(),"登录异常，请稍等");
                        return;
                    }
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText(
                            "Label", YAApp.getAccountId()
                    );
                    // Set it as primary clip data to copy text to system clipboard
                    cm.setPrimaryClip(mClipData);
                    ToastHelper.showShort(view.getContext().getApplicationContext(),"复制成功");

                }
            }
        });
        // 常见问题点击事件
        faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each help or legal row wraps a URL and a page title in WebInfo and hands it to
                // YeWebActivity.
                WebInfo info= new WebInfo("http://help.example/col.jsp?id=107","常见问题");
                YeWebActivity.start(view.getContext(),info);
            }
        });

        // 消息通知设置教程点击事件
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebInfo info= new WebInfo("http://m.help.example/col.jsp?id=108","消息通知设置教程");
                YeWebActivity.start(view.getContext(),info);
            }
        });

        // 软件服务协议点击事件
        userAgreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebInfo info= new WebInfo("http://203.0.113.10:8088/mxya/wmspmy_yhxy.html","软件服务协议");
                YeWebActivity.start(view.getContext(),info);
            }
        });

        // 隐私政策点击事件
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebInfo info= new WebInfo("http://203.0.113.10:8088/mxya/wmspmy_ysxy.html","隐私政策");
                YeWebActivity.start(view.getContext(),info);
            }
        });
        // The inline agreement and privacy texts open the same two pages as the rows above, so
        // both entry points stay in step.
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebInfo info= new WebInfo("http://203.0.113.10:8088/mxya/wmspmy_yhxy.html","软件服务协议");
                YeWebActivity.start(view.getContext(),info);
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebInfo info= new WebInfo("http://203.0.113.10:8088/mxya/wmspmy_ysxy.html","隐私政策");
                YeWebActivity.start(view.getContext(),info);
            }
        });

// 悬浮窗权限事件
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay row, the toggle row and the login path all depend on accountManager,
                // which setupViewState sets.
                if (accountManager != null) {
                    requestOverlay();
                }
            }
        });
        toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accountManager != null) {
                    // The click does not update toggleIcon; onResume reads isEnabled again and
                    // picks the on or off drawable.
                    if (!accountManager.isEnabled(view.getContext())) {
                        accountManager.switchState(view.getContext());
                    } else {
                        accountManager.switchState(view.getContext());
                    }
                }
            }
        });
        // 清除缓存事件
        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The ConfirmDialog listener receives 1 for confirm and 0 for cancel. Only confirm
                // starts the clean, after first closing the dialog and showing the shared loading
                // dialog.
                ConfirmDialog chooseDialog = new ConfirmDialog(view.getContext(), new ConfirmDialog.Listener() {
                    @Override
                    public void onAction(Dialog dialog, int i) {
                        if (1 == i) {
                            dialog.dismiss();
                            if(progressDialog==null){
                                progressDialog=new LoadingDialog(Ye1Activity.this);
                            }
                            progressDialog.show();
                            // The clean is submitted to AsyncScheduler. A thrown error goes to
                            // catchError, which hides the loading dialog and shows a failure
                            // toast. A returned code goes to the then callback.
                            AsyncScheduler.getInstance().submit(new Callable<Integer>() {
                                @Override
                                public Integer call() throws Exception {
                                    return cleanWeChatCache();
                                }
                                public Integer cleanWeChatCache() throws Exception {
                                    // CacheCleaner.clean takes the target app's package name and
                                    // returns an integer result code.
                                    return CacheCleaner.clean("com.tencent.mm");
                                }
                            }).catchError(new ErrorCallback<Throwable>() {
                                @Override
                                public void onError(Throwable throwable) {
                                    if(progressDialog!=null){
                                        progressDialog.dismiss();
                                    }
                                    ToastHelper.showShort(YAApp.getInstance(), "清除失败");
                                }
                            }).then(new DoneCallback<Integer>() {
                                @Override
                                public void onDone(Integer data) {
                                   handleResult(data);
                                }

                                public void handleResult(@Nullable Integer data) {

                                    // Only a non-null result of 1 or 2 counts as success; in that
                                    // case the loading dialog is dismissed and a success toast is
                                    // shown.
                                    if (data != null && (data == 1 || data == 2)) {
                                        if(progressDialog!=null){
                                            progressDialog.dismiss();
                                        }
                                        ToastHelper.showShort(YAApp.getInstance(), "清除成功");
                                    }

                                }

                            });
                        } else if (i == 0) {
                            dialog.dismiss();
                        }
                    }
                });
                chooseDialog.show();
            }
        });
        // 粉丝群事件
        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the account copy row, this copies a fixed string and needs neither login
                // nor the XX_C flag.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(
                        "Label", "123456789"
                );
                // Set it as primary clip data to copy text to system clipboard
                cm.setPrimaryClip(mClipData);
                ToastHelper.showShort(view.getContext().getApplicationContext(),"复制成功");

            }
        });

      // 电池优化选项
        batteryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestIgnoreBatteryOptimization();
            }
        });

        // 切换账号事件
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether this row logs out or logs in is decided by the stored login_type, not by
                // the current login state.
                handleAccountAction();
            }
        });

        // 注销账号事件
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Account cancellation is not performed here; the row only shows a toast.
                ToastHelper.showShort(getApplicationContext(), "请联系客服核实后再注销。");
            }
        });

        // 转发分享
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(shareDialog==null){
                    // The second ShareDialog argument is passed as null.
                    shareDialog = new ShareDialog(Ye1Activity.this,null);
                }
                shareDialog.show();

            }
        });
        // 应用权限事件
        permissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only READ_PHONE_STATE is checked. When it is already granted, the row only
                // confirms that with a toast.
                boolean hasPhoneState = ContextCompat.checkSelfPermission(Ye1Activity.this,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                if (hasPhoneState) {
                    ToastHelper.show(getApplicationContext(), "您已授权成功");
                } else {
                    PermissionTipDialog permissionTipDialog = new PermissionTipDialog(Ye1Activity.this,
                            new ConfirmDialog.Listener() {
                                @Override
                                public void onAction(Dialog dialog, int i) {
                                    // In this tip dialog, 0 means the user agreed, and
                                    // PhonePermissions then asks the system. Any other code shows
                                    // the incomplete permissions toast. The dialog is closed in
                                    // both cases.
                                    if (i == 0) {
                                        PhonePermissions.request(Ye1Activity.this, permissionCallback);
                                        dialog.dismiss();
                                    } else {
                                        ToastHelper.show(getApplicationContext(), "应用权限不完整，无法使用完整功能");
                                        dialog.dismiss();
                                    }
                                }
                            });
                    permissionTipDialog.show();
                }
            }
        });


        // 账号登录点击
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login starts from a LoginTypeDialog; this activity only shows the dialog.
                LoginTypeDialog loginTypeDialog = new LoginTypeDialog(Ye1Activity.this);
                loginTypeDialog.show();
            }
        });

    }

    private void handleAccountAction() {
        // login_type 0 logs out and 1 logs in. The default of -1, or any other value, does
        // nothing.
        int type = Prefs.getInt(YAApp.getInstance(), "XX_NODE", "login_type", -1);
        if (type == 0) {
            logout();
        } else if (type == 1) {
            requestLogin();
        }
    }

    private void requestLogin() {
        // The network check comes before the loading dialog, so no dialog is left on screen when
        // there is no connection.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showNoNetwork(this);
            return;
        }

        if (accountManager != null) {
            if(progressDialog==null){
                progressDialog=new LoadingDialog(this);
            }
            // The dialog shown here is dismissed by onLoginSuccess or onLoginFailed when the
            // presenter reports back.
            progressDialog.show();
            accountManager.login();
        }
    }


    private void logout() {
        if(progressDialog==null){
            progressDialog=new LoadingDialog(this);
        }
        progressDialog.show();
        // Logout runs 2000 ms later on logoutLayout's message queue, with the loading dialog shown
        // meanwhile. The XX_H flag is cleared and UserManager is logged out before
        // refreshUserInfo, so the refresh sees isLoggedIn false and hides the account rows.
        logoutLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Prefs.putBoolean(getApplicationContext(), "XX_NODE", "XX_H", false);
                ToastHelper.showShort(getApplicationContext(), "退出成功");
                UserManager.INSTANCE.getUserInfoControl().logout();
                refreshUserInfo();
                progressDialog.dismiss();
                userSession = null;
            }
        }, 2000);
    }


// 请求悬浮窗权限
    private void requestOverlay() {
        // If the permission is missing, a tip dialog is shown and its confirm button sends the
        // request. If it is already granted, the request is sent directly.
        if (!OverlayPermission.getInstance().isGranted(Ye1Activity.this)) {
            if (overlayDialog == null) {
                overlayDialog = createOverlayDialog();
            }
            overlayDialog.show();
        } else {
            OverlayPermission.getInstance().request(Ye1Activity.this);
        }
    }



    public void requestIgnoreBatteryOptimization() {
        Context context = this;
        PowerManager pm;
        pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);


        // Below Android 6.0 the method does nothing, because the battery optimization settings API
        // only exists from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0及以上
            if (!pm.isIgnoringBatteryOptimizations(context.getPackageName())) {
                // 尚未忽略电池优化，弹出请求窗口
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // Request code 101 is only logged in onActivityResult. The battery icon is
                // refreshed by onResume when the user returns.
                startActivityForResult(intent, 101);
            } else {
                // 已经忽略电池优化，展示电池优化列表供用户调整
                Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                PackageManager packageManager = context.getPackageManager();
                // resolveActivity returns null when no activity handles the intent, so the list
                // screen is opened only if it exists on the device.
                ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                if (resolveInfo != null) {
                    context.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result is only logged; the permission state is re-read in onResume instead.
        super.onActivityResult(requestCode, resultCode, data);

        // 记录请求码和结果码
        LogUtil.d("XXYAIGNORE_BATTERY", "requestCode:"+requestCode+",resultCode:"+resultCode);
    }

private OverlayTipDialog createOverlayDialog(){
       // Confirm asks for the overlay permission and then closes the tip; cancel does nothing
       // here.
       return   new OverlayTipDialog(Ye1Activity.this, new OverlayTipDialog.Listener() {
            @Override
            public void onConfirm(OverlayTipDialog dialog) {
                OverlayPermission.getInstance().request(Ye1Activity.this);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });

}

    private void setupViewState() {
        // Both rows start visible, but refreshAccountViews below hides them again when nobody is
        // logged in.
        cancelLayout.setVisibility(View.VISIBLE);
        logoutLayout.setVisibility(View.VISIBLE);
        welcomeText.setText(getString(R.string.welcome_msg,YAApp.getInstance().getAppName()));
        // The presenter receives this view so it can call the LoginView callbacks and get the
        // context through getViewContext.
        accountManager = new LoginPresenter(this);

        // A positive remaining VIP time shows the end time formatted as yyyy-MM-dd HH:mm:ss. Zero
        // or a negative value hides the line.
        if(UserManager.INSTANCE.getUserInfoControl().getVipResidueTime()>0){
            vipText.setVisibility(View.VISIBLE);
            vipText.setText("VIP："+ ExpiryChecker.formatDate(UserManager.INSTANCE.getUserInfoControl().getVipEndTime(), "yyyy-MM-dd HH:mm:ss"));
        }else {
            vipText.setVisibility(View.GONE);
        }

        // The first refresh runs after 1000 ms. Each run then reposts itself every 10000 ms.
        vipText.postDelayed(vipRefreshTask,1000l);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        refreshAccountViews();

            }
        });
    }
    @Override
    public void refreshUserInfo() {
        refreshAccountViews();
    }

    @Override
    public void onLoginSuccess() {
        // The presenter's success path only redraws the account views and closes the loading
        // dialog shown by requestLogin.
        refreshAccountViews();
        progressDialog.dismiss();
    }

    @Override
    public void onLoginFailed(String msg) {
        // The presenter's message is shown as given, and the loading dialog is closed.
        ToastHelper.showMessage(msg);
        progressDialog.dismiss();
    }
    /**
     * Rechecks the login and VIP state on every run. The VIP line shows only for a logged-in user
     * with a positive VIP time, and is hidden otherwise. The task schedules itself again until
     * onDestroy removes it.
     */
    private Runnable vipRefreshTask = new Runnable() {
        @Override
        public void run() {
            // Unlike setupViewState, this also checks login, so a logged-out user never sees a VIP
            // line left over from an earlier state.
            if(UserManager.INSTANCE.getUserInfoControl().isLoggedIn()){
                if(UserManager.INSTANCE.getUserInfoControl().getVipResidueTime()>0){
                    vipText.setVisibility(View.VISIBLE);
                    vipText.setText("VIP："+ ExpiryChecker.formatDate(UserManager.INSTANCE.getUserInfoControl().getVipEndTime(), "yyyy-MM-dd HH:mm:ss"));
                }else {
                    vipText.setVisibility(View.GONE);
                }
            }else {
                vipText.setVisibility(View.GONE);
            }

            // Reposting on vipText ties the loop to that view's handler, which is where onDestroy
            // removes the callback.
            vipText.postDelayed(this,10000l);
        }
    };
    private void refreshAccountViews() {

        // Logged in: the user id is shown, the copy, logout and cancel rows are visible, and the
        // login button is hidden. Logged out: the reverse, and the VIP line is hidden as well.
        if (UserManager.INSTANCE.getUserInfoControl().isLoggedIn()) {
            userNameText.setText(UserManager.INSTANCE.getUserInfoControl().getLoginUserId());
            loginButton.setVisibility(View.GONE);
            copyLayout.setVisibility(View.VISIBLE);

            // Set visible first; the VIP time check below can still hide it when no time is left.
            vipText.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.VISIBLE);

            cancelLayout.setVisibility(View.VISIBLE);
            if(UserManager.INSTANCE.getUserInfoControl().getVipResidueTime()>0){
                vipText.setVisibility(View.VISIBLE);
                vipText.setText("VIP："+ ExpiryChecker.formatDate(UserManager.INSTANCE.getUserInfoControl().getVipEndTime(), "yyyy-MM-dd HH:mm:ss"));
            }else {
                vipText.setVisibility(View.GONE);
            }

        } else {
            vipText.setVisibility(View.GONE);
            copyLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);

            cancelLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void onResume() {
        // The toggle and battery icons are re-read on each resume, so changes made in system
        // settings or by the toggle click show up when the user returns.
        super.onResume();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (accountManager != null) {
                    // The toggle icon is updated only while the presenter exists; the battery icon
                    // below is updated every time.
                    if (!accountManager.isEnabled(Ye1Activity.this)) {
                        toggleIcon.setImageResource(R.drawable.ic_switch_off);
                    } else {
                        toggleIcon.setImageResource(R.drawable.ic_switch_on);
                    }
                }
                // Below Android 6 nothing is optimized, so the icon shows the ignored state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !((PowerManager) getSystemService(
                        Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(getPackageName())) {
                    batteryIcon.setImageResource(R.drawable.ic_switch_off);
                } else {
                    batteryIcon.setImageResource(R.drawable.ic_switch_on);
                }


            }
        });

    }

    /**
     * The VIP refresh stops with the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal, the self-reposting task would keep running on vipText after the
        // screen is gone.
        vipText.removeCallbacks(vipRefreshTask);
    }

    @Override
    public Context getViewContext() {
        // Used by the presenter as its Context.
        return this;
    }

    /**
     * Code 0 means granted and -1 means incomplete; any other code is ignored.
     */
    private PhonePermissions.PermissionCallback permissionCallback = new PhonePermissions.PermissionCallback() {
        @Override
        public void onResult(int code) {
            if (code == 0) {
                ToastHelper.show(getApplicationContext(), "授权成功，你重新登录");
            } else if (code == -1) {
                ToastHelper.show(getApplicationContext(), "应用权限不完整，无法使用完整功能");
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw system result is forwarded to PhonePermissions, which reports the outcome
        // through permissionCallback.
        PhonePermissions.handleResult(Ye1Activity.this, requestCode, permissions, grantResults, permissionCallback);
    }

}
