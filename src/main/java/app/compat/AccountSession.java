package app.compat;

import com.zalsaren.yspmy.model.data.bean.AccountInfo;
import com.zalsaren.yspmy.model.data.bean.HInfo;
import com.zalsaren.yspmy.model.repository.reponse.BaseReponse;
import com.zalsaren.yspmy.model.repository.request.HRequestInfo;
import com.zalsaren.yspmy.yea.YAApp;

import java.util.concurrent.TimeUnit;

/**
 * The account side of LoginManager (login_type 1): the user signed in by phone with a password or
 * an SMS code.
 */
public class AccountSession {
    private AccountInfo accountInfo;
    private TaskHandle heartbeatTimer;
    private final UserApi userApi = new UserApi();

    /**
     * Keeps the account and stores login_type 1, so LoginManager reads this session from now on.
     */
    public synchronized void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        Prefs.putInt(YAApp.getAppContext(), "XX_NODE", "login_type", 1);
    }

    public boolean isLoggedIn() {
        return accountInfo != null;
    }

    public String getUserId() {
        return accountInfo == null ? "" : accountInfo.userId;
    }

    /**
     * The phone number the user signed in with.
     */
    public String getLoginUserId() {
        return accountInfo == null ? "" : accountInfo.phone;
    }

    /**
     * 2 while VIP time remains, 1 while only trial time remains, 0 otherwise.
     */
    public int getVipState() {
        if (accountInfo == null) return 0;
        if (accountInfo.vipResidueTime > 0) return 2;
        if (accountInfo.tryResidueTime > 0) return 1;
        return 0;
    }

    public long getVipResidueTime() {
        return accountInfo == null ? 0 : accountInfo.vipResidueTime;
    }

    public long getVipEndTime() {
        return accountInfo == null ? 0 : accountInfo.vipEndTime;
    }

    public boolean isFirstLogin() {
        return accountInfo != null && accountInfo.isFirst;
    }

    /**
     * The token this device's account login holds; null when logged out.
     */
    public String getDeviceLoginId() {
        return accountInfo == null ? null : accountInfo.token;
    }

    public void logout() {
        Prefs.putInt(YAApp.getAppContext(), "XX_NODE", "login_type", -1);
        accountInfo = null;
        if (heartbeatTimer != null) {
            heartbeatTimer.dispose();
            heartbeatTimer = null;
        }
    }

    /**
     * Re-checks the login at the server; the refreshed account on success, the server's message
     * on failure.
     */
    public void requireLogin(Callback callback) {
        if (accountInfo == null) {
            callback.deliver("还没有登录");
            return;
        }
        refresh(callback);
    }

    public void startHeartbeat(long intervalSeconds) {
        if (heartbeatTimer != null) {
            heartbeatTimer.dispose();
        }
        heartbeatTimer = Timers.timer(0, intervalSeconds, TimeUnit.SECONDS)
                .subscribe(new TickListener<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        refresh(null);
                    }
                });
    }

    private void refresh(final Callback callback) {
        final AccountInfo account = accountInfo;
        if (account == null) {
            return;
        }
        HRequestInfo request = new HRequestInfo();
        request.token = account.token;
        userApi.send(request, new ApiObserver<BaseReponse>() {
            @Override
            public void onSuccess(BaseReponse data) {
                HInfo hInfo = JsonParser.fromJson(JsonParser.toJson(data.data), HInfo.class);
                account.vipResidueTime = hInfo.a;
                account.tryResidueTime = hInfo.b;
                account.vipEndTime = hInfo.c;
                if (callback != null) {
                    callback.deliver(account);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (callback != null) {
                    callback.deliver(e.getMessage());
                }
            }
        });
    }
}
