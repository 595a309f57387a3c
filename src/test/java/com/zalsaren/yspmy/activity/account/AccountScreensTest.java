/*
 * Robolectric tests drive the account screens (register, password login, SMS login, password
 * reset, password change and the agreement links) by typing into their fields, clicking their
 * buttons and reading the toast, dialog or started activity that follows. Accounts and SMS codes
 * come from the server held by the TestServer rule; `register` and `smsSignUp` write to it
 * directly, and tests read codes back or stop it. Login state is read from the
 * `UserManager.INSTANCE` singleton. A test must create the server-side account before it drives a
 * screen that needs one.
 */
package com.zalsaren.yspmy.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nsspmy.my.R;
import com.zalsaren.yspmy.TestServer;
import com.zalsaren.yspmy.activity.YeWebActivity;
import com.zalsaren.yspmy.model.data.WebInfo;
import com.zalsaren.yspmy.model.repository.request.RegisterRequestInfo;
import com.zalsaren.yspmy.model.repository.request.SmsCodeRequestInfo;
import com.zalsaren.yspmy.model.repository.request.SmsLoginRequestInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import app.compat.LoadingDialog;
import app.compat.LoginManager;
import app.core.compat.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private static final String PHONE = "13800138000";

    /**
     * JUnit builds a new test object for each test method, so each test gets its own TestServer
     * rule.
     */
    @Rule
    public TestServer testServer = new TestServer();

    /**
     * `setup()` takes the activity through create, start and resume and makes it visible, so its
     * views can be found and clicked right away.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * The id must name an EditText on the activity's layout; any other view fails the cast.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * `performClick` runs the view's click listener at once on the test thread.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks and waits until a new toast shows. */
    private static String toastAfterClick(final Activity activity, int id) throws Exception {
        // The toast list is cleared first, so a toast left from an earlier click cannot end the
        // wait below at once.
        ShadowToast.reset();
        click(activity, id);
        // A successful action may close the screen, so the wait also ends when the activity is
        // finishing.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null || activity.isFinishing();
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitFinished(final Activity activity) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * The account is created through the server directly, so login tests start with it already
     * registered without driving the register screen.
     */
    private static void register(String phone, String password) throws Exception {
        RegisterRequestInfo request = new RegisterRequestInfo();
        request.phone = phone;
        request.password = password;
        TestServer.send(request);
    }

    /** Signs up by SMS login, so the account has no password. */
    private void smsSignUp(String phone) throws Exception {
        // The code must be requested first; until then `smsSentTo` has no code to return for the
        // phone.
        SmsCodeRequestInfo codeRequest = new SmsCodeRequestInfo();
        codeRequest.phone = phone;
        TestServer.send(codeRequest);
        SmsLoginRequestInfo login = new SmsLoginRequestInfo();
        login.phone = phone;
        login.code = testServer.server.smsSentTo(phone);
        TestServer.send(login);
    }

    /**
     * The password-reset screen uses the same three field ids, so it also uses this helper.
     */
    private static void fillRegister(Activity activity, String phone, String pwd, String confirm) {
        type(activity, R.id.input_phone, phone);
        type(activity, R.id.input_pwd, pwd);
        type(activity, R.id.input_confirm_pwd, confirm);
    }

    /**
     * Each click below fixes one field more than the last, so each toast shows the next check in
     * order: network, empty phone, phone "12345678901", a five-character password ("abc12"),
     * unequal passwords, and then the agreement.
     */
    @Test
    public void registerChecksFieldsThenRegistersOnce() throws Exception {
        ActivityAccountRegister activity = open(ActivityAccountRegister.class);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the first click stop at the network check.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("网络不可用，请检查网络设置", toastAfterClick(activity, R.id.button_btn_register));
        // A connected Wi-Fi network is restored, so later clicks get past the network check to the
        // field checks.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("请输入手机号", toastAfterClick(activity, R.id.button_btn_register));
        fillRegister(activity, "12345678901", "abc123", "abc123");
        assertEquals(activity.getString(2131558817), toastAfterClick(activity, R.id.button_btn_register));
        fillRegister(activity, PHONE, "abc12", "abc12");
        assertEquals(activity.getString(2131558819), toastAfterClick(activity, R.id.button_btn_register));
        fillRegister(activity, PHONE, "abc123", "abc124");
        assertEquals(activity.getString(2131558878), toastAfterClick(activity, R.id.button_btn_register));
        fillRegister(activity, PHONE, "abc123", "abc123");
        assertEquals(activity.getString(2131559128), toastAfterClick(activity, R.id.button_btn_register));

        click(activity, R.id.layout_agree);
        // The first complete click registers PHONE on the server.
        assertEquals(activity.getString(2131558820), toastAfterClick(activity, R.id.button_btn_register));
        // Repeating the click with the same fields is refused because PHONE already exists, so the
        // account is registered only once.
        assertEquals("该手机号已注册", toastAfterClick(activity, R.id.button_btn_register));

        // Closed while the registration is pending: the loading dialog goes with the screen.
        ActivityController<ActivityAccountRegister> closed = Robolectric.buildActivity(ActivityAccountRegister.class).setup();
        fillRegister(closed.get(), "13700137000", "abc123", "abc123");
        click(closed.get(), R.id.layout_agree);
        click(closed.get(), R.id.button_btn_register);
        // The loading dialog is showing straight after the click, while the registration request
        // has not yet answered.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        closed.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passwordLoginSignsInAndCloses() throws Exception {
        register(PHONE, "abc123");
        ActivityAccountLogin activity = open(ActivityAccountLogin.class);
        // The entry to SMS login is visible on the password login screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sms_login).getVisibility());
        type(activity, R.id.input_login_phone, PHONE);
        type(activity, R.id.input_login_pwd, "wrong1");
        assertEquals(activity.getString(2131559128), toastAfterClick(activity, R.id.button_login));
        click(activity, R.id.layout_agree);
        assertEquals("密码错误", toastAfterClick(activity, R.id.button_login));
        smsSignUp("13900139000");
        type(activity, R.id.input_login_phone, "13900139000");
        // The password field still holds "wrong1". The account created by `smsSignUp` has no
        // password, so the login is refused in the same way.
        assertEquals("密码错误", toastAfterClick(activity, R.id.button_login));
        // Neither refused attempt leaves a user logged in.
        assertFalse(UserManager.INSTANCE.getUserInfoControl().isLoggedIn());

        type(activity, R.id.input_login_phone, PHONE);
        type(activity, R.id.input_login_pwd, "abc123");
        click(activity, R.id.button_login);
        // The loading dialog is showing while the login request is pending.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
        waitFinished(activity);
        // The dialog is no longer showing once the screen has finished after the successful login.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        LoginManager loginManager = UserManager.INSTANCE.getUserInfoControl();
        assertTrue(loginManager.isLoggedIn());
        assertEquals(PHONE, loginManager.getLoginUserId());
        // No VIP time was set for this new account, so the VIP state is expected to be 0.
        assertEquals(0, loginManager.getVipState());
    }

    @Test
    public void smsLoginWithTheServersCode() throws Exception {
        ActivityAccountSmsLogin activity = open(ActivityAccountSmsLogin.class);
        type(activity, R.id.edit_phone, PHONE);
        assertEquals("验证码已发送", toastAfterClick(activity, R.id.tv_sms_code));
        // After the code is sent, the code button shows a 60-second countdown in place of its
        // label.
        assertEquals("60秒", ((TextView) activity.findViewById(R.id.tv_sms_code)).getText().toString());
        click(activity, R.id.ll_agree);
        // "x" cannot match the server's code, so the login is refused.
        type(activity, R.id.edit_code, "x");
        assertEquals("验证码错误", toastAfterClick(activity, R.id.btn_main_login));

        // The code is read back from the server, as the phone would receive it.
        type(activity, R.id.edit_code, testServer.server.smsSentTo(PHONE));
        click(activity, R.id.btn_main_login);
        waitFinished(activity);
        assertEquals(PHONE, UserManager.INSTANCE.getUserInfoControl().getLoginUserId());
        assertTrue(UserManager.INSTANCE.getUserInfoControl().isLoggedIn());
    }

    @Test
    public void resetPasswordByPhone() throws Exception {
        ActivityAccountFindPwd activity = open(ActivityAccountFindPwd.class);
        fillRegister(activity, PHONE, "new123", "new123");
        // The reset is refused while PHONE is not yet registered.
        assertEquals("该手机号未注册", toastAfterClick(activity, R.id.button_forget));
        register(PHONE, "abc123");
        assertEquals(activity.getString(2131559125), toastAfterClick(activity, R.id.button_forget));
        // A successful reset shows its toast and closes the screen.
        assertTrue(activity.isFinishing());
        // With the server stopped, the request on a freshly opened screen fails, and the network
        // error toast is shown.
        testServer.server.stop();
        activity = open(ActivityAccountFindPwd.class);
        fillRegister(activity, PHONE, "new123", "new123");
        assertEquals("网络异常，请稍后再试", toastAfterClick(activity, R.id.button_forget));
    }

    @Test
    public void changePasswordOfTheLoggedInAccount() throws Exception {
        // The change-password screen acts on the logged-in account, so the test first logs in
        // through the login screen and waits for it to close.
        register(PHONE, "abc123");
        ActivityAccountLogin login = open(ActivityAccountLogin.class);
        type(login, R.id.input_login_phone, PHONE);
        type(login, R.id.input_login_pwd, "abc123");
        click(login, R.id.layout_agree);
        click(login, R.id.button_login);
        waitFinished(login);

        ActivityAccountUpdatePwd activity = open(ActivityAccountUpdatePwd.class);
        click(activity, R.id.iv_toggle_old_pwd);
        // The toggle swaps the old-password field to `HideReturnsTransformationMethod`, which
        // shows the characters in plain text.
        assertTrue(((EditText) activity.findViewById(R.id.edit_old_pwd)).getTransformationMethod()
                instanceof HideReturnsTransformationMethod);
        type(activity, R.id.edit_new_pwd, "new123");
        type(activity, R.id.edit_confirm_pwd, "new123");
        type(activity, R.id.edit_old_pwd, "bad123");
        assertEquals("原密码错误", toastAfterClick(activity, R.id.btn_submit_upwd));
        type(activity, R.id.edit_old_pwd, "abc123");
        assertEquals(activity.getString(2131559141), toastAfterClick(activity, R.id.btn_submit_upwd));
        // After a successful change, the next activity started is the login screen.
        assertEquals(ActivityAccountLogin.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        for (Activity activity : new Activity[]{open(ActivityAccountLogin.class),
                open(ActivityAccountRegister.class), open(ActivityAccountSmsLogin.class)}) {
            // The SMS login screen puts its agreement text under a different id from the other two
            // screens.
            int textId = activity instanceof ActivityAccountSmsLogin ? R.id.tv_agree_agreement : R.id.tv_agreement;
            TextView text = activity.findViewById(textId);
            ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
            // The agreement text carries two clickable spans; the second is the one clicked and
            // checked below.
            assertEquals(2, links.length);
            links[1].onClick(text);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(YeWebActivity.class.getName(), intent.getComponent().getClassName());
            // The web page's title and URL travel in the intent as a serialized `WebInfo` under
            // "extra.web_info".
            WebInfo info = (WebInfo) intent.getSerializableExtra("extra.web_info");
            assertEquals("隐私政策", info.title);
            // The web activity is built from that same intent, to check that it shows the title
            // and loads the URL it was given.
            YeWebActivity web = Robolectric.buildActivity(YeWebActivity.class, intent).setup().get();
            assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(info.url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }
}
