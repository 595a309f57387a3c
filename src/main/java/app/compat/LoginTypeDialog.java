/*
 * Shows a non-cancelable dialog that offers two login routes and a close button. onCreate removes
 * the title, sizes the window to its content, then inflates the layout and wires the three click
 * handlers. Each login choice stores its type both in ApiPaths.loginType and in preferences, 1 for
 * account and 0 for phone, then starts the matching screen and dismisses. Phone login can be
 * refused by a permission and stored-flag check.
 */
package app.compat;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nsspmy.my.R;
import com.zalsaren.yspmy.activity.account.ActivityAccountLogin;
import com.zalsaren.yspmy.dialog.DialogLoginActivity;
import com.zalsaren.yspmy.yea.YAApp;

public class LoginTypeDialog extends Dialog {

    private ImageView closeView;
    private TextView phoneLoginButton;
    private TextView accountLoginButton;

    public LoginTypeDialog(Context context) {
        super(context, R.style.LoginTypeDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog, so it closes only through the
        // close view or a successful login choice.
        setCancelable(false);
        // Must come before setupViews, because requesting a window feature after setContentView
        // raises an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupWindow();
        setupViews();
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // The decor padding is cleared and both sizes are set to wrap content, so the window
            // takes the size of the inflated layout. Nothing is changed if the dialog has no
            // window.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    private void setupViews() {
        setContentView(R.layout.ya_dialog_select_login_type);

        accountLoginButton = findViewById(R.id.account_login_button);
        accountLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static field and the persisted login_type value are kept equal, so in-memory
                // code and a later restart see the same choice.
                ApiPaths.loginType = 1;
                Prefs.putInt(YAApp.getInstance(), "XX_NODE", "login_type", 1);
                ActivityAccountLogin.start(getContext());
                dismiss();
            }
        });
        phoneLoginButton = findViewById(R.id.phone_login_button);
        phoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the phone-state permission, login is blocked until authorization has been stored
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                        && Prefs.getInt(YAApp.getInstance(), "XX_NODE", "XX_C_I", 0) == -1) {
                    // The dialog stays open because this branch returns before dismiss. Both
                    // conditions must hold: for example, with the permission denied but XX_C_I
                    // absent, the default 0 is not -1, so login continues.
                    ToastHelper.show(YAApp.getInstance(), "\u8bf7\u524d\u5f80\u3010\u6211\u7684-\u767b\u5f55\u5b8c\u6574\u6388\u6743\u3011\u8fdb\u884c\u6388\u6743\u540e\u518d\u767b\u5f55");
                    return;
                }
                // 0 marks phone login and matches the argument passed to DialogLoginActivity.start
                // below.
                ApiPaths.loginType = 0;
                Prefs.putInt(YAApp.getInstance(), "XX_NODE", "login_type", 0);
                DialogLoginActivity.start(getContext(), 0);
                dismiss();
            }
        });
        closeView = findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
