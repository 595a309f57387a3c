/*
 * Runs the SMS-code login screen. It reads a phone number and a code, checks connectivity, input
 * and agreement consent locally, and hands valid input to an SmsLoginPresenter. The presenter
 * calls back through the SmsLoginContract.View methods at the bottom to show or hide a loading
 * dialog, show messages, or finish on success. onCreate must find the views before it builds the
 * presenter and attaches listeners, because setupAgreementLinks and every listener read the view
 * fields. The send-code click and the timer callbacks share canSend and countDownTimer, and
 * onDestroy cancels the timer and detaches the presenter.
 */
package com.zalsaren.yspmy.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import app.compat.SmsLoginContract;
import app.compat.SmsLoginPresenter;
import app.compat.StatusBarHelper;
import app.compat.ToastHelper;

public class ActivityAccountSmsLogin extends YeBaseActivity implements SmsLoginContract.View {

    private LoadingDialog loadingDialog;
    private SmsLoginContract.Presenter presenter;

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView tvSendCode;
    private Button loginButton;
    private LinearLayout agreeRow;
    private TextView agreementText;
    private ImageView agreeIcon;

    /**
     * Starts false, so login is refused until the user taps the agreement row once; only
     * toggleAgreement changes it.
     */
    private boolean agreed = false;
    /**
     * Cleared when a code is requested and set again only in the timer's onFinish, so repeat taps
     * within the 60-second window do nothing.
     */
    private boolean canSend = true;
    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;

    public static void start(Context context) {
        Intent starter = new Intent(context, ActivityAccountSmsLogin.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_sms_login);
        setupImmersiveBar();
        findViews();
        initPresenter();
        bindClickListeners();
    }

    private void bindClickListeners() {
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this guard, each tap during a countdown would start another timer
                // writing to the same label.
                if (!canSend) return;
                if (!NetworkUtils.isConnected()) {
                    ToastHelper.showNetworkError(v.getContext());
                    return;
                }
                String phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastHelper.showPhoneEmpty(v.getContext());
                    return;
                }
                // The presenter is null only after onDestroy, so the call is skipped rather than
                // made on a detached presenter.
                if (presenter != null) {
                    presenter.sendCode(phone);
                }
                // The countdown starts locally as soon as the request is handed off, whatever
                // result the presenter later reports.
                tvSendCode.setBackgroundResource(R.color.code_counting);
                canSend = false;
                // Runs 60000 ms with a tick every 1000 ms. onTick shows whole seconds by integer
                // division, so 59400 ms left shows 59.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUnTilFinished) {
                        tvSendCode.setText(millisUnTilFinished / 1000 + "秒");
                    }

                    @Override
                    public void onFinish() {
                        canSend = true;
                        tvSendCode.setBackgroundResource(R.drawable.bg_send_code);
                        tvSendCode.setText("验证码");
                    }
                };
                countDownTimer.start();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isConnected()) {
                    ToastHelper.showNetworkError(v.getContext());
                    return;
                }
                String phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastHelper.showPhoneEmpty(v.getContext());
                    return;
                }
                // Only a lower bound is checked: a 10-character entry is rejected, while 11 or
                // more characters pass.
                if (phone.length() < 11) {
                    ToastHelper.showPhoneInvalid(v.getContext());
                    return;
                }
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastHelper.showCodeEmpty(v.getContext());
                    return;
                }
                // The keyboard is hidden before the consent check, so it closes both when the
                // agreement toast appears and when login goes ahead.
                KeyboardHelper.hideSoftInput(ActivityAccountSmsLogin.this);
                if (!agreed) {
                    ToastHelper.show(getText(R.string.agree_first).toString());
                    return;
                }

                if (presenter != null) {
                    presenter.login(phone, code);
                }
            }
        });
        agreeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgreement();
            }
        });
    }

    /**
     * Flips the agreement flag. The icon is chosen from the value before the flip, so each branch
     * sets the image for the new state.
     */
    private void toggleAgreement() {
        if (agreed) {
            agreeIcon.setImageResource(R.drawable.ic_agree_unchecked);
        } else {
            agreeIcon.setImageResource(R.drawable.ic_agree_checked);
        }
        agreed = !agreed;
    }

    private void initPresenter() {
        presenter = new SmsLoginPresenter(this);
        presenter.start();
        setupAgreementLinks();
    }


    // Makes the two four-character agreement titles in the notice clickable
    private void setupAgreementLinks() {
        String text = agreementText.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(text);
        // The first span starts at the first occurrence of its character and the second at the
        // last occurrence of its own. Each span covers four characters from there, so the notice
        // text must contain both characters with at least three more after each.
        int userStart = text.indexOf("用");
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                YeWebActivity.start(ActivityAccountSmsLogin.this,
                        new WebInfo("http://203.0.113.10:8088/mxya/wmspmy_yhxy.html", "软件服务协议"));
            }

            // Recolours the span with the link colour and removes the default underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.link));
                ds.setUnderlineText(false);
            }
        }, userStart, userStart + 4, 0);
        int privacyStart = text.lastIndexOf("隐");
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                YeWebActivity.start(ActivityAccountSmsLogin.this,
                        new WebInfo("http://203.0.113.10:8088/mxya/wmspmy_ysxy.html", "隐私政策"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.link));
                ds.setUnderlineText(false);
            }
        }, privacyStart, privacyStart + 4, 0);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(style, TextView.BufferType.SPANNABLE);
    }

    private void findViews() {
        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        tvSendCode = findViewById(R.id.tv_sms_code);
        loginButton = findViewById(R.id.btn_main_login);
        agreeRow = findViewById(R.id.ll_agree);
        agreementText = findViewById(R.id.tv_agree_agreement);
        agreeIcon = findViewById(R.id.iv_agree_icon);
    }


    private void setupImmersiveBar() {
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching this screen's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Dismisses any open dialog before its reference is dropped.
        hideLoading();
        loadingDialog = null;
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused. The isShowing check keeps repeated calls
        // from showing it twice.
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
    public void showToast(String msg) {
        ToastHelper.showMessage(msg);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }
}
