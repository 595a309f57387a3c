/*
 * Signs a user in with a phone number and password after device-side checks and an agreement tick
 * box. It passes the values to a login presenter, which reports progress, success and errors
 * through the view callbacks. initPresenter also turns two parts of the agreement text into
 * tappable links, and it shows or hides the SMS-login entry from a configuration flag. Other
 * controls open the register, forgotten-password and SMS-login screens. The agreed flag gates the
 * login call. On success the screen simply closes, and on destroy both the dialog and the
 * presenter are released.
 */
package com.zalsaren.yspmy.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import app.compat.util.LoginContract;
import app.compat.util.LoginPresenter;
import app.compat.util.PrepareInfoManager;
import app.compat.StatusBarHelper;
import app.compat.ToastHelper;

public class ActivityAccountLogin extends YeBaseActivity implements LoginContract.IView {

    private Button loginButton;
    private Button registerButton;
    private EditText phoneInput;
    private EditText pwdInput;
    private TextView forgotPwdText;
    private TextView smsLoginText;
    private LinearLayout agreeRow;
    private TextView agreementText;
    private ImageView agreeIcon;
    private ImageView pwdEyeIcon;
    /**
     * Starts false, so the user must tap the agreement row once before login proceeds; each tap
     * flips it and swaps the tick icon.
     */
    private boolean agreed = false;
    private boolean pwdVisible = false;

    /**
     * Set in initPresenter and set back to null in onDestroy; the login handler's null check
     * depends on that.
     */
    private LoginContract.IPresenter presenter;
    private LoadingDialog loadingDialog;

    /**
     * The Intent carries no extras, so the form opens empty each time.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityAccountLogin.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);

        // The status bar is set up first, and findViews must come before initPresenter and
        // bindListeners because both read the view fields.
        setupStatusBar();
        findViews();
        initPresenter();
        bindListeners();
    }

    private void initPresenter() {
        presenter = new LoginPresenter(this);
        presenter.start();

        // Needs agreementText and smsLoginText, so this must run after findViews.
        setupAgreementLinks();

        // 短信登录入口根据配置显示/隐藏
        if (PrepareInfoManager.INSTANCE.getPrepareInfoControl().getSmsLoginFlag() == 1) {
            smsLoginText.setVisibility(View.VISIBLE);
        } else {
            smsLoginText.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the layout's agreement text into a spannable and marks two four-character ranges as
     * links; each link opens an in-app web page with a title.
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
                YeWebActivity.start(ActivityAccountLogin.this, info);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Paints the link in the app's link color and drops the underline that
                // ClickableSpan draws by default.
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
                YeWebActivity.start(ActivityAccountLogin.this, info);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.link));
                ds.setUnderlineText(false);
            }
        }, start1, end1, 0);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan objects,
        // so the links would not respond.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    private void bindListeners() {
        // 返回
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 登录按钮
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure, so each tap shows at most one toast: network,
                // phone, password, then agreement.
                if (!NetworkUtils.isConnected()) {
                    ToastHelper.showNoNetwork(v.getContext());
                    return;
                }
                // Unlike the reset screen, the inputs are not trimmed. Spaces count toward the
                // length check and reach the presenter as typed, so '138 0013 80' has 11
                // characters and passes.
                String phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastHelper.showPhoneEmpty(v.getContext());
                    return;
                } else if (phone.length() < 11) {
                    ToastHelper.showPhoneInvalid(v.getContext());
                    return;
                }
                // The password is checked only for emptiness here, with no length or character
                // rule.
                String pwd = pwdInput.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    ToastHelper.showPwdEmpty(v.getContext());
                    return;
                }
                // The keyboard is hidden before the agreement check, so it closes even when login
                // is then refused for a missing tick.
                KeyboardHelper.hideSoftInput(ActivityAccountLogin.this);
                if (!agreed) {
                    ToastHelper.show(getText(R.string.agree_first).toString());
                    return;
                }
                if (presenter != null) {
                    presenter.login(phone, pwd);
                }
            }
        });

        // 注册按钮
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays in the back stack, so returning from registration lands back
                // on the login form.
                ActivityAccountRegister.start(v.getContext());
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

        // 忘记密码
        forgotPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so backing out of the reset screen returns here.
                ActivityAccountFindPwd.start(v.getContext());
            }
        });

        // 短信登录
        smsLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen finishes after launching SMS login, so pressing back from there
                // does not return to the password form.
                ActivityAccountSmsLogin.start(v.getContext());
                finish();
            }
        });
    }

    /**
     * pwdVisible starts false, so the first tap switches to plain display with the open-eye icon
     * and sets the flag to true.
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
     * Only the icon and the flag change here; the login handler reads the flag when the button is
     * tapped.
     */
    private void toggleAgreement() {
        if (agreed) {
            agreeIcon.setImageResource(R.drawable.ic_agree_unchecked);
        } else {
            agreeIcon.setImageResource(R.drawable.ic_agree_checked);
        }
        agreed = !agreed;
    }

    private void setupStatusBar() {
        if (StatusBarHelper.isDarkFontSupported()) {
            StatusBarHelper.with(this).statusBarView(R.id.status__bar_view).darkFont(true).apply();
        } else {
            StatusBarHelper.with(this).statusBarView(R.id.status__bar_view).apply();
        }
    }

    /**
     * Every field used by initPresenter and bindListeners is filled here, so any ID missing from
     * the layout would make those later calls fail on null.
     */
    private void findViews() {
        forgotPwdText = findViewById(R.id.tv_forget_pwd);
        phoneInput = findViewById(R.id.input_login_phone);
        pwdInput = findViewById(R.id.input_login_pwd);
        loginButton = findViewById(R.id.button_login);
        registerButton = findViewById(R.id.button_btn_register);
        agreeRow = findViewById(R.id.layout_agree);
        agreementText = findViewById(R.id.tv_agreement);
        agreeIcon = findViewById(R.id.checkbox_user_agreement);
        pwdEyeIcon = findViewById(R.id.iv_pwd_eye);
        smsLoginText = findViewById(R.id.tv_sms_login);
    }

    @Override
    public void onDestroy() {
        // Besides dismissing the dialog and detaching the presenter, both references are set to
        // null, so later null checks treat them as gone.
        super.onDestroy();
        hideLoading();
        loadingDialog = null;
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void showLoading() {
        // Creates the dialog once and reuses it; the isShowing check prevents a second show while
        // it is already visible.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onLoginSuccess() {
        finish();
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
