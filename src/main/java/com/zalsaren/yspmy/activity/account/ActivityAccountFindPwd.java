/*
 * Collects a phone number and a new password typed twice, checks them on the device, and passes
 * the phone and password to a reset presenter. The presenter reports back through the loading,
 * success and error callbacks. onCreate must bind the views before the presenter starts and the
 * listeners attach, because both use the view fields. Two boolean flags keep each password field's
 * masked or plain state in step with its eye icon. On success a toast is shown and the screen
 * closes; on destroy the dialog is dismissed and the presenter detached.
 */
package com.zalsaren.yspmy.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.NetworkUtils;
import com.nsspmy.my.R;
import com.zalsaren.yspmy.activity.YeBaseActivity;

import app.compat.util.FindPwdContract;
import app.compat.util.FindPwdPresenter;
import app.compat.LoadingDialog;
import app.compat.RegexHelper;
import app.compat.StatusBarHelper;
import app.compat.ToastHelper;

public class ActivityAccountFindPwd extends YeBaseActivity implements FindPwdContract.IView {

    private EditText phoneInput;
    private EditText pwdInput;
    private EditText confirmPwdInput;
    private ImageView pwdEyeIcon;
    private ImageView confirmEyeIcon;
    private Button submitButton;
    /**
     * False means the field is masked, so the first tap on the eye icon reveals the text and flips
     * this to true.
     */
    private boolean pwdVisible = false;
    private boolean confirmVisible = false;

    /**
     * Created in initPresenter during onCreate, and detached but not cleared in onDestroy.
     */
    private FindPwdContract.IPresenter presenter;
    /**
     * Created by the first showLoading call and reused after that.
     */
    private LoadingDialog loadingDialog;

    /**
     * The Intent carries no extras, so the form opens empty each time.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityAccountFindPwd.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_account_find_pwd);
        // Dark status-bar text is used only where the helper reports support for it; otherwise the
        // status bar view gets the default setup.
        if (StatusBarHelper.isDarkFontSupported()) {
            StatusBarHelper.with(this).statusBarView(R.id.status__bar_view).darkFont(true).apply();
        } else {
            StatusBarHelper.with(this).statusBarView(R.id.status__bar_view).apply();
        }

        // Order matters: initPresenter and bindListeners both dereference the view fields that
        // bindViews fills.
        bindViews();
        initPresenter();
        bindListeners();
    }

    private void bindListeners() {
        // 返回键
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 提交按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // 密码可见性切换
        pwdEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility();
            }
        });

        // 确认密码可见性切换
        confirmEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleConfirmVisibility();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so each tap shows at most one
     * toast: network, phone, password, then confirmation.
     */
    private void submit() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showNoNetwork(this);
            return;
        }

        // All three inputs are trimmed before the checks and before the presenter call, so '
        // abc123 ' is validated and sent as 'abc123'.
        String phone = phoneInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString().trim();
        String confirmPwd = confirmPwdInput.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showPhoneEmpty(this);
            return;
        } else if (phone.length() < 11) {
            ToastHelper.showPhoneInvalid(this);
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.showPwdEmpty(this);
            return;
        } else if (pwd.length() < 6 || !RegexHelper.matches("^[A-Za-z0-9]+$", pwd)) {
            ToastHelper.show(getText(R.string.pwd_rule).toString());
            return;
        }

        if (TextUtils.isEmpty(confirmPwd)) {
            ToastHelper.show(getText(R.string.confirm_pwd_empty).toString());
            return;
        } else if (!pwd.equals(confirmPwd)) {
            ToastHelper.show(getText(R.string.pwd_mismatch).toString());
            return;
        }

        if (presenter != null) {
            presenter.resetPassword(phone, pwd);
        }
    }

    /**
     * Applies the other transformation and matching icon first, then flips the flag, so the flag
     * describes the state just applied.
     */
    private void togglePasswordVisibility() {
        if (pwdVisible) {
            pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdEyeIcon.setImageResource(R.drawable.ic_eye_close);
        } else {
            pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdEyeIcon.setImageResource(R.drawable.ic_eye_open);
        }
        pwdVisible = !pwdVisible;
    }

    /**
     * Works the same way as the first field's toggle but uses its own flag, so the two fields
     * switch independently.
     */
    private void toggleConfirmVisibility() {
        if (confirmVisible) {
            confirmPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmEyeIcon.setImageResource(R.drawable.ic_eye_close);
        } else {
            confirmPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmEyeIcon.setImageResource(R.drawable.ic_eye_open);
        }
        confirmVisible = !confirmVisible;
    }

    private void bindViews() {
        phoneInput = findViewById(R.id.input_phone);
        pwdInput = findViewById(R.id.input_pwd);
        confirmPwdInput = findViewById(R.id.input_confirm_pwd);
        submitButton = findViewById(R.id.button_forget);
        pwdEyeIcon = findViewById(R.id.iv_pwd_eye);
        confirmEyeIcon = findViewById(R.id.iv_confirm_pwd_eye);
    }

    /**
     * start() runs right after construction, before any listener exists that could call
     * resetPassword.
     */
    private void initPresenter() {
        presenter = new FindPwdPresenter(this);
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a visible dialog from outliving the activity, and detach stops
        // presenter callbacks into this view.
        hideLoading();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void showLoading() {
        // The isShowing check makes repeated calls during one request harmless.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResetSuccess() {
        ToastHelper.show(getText(R.string.reset_success).toString());
        finish();
    }

    @Override
    public void onError(String msg) {
        ToastHelper.showError(msg);
    }
}
