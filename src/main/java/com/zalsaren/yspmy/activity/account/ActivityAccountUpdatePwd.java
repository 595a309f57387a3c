/*
 * Runs the change-password screen. attemptUpdate validates the old, new and confirmation fields
 * locally and passes the old and new values to an UpdatePwdPresenter, which reports back through
 * the UpdatePwdContract.View methods for the loading dialog, messages and success. onCreate sets
 * the layout and status bar, then finds the views before it builds the presenter and attaches
 * listeners, since the listeners and toggles use those fields. Each password field has its own
 * visibility flag and eye icon, flipped by its matching toggle method. On success the login screen
 * is started and this one finished; onDestroy detaches the presenter.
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

import app.compat.LoadingDialog;
import app.compat.RegexHelper;
import app.compat.StatusBarHelper;
import app.compat.ToastHelper;
import app.compat.UpdatePwdContract;
import app.compat.UpdatePwdPresenter;

public class ActivityAccountUpdatePwd extends YeBaseActivity implements UpdatePwdContract.View {

    private LoadingDialog loadingDialog;
    private UpdatePwdContract.Presenter presenter;

    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;

    private Button submitButton;

    private ImageView oldPwdToggle;
    private ImageView newPwdToggle;
    private ImageView confirmPwdToggle;


    /**
     * All three start false, so the first tap on a toggle switches its field to plain text.
     */
    private boolean oldPwdVisible = false;
    private boolean newPwdVisible = false;
    private boolean confirmPwdVisible = false;


    public static void start(Context context) {
        Intent starter = new Intent(context, ActivityAccountUpdatePwd.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_account_update_pwd);
        if (StatusBarHelper.isDarkFontSupported()) {
            StatusBarHelper.with(this)
                    .statusBarView(R.id.status__bar_view)
                    .darkFont(true)
                    .apply();
        } else {
            StatusBarHelper.with(this)
                    .statusBarView(R.id.status__bar_view)
                    .apply();
        }
        findViews();
        initPresenter();
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptUpdate();
            }
        });
        oldPwdToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOldPwdVisibility();
            }
        });
        newPwdToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNewPwdVisibility();
            }
        });
        confirmPwdToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleConfirmPwdVisibility();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast: network, then
     * an empty old password, then the new password's characters, an empty confirmation, a minimum
     * length of 6, and finally a match. For example, "abc12" passes the character check but fails
     * on length.
     */
    private void attemptUpdate() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showNetworkError(this);
            return;
        }
        String pwdOld = oldPwdEdit.getText().toString();
        String pwdNew = newPwdEdit.getText().toString();
        String pwdNewConfirm = confirmPwdEdit.getText().toString();
        if (TextUtils.isEmpty(pwdOld)) {
            ToastHelper.show(getText(R.string.old_pwd_empty).toString());
            return;
        }
        // The anchored pattern allows only ASCII letters and digits, so "abc 1234" (space) or
        // "pass_word1" (underscore) is rejected here.
        if (TextUtils.isEmpty(pwdNew) || !RegexHelper.matches("^[A-Za-z0-9]+$", pwdNew)) {
            ToastHelper.show(getText(R.string.new_pwd_rule).toString());
            return;
        }
        if (TextUtils.isEmpty(pwdNewConfirm)) {
            ToastHelper.show(getText(R.string.confirm_new_pwd_empty).toString());
            return;
        }
        // Length is checked after the character check, so the old password's length and the
        // confirmation's length are never tested on their own.
        if (pwdNew.length() < 6) {
            ToastHelper.show(getText(R.string.pwd_too_short).toString());
            return;
        }
        // The comparison is exact and case-sensitive. Because the new password already passed both
        // checks, a matching confirmation does too.
        if (!pwdNew.equals(pwdNewConfirm)) {
            ToastHelper.show(getText(R.string.pwd_mismatch).toString());
            return;
        }

        // The presenter is null only after onDestroy, in which case the request is skipped.
        if (presenter != null) presenter.updatePassword(pwdOld, pwdNew);
    }

    /**
     * Branches on the state before the flip. A visible field is masked with
     * PasswordTransformationMethod and shows the closed eye; a hidden one gets
     * HideReturnsTransformationMethod and the open eye.
     */
    private void toggleConfirmPwdVisibility() {
        if (confirmPwdVisible) {
            confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmPwdToggle.setImageResource(R.drawable.ic_eye_close);
        } else {
            confirmPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmPwdToggle.setImageResource(R.drawable.ic_eye_open);
        }
        confirmPwdVisible = !confirmPwdVisible;
    }

    /**
     * Same flip as the confirmation toggle, applied to the new-password field and its own flag.
     */
    private void toggleNewPwdVisibility() {
        if (newPwdVisible) {
            newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPwdToggle.setImageResource(R.drawable.ic_eye_close);
        } else {
            newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPwdToggle.setImageResource(R.drawable.ic_eye_open);
        }
        newPwdVisible = !newPwdVisible;
    }

    /**
     * Same flip again, for the old-password field.
     */
    private void toggleOldPwdVisibility() {
        if (oldPwdVisible) {
            oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            oldPwdToggle.setImageResource(R.drawable.ic_eye_close);
        } else {
            oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            oldPwdToggle.setImageResource(R.drawable.ic_eye_open);
        }
        oldPwdVisible = !oldPwdVisible;
    }

    private void initPresenter() {
        presenter = new UpdatePwdPresenter(this);
        presenter.start();
    }

    private void findViews() {
        submitButton = findViewById(R.id.btn_submit_upwd);
        oldPwdEdit = findViewById(R.id.edit_old_pwd);
        newPwdEdit = findViewById(R.id.edit_new_pwd);
        confirmPwdEdit = findViewById(R.id.edit_confirm_pwd);

        oldPwdToggle = findViewById(R.id.iv_toggle_old_pwd);
        newPwdToggle = findViewById(R.id.iv_toggle_new_pwd);
        confirmPwdToggle = findViewById(R.id.iv_toggle_confirm_pwd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any open dialog before the presenter is detached.
        hideLoading();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use; the isShowing check keeps repeated calls from
        // showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void onUpdateSuccess() {
        ToastHelper.show(getText(R.string.update_success).toString());
        ActivityAccountLogin.start(this);
        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showMessage(msg);
    }
}
