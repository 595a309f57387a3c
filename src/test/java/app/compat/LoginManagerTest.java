/*
 * Drives the shared LoginManager against a local test server under Robolectric. With stored login
 * type 0, device login signs in, saves the token and starts a heartbeat that pulls VIP times and
 * broadcasts the VIP state; restarting and then cancelling the timers stops the broadcasts. The
 * getters are checked with no login, with a type but no user, and with an account login, and
 * logout resets the stored type to -1. Experience login fails for an unknown account and, once the
 * server has that account, updates the VIP fields.
 */
package app.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalsaren.yspmy.TestServer;
import com.zalsaren.yspmy.model.data.bean.AccountInfo;
import com.zalsaren.yspmy.model.data.bean.UInfo;
import com.zalsaren.yspmy.yea.YAApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.core.compat.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    @Rule
    public TestServer testServer = new TestServer();

    private final Context ctx = YAApp.getAppContext();
    private final LoginManager manager = UserManager.INSTANCE.getUserInfoControl();

    /** Keeps what a callback delivered: the info or the message. */
    static class Got<T> implements Callback<T> {
        /**
         * The value is null until a delivery, which is why the tests reset it before reusing a
         * Got.
         */
        Object value;

        public void deliver(T data) {
            value = data;
        }

        public void deliver(String msg) {
            value = msg;
        }
    }

    private static Object await(final Got<?> got) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return got.value != null;
            }
        });
        return got.value;
    }

    private int lastReport() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(VaReporter.ACTION_VA_RECEIVE, last.getAction());
        // The -9 default makes a broadcast without the state extra fail the state asserts.
        return last.getIntExtra(VaReporter.EXTRA_STATE, -9);
    }

    @Test
    public void fetchUserInfoSignsInAndPollsVip() throws Exception {
        Prefs.putInt(ctx, "XX_NODE", "login_type", 0);
        Got<UInfo> got = new Got<>();
        manager.fetchUserInfo(got);
        UInfo info = (UInfo) await(got);
        assertTrue(manager.isLoggedIn());
        assertEquals(info.userId, manager.getUserId());
        assertEquals(YAApp.getDeviceCode(), manager.getDeviceLoginId());
        assertTrue(Prefs.getString(ctx, "XX_D").contains(info.token));
        assertEquals(0, lastReport());

        // Gives the token 3600000 ms (one hour) of VIP left and the end time asserted below.
        testServer.server.setVip(info.token, 3600000, 0, 1900000000000L);
        // Advancing the main looper by 10 s lets the heartbeat timer fire and fetch the new VIP
        // values.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return manager.getVipResidueTime() == 3600000;
            }
        });
        assertEquals(1900000000000L, manager.getVipEndTime());
        // VIP time left is above zero, so the state is 2.
        assertEquals(2, manager.getVipState());
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(2, lastReport());

        // A second start replaces the running timers, so cancelling stops all reports.
        manager.startHeartbeat(120);
        manager.cancelTimers();
        int reports = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        // An unchanged broadcast count after 30 s shows that no timer survived the cancel.
        assertEquals(reports, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void gettersRequireLoginAndLogoutByLoginType() throws Exception {
        assertFalse(manager.isLoggedIn());
        assertNull(manager.getDeviceLoginId());
        Got<Object> got = new Got<>();
        manager.requireLogin(got);
        // With no login type stored, requireLogin answers with its not-logged-in message.
        assertEquals("还没有登录", got.value);

        Prefs.putInt(ctx, "XX_NODE", "login_type", 0);
        assertFalse(manager.isLoggedIn());
        assertEquals("", manager.getUserId());
        manager.requireLogin(got);
        // A login type alone is not a login: with no user fetched, requireLogin reports the
        // missing token instead.
        assertEquals("token为null", got.value);
        Prefs.putString(ctx, "device_login_id", "d1");
        manager.logout();
        // Reading with default 0 proves that logout wrote -1 rather than removing the key.
        assertEquals(-1, Prefs.getInt(ctx, "XX_NODE", "login_type", 0));
        assertEquals("", Prefs.getString(ctx, "device_login_id"));

        AccountInfo account = new AccountInfo();
        account.userId = "7";
        account.phone = "13800138000";
        account.tryResidueTime = 5;
        manager.setAccountInfo(account);
        assertTrue(manager.isLoggedIn());
        assertEquals("13800138000", manager.getLoginUserId());
        assertEquals("7", manager.getUserId());
        // Only trial time is left (5), so the state is 1.
        assertEquals(1, manager.getVipState());
        // Changing the object after setAccountInfo changes the state to 2, so the manager reads
        // this same instance.
        account.vipResidueTime = 5;
        assertEquals(2, manager.getVipState());
        manager.logout();
        assertFalse(manager.isLoggedIn());
        assertEquals(-1, Prefs.getInt(ctx, "XX_NODE", "login_type", 0));
    }

    @Test
    public void experienceLoginUpdatesTheDeviceLoginsVip() throws Exception {
        Got<UInfo> got = new Got<>();
        manager.experienceLogin("e1", got);
        assertEquals("体验账号不存在", await(got));

        // Stored type -1: the info still arrives, but no heartbeat starts to overwrite VIP fields.
        got.value = null;
        manager.fetchUserInfo(got);
        await(got);
        // No broadcast at all confirms that no heartbeat started under type -1.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        Prefs.putInt(ctx, "XX_NODE", "login_type", 0);
        got.value = null;
        manager.experienceLogin("e1", got);
        assertEquals("体验账号不存在", await(got));

        testServer.server.addExperienceAccount("e1", 7200000, 0, 1800000000000L);
        got.value = null;
        manager.experienceLogin("e1", got);
        await(got);
        // The device login's VIP fields now hold the account's 7200000 ms (two hours) and its end
        // time.
        assertEquals(7200000, manager.getVipResidueTime());
        assertEquals(1800000000000L, manager.getVipEndTime());
    }
}
