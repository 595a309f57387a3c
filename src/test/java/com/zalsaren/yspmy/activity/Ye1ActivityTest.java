/*
 * Runs the logged-out and logged-in flows of the main account screen against an in-process server.
 * The TestServer rule starts that server for each test and resets login state. Helpers click views
 * by id, click inside the newest dialog and then drain the main looper, and read started intents
 * off the activity. deviceLogin() reaches the logged-in state without the UI. It stores login type
 * 0 and waits until fetching user info returns a user. In the XX_NODE preferences, login type is 0
 * after choosing phone login, 1 after choosing account login, and -1 after logout.
 */
package com.zalsaren.yspmy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nsspmy.my.R;
import com.zalsaren.yspmy.TestServer;
import com.zalsaren.yspmy.activity.account.ActivityAccountLogin;
import com.zalsaren.yspmy.dialog.DialogLoginActivity;
import com.zalsaren.yspmy.model.data.WebInfo;
import com.zalsaren.yspmy.model.data.bean.AccountInfo;
import com.zalsaren.yspmy.model.data.bean.UInfo;
import com.zalsaren.yspmy.model.repository.request.LoginRequestInfo;
import com.zalsaren.yspmy.model.repository.request.RegisterRequestInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.compat.Callback;
import app.compat.JsonParser;
import app.compat.LoginTypeDialog;
import app.compat.Prefs;
import app.core.compat.ConfirmDialog;
import app.core.compat.OverlayTipDialog;
import app.core.compat.PermissionTipDialog;
import app.core.compat.ShareDialog;
import app.core.compat.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Ye1ActivityTest {
    /**
     * The rule starts the server before each test, then cancels user-info timers and stops the
     * server afterwards.
     */
    @Rule
    public TestServer testServer = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private static Ye1Activity open() {
        return Robolectric.buildActivity(Ye1Activity.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Idling afterwards lets work the click posted to the main thread run before the test checks
     * results.
     */
    private static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Started intents come from this activity's shadow, so only starts made through this activity
     * are seen.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * fetchUserInfo calls back with the user once the server answers. The string overload does
     * nothing, so a failure shows up only as a waitFor timeout.
     */
    private UInfo deviceLogin() throws Exception {
        Prefs.putInt(app, "XX_NODE", "login_type", 0);
        final UInfo[] info = new UInfo[1];
        UserManager.INSTANCE.getUserInfoControl().fetchUserInfo(new Callback<UInfo>() {
            public void deliver(UInfo data) { info[0] = data; }
            public void deliver(String msg) { }
        });
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return info[0] != null; }
        });
        return info[0];
    }

    @Test
    public void phoneLoginFromTheLoginButtonShowsTheLoggedInState() throws Exception {
        // The controller is kept so the screen can be stopped while the login screen runs, then
        // restarted to reload its state.
        ActivityController<Ye1Activity> controller = Robolectric.buildActivity(Ye1Activity.class).setup();
        Ye1Activity activity = controller.get();
        click(activity, R.id.login_btn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginTypeDialog);
        clickDialog(R.id.phone_login_button);
        assertEquals(0, Prefs.getInt(app, "XX_NODE", "login_type", -1));
        Intent intent = nextStarted(activity);
        controller.pause().stop();

        // DialogLoginActivity is built from the intent the main screen started, and finishes
        // itself once the server login succeeds.
        final DialogLoginActivity login = Robolectric.buildActivity(DialogLoginActivity.class, intent).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return login.isFinishing(); }
        });
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Restarting and resuming shows the main screen picks up the login on returning: login
        // button hidden, logout row shown, and the user id as the name.
        controller.restart().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logout_ll).getVisibility());
        assertEquals(UserManager.INSTANCE.getUserInfoControl().getLoginUserId(), text(activity, R.id.user_name_tv));
    }

    @Test
    public void accountLoginChoiceOpensPasswordLogin() {
        Ye1Activity activity = open();
        click(activity, R.id.login_btn);
        clickDialog(R.id.account_login_button);
        assertEquals(1, Prefs.getInt(app, "XX_NODE", "login_type", -1));
        assertEquals(ActivityAccountLogin.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void vipLineFollowsTheServerEveryTenSeconds() throws Exception {
        UInfo info = deviceLogin();
        Ye1Activity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.vip_coontent_tv).getVisibility());
        // The server is given VIP data for this token; the screen learns of it only through its
        // periodic refresh.
        testServer.server.setVip(info.token, 3600000, 0, 1767225600000L);
        // Ten seconds of looper time fires the refresh, whose request finishes on another thread.
        // waitFor polls until the remaining VIP time is positive, and a second ten-second step
        // lets the screen redraw the VIP line from it.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return UserManager.INSTANCE.getUserInfoControl().getVipResidueTime() > 0; }
        });
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_coontent_tv).getVisibility());
        assertTrue(text(activity, R.id.vip_coontent_tv).startsWith("VIP：2026-01-01"));
    }

    @Test
    public void switchAccountLogsOutADeviceLoginAfterTwoSeconds() throws Exception {
        deviceLogin();
        Ye1Activity activity = open();
        // For a device login, the switch-account row logs out after a two-second delay. The login
        // button shows again and the login type becomes -1.
        click(activity, R.id.logout_ll);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_btn).getVisibility());
        assertEquals(-1, Prefs.getInt(app, "XX_NODE", "login_type", 0));
    }

    @Test
    public void switchAccountRechecksAnAccountLogin() throws Exception {
        Prefs.putInt(app, "XX_NODE", "login_type", 1);
        // With type 1 but no account info, the row toasts that nobody is logged in, and no dialog
        // stays open.
        click(open(), R.id.logout_ll);
        assertEquals("还没有登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An account is registered and logged in straight through the server. The login answer's
        // data becomes AccountInfo by a JSON round trip.
        RegisterRequestInfo register = new RegisterRequestInfo();
        register.phone = "13800138000";
        register.password = "abc123";
        TestServer.send(register);
        LoginRequestInfo login = new LoginRequestInfo();
        login.phone = register.phone;
        login.password = register.password;
        UserManager.INSTANCE.getUserInfoControl().setAccountInfo(JsonParser.fromJson(
                JsonParser.toJson(TestServer.send(login).data), AccountInfo.class));
        Ye1Activity activity = open();
        assertEquals("13800138000", text(activity, R.id.user_name_tv));
        // Now the row shows a dialog while it rechecks the account with the server; once the
        // dialog closes, the user is still logged in.
        click(activity, R.id.logout_ll);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return !ShadowDialog.getLatestDialog().isShowing(); }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logout_ll).getVisibility());
    }

    @Test
    public void copyRowCopiesTheAccountIdOnlyWhenLoggedIn() throws Exception {
        // The XX_C flag is set first, yet with no login the copy row still only shows an error
        // toast.
        Prefs.putBoolean(app, "XX_NODE", "XX_C", true);
        click(open(), R.id.copy_ll);
        assertEquals("登录异常，请稍等", ShadowToast.getTextOfLatestToast());

        UInfo info = deviceLogin();
        Ye1Activity activity = open();
        assertEquals(info.userId, text(activity, R.id.user_name_tv));
        // Once logged in, the copy row puts the user id on the clipboard, and the group row then
        // replaces it with a fixed group number.
        click(activity, R.id.copy_ll);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(info.userId, cm.getPrimaryClip().getItemAt(0).getText().toString());
        click(activity, R.id.group_ll);
        assertEquals("123456789", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pageRowsOpenTheirPages() {
        Ye1Activity activity = open();
        // rows and titles are parallel arrays. Each row must open YeWebActivity with the matching
        // title in its WebInfo extra, and two pairs of rows open the same two pages.
        int[] rows = {R.id.faq_ll, R.id.help_ll, R.id.agreement_rl, R.id.privacy_rl, R.id.agreement_text, R.id.privacy_text};
        String[] titles = {"常见问题", "消息通知设置教程", "软件服务协议", "隐私政策", "软件服务协议", "隐私政策"};
        for (int i = 0; i < rows.length; i++) {
            click(activity, rows[i]);
            Intent intent = nextStarted(activity);
            assertEquals(YeWebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], ((WebInfo) intent.getSerializableExtra("extra.web_info")).title);
        }
    }

    @Test
    public void clearCacheEmptiesWeChatsCacheAfterConfirming() throws Exception {
        // One file goes into a nested cache folder, so the test can check that the folder is empty
        // after clearing.
        File cache = new File(app.getCacheDir(), "com.tencent.mm/img");
        assertTrue(cache.mkdirs() && new File(cache, "a.jpg").createNewFile());
        Ye1Activity activity = open();
        click(activity, R.id.clearcache_ll);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // Cancel leaves the file in place. Confirm clears it in the background, so the test waits
        // for the success toast before checking.
        clickDialog(R.id.btn_dialog_cancel);
        assertTrue(cache.exists());
        click(activity, R.id.clearcache_ll);
        clickDialog(R.id.btn_dialog_confirm);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() { return "清除成功".equals(ShadowToast.getTextOfLatestToast()); }
        });
        // The top folder itself remains but holds no entries.
        assertEquals(0, new File(app.getCacheDir(), "com.tencent.mm").list().length);
    }

    @Test
    public void systemSettingRows() {
        ActivityController<Ye1Activity> controller = Robolectric.buildActivity(Ye1Activity.class).setup();
        Ye1Activity activity = controller.get();
        ImageView batteryIcon = activity.findViewById(R.id.battery_iv);
        // Without overlay permission, the row first shows a tip dialog whose confirm opens this
        // app's overlay settings; once overlays are allowed, the row opens the same settings
        // directly.
        click(activity, R.id.overlay_ll);
        assertTrue(ShadowDialog.getLatestDialog() instanceof OverlayTipDialog);
        clickDialog(R.id.btn_dialog_confirm);
        Intent overlay = nextStarted(activity);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.nsspmy.my", overlay.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        click(activity, R.id.overlay_ll);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted(activity).getAction());

        // The notification row opens this app's notification settings, naming the package in the
        // extra.
        click(activity, R.id.toggle_ll);
        Intent notifications = nextStarted(activity);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals("com.nsspmy.my", notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        click(activity, R.id.battery_ll);
        // The first battery click, before any exemption, requests exemption from battery
        // optimisation.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, nextStarted(activity).getAction());
        // The battery icon is set on resume from PowerManager's exemption state, so each change
        // needs a pause and resume; the two ids are the icons for the two states.
        controller.pause().resume();
        assertEquals(2131165955, shadowOf(batteryIcon.getDrawable()).getCreatedFromResId());
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations("com.nsspmy.my", true);
        controller.pause().resume();
        assertEquals(2131165954, shadowOf(batteryIcon.getDrawable()).getCreatedFromResId());
        // Once the app is exempt and a settings activity resolves the list intent, the row opens
        // the optimisation list instead.
        Intent list = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new android.content.pm.ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "BatterySettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(list, settings);
        click(activity, R.id.battery_ll);
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, nextStarted(activity).getAction());
    }

    @Test
    public void permissionRowAsksForThePhonePermission() {
        Ye1Activity activity = open();
        click(activity, R.id.permission_ll);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionTipDialog);
        // Cancelling the tip dialog shows the incomplete-permission toast and requests nothing.
        clickDialog(R.id.btn_dialog_cancel);
        assertEquals("应用权限不完整，无法使用完整功能", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.permission_ll);
        // Confirm requests READ_PHONE_STATE. The result, fed back with request code 2001, records
        // the XX_C grant flag and shows a success toast.
        clickDialog(R.id.btn_dialog_confirm);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(2001, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("授权成功，你重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(Prefs.getBoolean(app, "XX_NODE", "XX_C", false));

        // With the grant recorded, the row only toasts that permission is already granted.
        click(activity, R.id.permission_ll);
        assertEquals("您已授权成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndCancelRows() {
        Ye1Activity activity = open();
        click(activity, R.id.share_ll);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Confirming the share dialog opens a chooser that wraps a send intent carrying the
        // recommendation text.
        clickDialog(R.id.btn_dialog_confirm);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我在用应用分身，推荐给你！", send.getStringExtra(Intent.EXTRA_TEXT));

        // The cancel-account row shows a toast asking the user to contact support before
        // cancelling.
        click(activity, R.id.cance_ll);
        assertEquals("请联系客服核实后再注销。", ShadowToast.getTextOfLatestToast());
    }
}
