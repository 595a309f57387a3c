/*
 * Registers an account from a phone number and a password typed twice, once local checks and the
 * agreement tick box pass. It hands the phone and password to a register presenter, which answers
 * through the loading, success and error callbacks. It repeats the login screen's agreement-link
 * setup and the reset screen's password rules and eye toggles. Unlike those screens, it checks the
 * phone with a mobile-number helper rather than a length rule. Three boolean flags hold the
 * agreement state and each password field's masked state, and onCreate binds the views before it
 * starts the presenter and attaches listeners.
 */
package com.zalsaren.yspmy.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.nsspmy.my.R;
import com.zalsaren.yspmy.activity.YeBaseActivity;
import com.zalsaren.yspmy.activity.YeWebActivity;
import com.zalsaren.yspmy.model.data.WebInfo;

import app.compat.KeyboardHelper;
import app.compat.LoadingDialog;
import app.compat.RegexHelper;
import app.compat.util.RegisterContract;
import app.compat.util.RegisterPresenter;
import app.compat.StatusBarHelper;
import app.compat.ToastHelper;

public class ActivityAccountRegister extends YeBaseActivity implements RegisterContract.IView {

    private EditText phoneInput;
    private EditText pwdInput;
    private EditText confirmPwdInput;
    private Button submitButton;
    private ImageView pwdEyeIcon;
    private ImageView confirmEyeIcon;
    private LinearLayout agreeRow;
    private TextView agreementText;
    private ImageView agreeIcon;
    /**
     * Starts false, so registration is refused until the agreement row has been tapped an odd
     * number of times.
     */
    private boolean agreed = false;
    /**
     * Both visibility flags start false, matching masked fields, and each changes only through its
     * own toggle method.
     */
    private boolean pwdVisible = false;
    private boolean confirmVisible = false;

    /**
     * Set in initPresenter and set back to null in onDestroy; the null check in submit depends on
     * that.
     */
    private RegisterContract.IPresenter presenter;
    private LoadingDialog loadingDialog;

    /**
     * The Intent carries no extras, so the form opens empty each time.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityAccountRegister.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_account_register);
        // Dark status-bar text is used only where the helper reports support for it; otherwise the
        // default setup applies.
        if (StatusBarHelper.isDarkFontSupported()) {
            StatusBarHelper.with(this).statusBarView(R.id.status__bar_view).darkFont(true).apply();
        } else {
            StatusBarHelper.with(this).statusBarView(R.id.status__bar_view).apply();
        }

        // bindViews must run first, because setupAgreementLinks (called from initPresenter) and
        // every listener use the view fields.
        bindViews();
        initPresenter();
        bindListeners();
    }

    private void bindListeners() {
        // 返回
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 注册按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // 同意协议行点击
        agreeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgreement();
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
     * Applies the opposite transformation and matching icon, then flips the flag. Two taps return
     * the field to masked.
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

    /**
     * Works like the confirmation toggle but with its own flag, so the two fields switch
     * independently.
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
     * Only the icon and flag change; submit reads the flag when the button is tapped.
     */
    private void toggleAgreement() {
        if (agreed) {
            agreeIcon.setImageResource(R.drawable.ic_agree_unchecked);
        } else {
            agreeIcon.setImageResource(R.drawable.ic_agree_checked);
        }
        agreed = !agreed;
    }

    /**
     * Checks run in order and stop at the first failure, so each tap shows at most one toast:
     * network, phone, password, confirmation, then agreement.
     */
    private void submit() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showNoNetwork(this);
            return;
        }

        // Values are read untrimmed, so a leading or trailing space in the password fails the
        // letters-and-digits pattern below.
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showPhoneEmpty(this);
            return;
        } else {
            // The phone must pass the helper's mobile-number check, not the length-only rule the
            // login and reset screens use.
            if (!RegexHelper.isMobile(phone)) {
                ToastHelper.show(getText(R.string.phone_invalid).toString());
                return;
            }
        }

        String pwd = pwdInput.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.showPwdEmpty(this);
            return;
        } else if (pwd.length() < 6 || !RegexHelper.matches("^[A-Za-z0-9]+$", pwd)) {
            ToastHelper.show(getText(R.string.pwd_rule).toString());
            return;
        }

        String confirmPwd = confirmPwdInput.getText().toString();
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastHelper.show(getText(R.string.confirm_pwd_empty).toString());
            return;
        } else if (!pwd.equals(confirmPwd)) {
            ToastHelper.show(getText(R.string.pwd_mismatch).toString());
            return;
        }

        // The keyboard is hidden before the agreement check, so it closes even when registration
        // is then refused for a missing tick.
        KeyboardHelper.hideSoftInput(this);
        if (!agreed) {
            ToastHelper.show(getText(R.string.agree_first).toString());
            return;
        }

        if (presenter != null) {
            presenter.register(phone, pwd);
        }
    }

    /**
     * These IDs match the ones the reset screen binds for the same fields.
     */
    private void bindViews() {
        phoneInput = findViewById(R.id.input_phone);
        pwdInput = findViewById(R.id.input_pwd);
        confirmPwdInput = findViewById(R.id.input_confirm_pwd);
        // The submit field is bound to the register button's ID, while the agreement row, text and
        // icon use the same IDs the login screen binds.
        submitButton = findViewById(R.id.button_btn_register);
        pwdEyeIcon = findViewById(R.id.iv_pwd_eye);
        confirmEyeIcon = findViewById(R.id.iv_confirm_pwd_eye);
        agreeRow = findViewById(R.id.layout_agree);
        agreementText = findViewById(R.id.tv_agreement);
        agreeIcon = findViewById(R.id.checkbox_user_agreement);
    }

    private void initPresenter() {
        // The agreement links are set up right after the presenter starts, and they depend on
        // agreementText already being bound.
        presenter = new RegisterPresenter(this);
        presenter.start();
        setupAgreementLinks();
    }

    /**
     * Copies the layout's agreement text into a spannable and marks two four-character ranges as
     * links, each opening an in-app web page with a title.
     */
    private void setupAgreementLinks() {
        String text = agreementText.getText().toString();
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(text);

        // 服务协议链接
        int start = text.indexOf("用");
        int end = start + 4;
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebInfo info = new WebInfo("http://203.0.113.10:8088/agreement/user.html", "软件服务协议");
                YeWebActivity.start(ActivityAccountRegister.this, info);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Uses the app's link color and removes the underline that ClickableSpan draws by
                // default.
                ds.setColor(getResources().getColor(R.color.link));
                ds.setUnderlineText(false);
            }
        }, start, end, 0);

        // 隐私政策链接
        int start1 = text.lastIndexOf("隐");
        int end1 = start1 + 4;
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebInfo info = new WebInfo("http://203.0.113.10:8088/agreement/privacy.html", "隐私政策");
                YeWebActivity.start(ActivityAccountRegister.this, info);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.link));
                ds.setUnderlineText(false);
            }
        }, start1, end1, 0);

        // LinkMovementMethod is what passes taps on the TextView to the ClickableSpan objects.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * The dialog is closed and the presenter detached, so a pending answer does not reach this
     * screen after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        if (presenter != null) {
            presenter.detach();
            // Setting the field to null makes the null check in submit skip any later call.
            presenter = null;
        }
    }

    @Override
    public void showLoading() {
        // Creates the dialog once and reuses it; the isShowing check avoids showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onRegisterSuccess() {
        ToastHelper.show(getText(R.string.register_success).toString());
    }

    @Override
    public void onError(String msg) {
        ToastHelper.showError(msg);
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
