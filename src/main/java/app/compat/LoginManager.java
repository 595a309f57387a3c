/*
 * Tracks whether the app is signed in by device (type 0) or at user level (type 1), re-reading the
 * stored type before each decision and passing type 1 work to AccountSession. For type 0,
 * fetchUserInfo sends the device code and keeps the returned profile in memory and as JSON under
 * XX_D. Loading that profile starts two timers through startHeartbeat: one refreshes VIP fields
 * from the server using the profile token, the other reports a VIP state code. Type 0 getters read
 * the in-memory profile, so until a fetch completes they fall back to empty, zero or false. logout
 * resets the stored type and device id, drops the profile and stops the timers.
 */
package app.compat;

import android.text.TextUtils;
import android.util.Log;

import com.zalsaren.yspmy.model.data.bean.AccountInfo;
import com.zalsaren.yspmy.model.data.bean.HInfo;
import com.zalsaren.yspmy.model.data.bean.UInfo;
import com.zalsaren.yspmy.model.repository.reponse.BaseReponse;
import com.zalsaren.yspmy.model.repository.request.ExperienceLoginRequestInfo;
import com.zalsaren.yspmy.model.repository.request.HRequestInfo;
import com.zalsaren.yspmy.model.repository.request.UserRequestInfo;
import com.zalsaren.yspmy.yea.YAApp;

import app.core.compat.DoneCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Centralized login state manager.
 */
public class LoginManager {

    private int loginType = -1;   // -1 not logged in, 0 device login, 1 user login

    /**
     * Device-login profile. It is assigned only when a fetch completes and is cleared by logout.
     * While it is null, type 0 getters fall through to their empty, zero or false answers.
     */
    private UInfo userInfo;
    private UserApi userRepository; // Created lazily
    private TaskHandle heartbeatTimer;   // Heartbeat timer
    private TaskHandle receiveTimer;     // Receive timer, every 10s
    /**
     * Holds the stored device id once a non-empty value has been read.
     */
    private String deviceLoginId;
    private AccountSession accountSession = new AccountSession(); // Nested object for user level login

    /**
     * Read login type from XX_NODE and update cache.
     */
    private int readLoginType() {
        // A missing key yields -1, so a fresh install counts as not logged in. The value is
        // mirrored into ApiPaths.loginTypeCache as well as the field.
        loginType = Prefs.getInt(
                YAApp.getAppContext(), "XX_NODE", "login_type", -1
        );
        ApiPaths.loginTypeCache = loginType;
        return loginType;
    }

    // ================= 基础状态判断 =================
    public boolean isLoggedIn() {
        // Because the type is re-read on every call, a type written to storage elsewhere takes
        // effect on the next call.
        readLoginType();
        if (loginType == -1) return false;
        // A stored device id alone is not enough: type 0 counts as logged in only after
        // fetchUserInfo has loaded the profile.
        if (loginType == 0) return userInfo != null;
        if (loginType == 1) return accountSession.isLoggedIn();
        else return false;
    }

    private boolean hasUserInfo() {
        return userInfo != null;
    }

    public String getUserId() {
        readLoginType();
        if (loginType == -1) {
            return "";
        }
        // With type 0 but no profile yet, this test fails and the type 1 test below fails too, so
        // the result is an empty string.
        if (loginType == 0 && hasUserInfo()) {

            return userInfo.userId;
        }
        if (loginType == 1) {
            return accountSession.getUserId();
        } else {
            return "";
        }
    }

    public String getLoginUserId() {
        readLoginType();
        if (loginType == -1) {
            return "";
        }
        if (loginType == 0 && hasUserInfo()) {
            return userInfo.userId;
        }
        if (loginType == 1) {
            return accountSession.getLoginUserId();
        } else {
            return "";
        }
    }

    public int getVipState() {
        readLoginType();
        if (loginType == -1) {
            return 0;
        }
        // Example: vipResidueTime 0 and tryResidueTime 300 gives 1. If both are 0, neither return
        // runs and the final else gives 0.
        if (loginType == 0 && hasUserInfo()) {
            if (userInfo.vipResidueTime > 0) {
                return 2; // VIP member
            } else if (userInfo.tryResidueTime > 0) {
                return 1; // VIP trial
            }
        }

        if (loginType == 1) {
            return accountSession.getVipState();
        } else {
            return 0; // Non-member
        }
    }

    public long getVipResidueTime() {
        readLoginType();
        if (loginType == -1) {
            return 0;
        }
        // Only a positive residue is returned here; zero or negative falls through to the final
        // else and yields 0.
        if (loginType == 0 && hasUserInfo()) {
            if (userInfo.vipResidueTime > 0) {
                return userInfo.vipResidueTime; // VIP remaining time
            }
        }
        if (loginType == 1) {
            return accountSession.getVipResidueTime();
        } else {
            return 0;
        }
    }

    public long getVipEndTime() {
        readLoginType();
        if (loginType == -1) {
            return 0;
        }
        if (loginType == 0 && hasUserInfo()) {
            if (userInfo.vipEndTime > 0) {
                return userInfo.vipEndTime; // VIP end time
            }
        }
        if (loginType == 1) {
            return accountSession.getVipEndTime();
        } else {
            return 0;
        }
    }

    public boolean isFirstLogin() {
        readLoginType();
        if (loginType == -1) {
            return false;
        }
        if (loginType == 0 && hasUserInfo()) {
            return userInfo.isFirst;
        }
        if (loginType == 1) {
            return accountSession.isFirstLogin();
        } else {
            return false;
        }
    }

    public String getDeviceLoginId() {
        readLoginType();
        if (loginType == -1) {
            // Unlike the user id getters, this getter answers null when not logged in, not an
            // empty string.
            return null;
        }
        if (loginType == 0) {
            // While the field is empty, storage is read again on every call, so an id saved later
            // is picked up.
            if (TextUtils.isEmpty(deviceLoginId)) {
                deviceLoginId = Prefs.getString(
                        YAApp.getAppContext(), "device_login_id"
                );
            }
            return deviceLoginId;
        }
        if (loginType == 1) {
            return accountSession.getDeviceLoginId();
        } else {
            return null;
        }
    }

    // ================= Logout =================
    public void logout() {
        readLoginType();
        if (loginType == -1) {
            return;
        }
        // Storage is reset first, so later readLoginType calls return -1. Then the profile is
        // dropped and both timers are disposed.
        if (loginType == 0) {
            Prefs.putInt(
                    YAApp.getAppContext(), "XX_NODE", "login_type", -1
            );
            Prefs.putString(
                    YAApp.getAppContext(), "device_login_id", ""
            );
            loginType = -1;
            userInfo = null;
            cancelTimers();
        } else if (loginType == 1) {
            loginType = -1;
            accountSession.logout();
        }
    }

    // ================= Login guarantee =================
    public void requireLogin(Callback callback) {
        readLoginType();
        if (loginType == -1) {
            // The callback is used here without a null check, unlike in verifyLogin.
            callback.deliver("还没有登录");
            return;
        }
        if (loginType == 0) {
            verifyLogin(callback);
        }
        if (loginType == 1) {
            accountSession.requireLogin(callback);
        }
    }

    /**
     * Settles type 0 login in one of three ways. A loaded profile delivers null at once. A missing
     * device id delivers an error message. Otherwise the profile is fetched and delivered when it
     * arrives.
     */
    private void verifyLogin(Callback callback) {
        if (hasUserInfo()) {
            callback.deliver((Object) null);
            return;
        }
        String deviceLoginId = getDeviceLoginId();
        if (TextUtils.isEmpty(deviceLoginId)) {
            if (callback != null) {
                callback.deliver("token为null");
            }
            return;
        }
        fetchUserInfo(callback);
    }

    // ================= Load user info =================
    public void fetchUserInfo(Callback<UInfo> callback) {
        // If a profile is already loaded, this returns without ever calling the callback, which is
        // why verifyLogin checks for a profile first.
        if (hasUserInfo()) return;
        Log.d("DOCDESDFL", "setInfoForPre -> start 4");

        // Delayed initialization of UserApi
        if (userRepository == null) {
            // Created on first use and then reused. refreshVipInfo calls it without a null check,
            // which relies on userInfo only being assigned after this point.
            userRepository = new UserApi();
        }

        // Device login
        UserRequestInfo userRequestInfo = new UserRequestInfo();
        userRequestInfo.deviceCode = YAApp.getDeviceCode();
        // The request carries only the device code, and success does not write login_type.
        userRepository.send(userRequestInfo, new ApiObserver<BaseReponse>() {

            @Override
            public void onError(ApiException throwable) {
                throwable.printStackTrace();
                Log.d("DOCDESDFL", "onError:" + throwable.getMessage());
                // On failure, userInfo stays null, so a later call sends the request again.
                if (callback != null) {
                    callback.deliver(throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(BaseReponse data) {
                // The device code is stored before the parse step, so getDeviceLoginId can find it
                // whatever the parse returns.
                DeviceCodeStore.save(YAApp.getDeviceCode());
                Prefs.putString(
                        YAApp.getAppContext(), "device_login_id", YAApp.getDeviceCode()
                );
                // Serialising, storing under XX_D and parsing run as a Callable on the scheduler,
                // and the parsed profile goes to the then callback.
                AsyncScheduler.getInstance().submit(new Callable<UInfo>() {
                    @Override
                    public UInfo call() throws Exception {
                        String dataJson = JsonParser.toJson(data.data);

                        Log.d("DOCDESDFL", "dataJson:" + dataJson);

                        Prefs.putString(
                                YAApp.getAppContext(), "XX_D", dataJson
                        );
                        return JsonParser.fromJson(dataJson, UInfo.class);
                    }
                }).then(new DoneCallback<UInfo>() {
                    @Override
                    public void onDone(UInfo uInfo) {
                        handleUserInfo(uInfo);
                    }

                    public void handleUserInfo(UInfo uInfo) {
                        // Example: vipResidueTime 3600 gives a 120 s interval and 0 gives 10 s.
                        // startHeartbeat re-reads the stored type, so if login_type is still -1
                        // the profile is kept but no timers start.
                        userInfo = uInfo;
                        if (uInfo.vipResidueTime > 0) {
                            startHeartbeat(120); // VIP active, 120s
                        } else {
                            // Enable 10s heartbeat in all other cases (VIP expired, etc.)
                            startHeartbeat(10);
                        }
                        if (callback != null) {
                            callback.deliver(uInfo);
                        }
                    }
                });
            }
        });
    }

    // ================= Heartbeat timer =================
    public void startHeartbeat(long intervalSeconds) {
        readLoginType();
        if (loginType == -1) {
            Log.d("DOCDESDFL", "还没登录，无法开启心跳");
            return;
        }
        if (loginType == 1) {
            accountSession.startHeartbeat(intervalSeconds);
            return;
        }

        // Timers of an earlier start are stopped, so only one pair runs.
        cancelTimers();
        // Each tick of this timer calls refreshVipInfo at the given interval. The receive timer
        // below keeps its 10 s period whatever is passed, so startHeartbeat(120) refreshes every
        // 120 s but still reports every 10 s.
        heartbeatTimer = Timers.timer(0, intervalSeconds, TimeUnit.SECONDS)
                .subscribe(new TickListener<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        onTick(tick);
                    }

                    public void onTick(Long tick) throws Exception {
                        Log.d("DOCDESDFL", "setInfoForPre -> start 5");
                        refreshVipInfo();
                    }
                });

        receiveTimer = Timers.timer(0, 10, TimeUnit.SECONDS)
                .subscribe(new TickListener<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        onTick(tick);
                    }

                    public void onTick(Long tick) throws Exception {
                        Log.d("DOCDESDFL", "disposableForReceive");
                        reportVipState();
                    }
                });
    }

    private void refreshVipInfo() {
        // No request is sent without a loaded profile, because the request carries that profile's
        // token.
        HRequestInfo hRequestInfo = new HRequestInfo();
        if (userInfo == null) {
            return;
        }
        hRequestInfo.token = userInfo.token;
        userRepository.send(hRequestInfo, new ApiObserver<BaseReponse>() {
            @Override
            public void onError(ApiException e) {
                // Errors are only printed; the profile keeps its old VIP values until a later tick
                // succeeds.
                e.printStackTrace();
            }

            @Override
            public void onSuccess(BaseReponse baseReponse) {
                AsyncScheduler.getInstance().submit(new Callable<HInfo>() {
                    @Override
                    public HInfo call() throws Exception {
                        String dataJson = JsonParser.toJson(baseReponse.data);
                        HInfo hInfo = JsonParser.fromJson(dataJson, HInfo.class);
                        // Fields are copied on the worker thread before serializing, so the JSON
                        // saved under XX_D holds the new values. c goes to vipEndTime, b to
                        // tryResidueTime and a to vipResidueTime. The user is read once, as logout
                        // may clear the field meanwhile.
                        UInfo user = userInfo;
                        if (user != null) {
                            user.vipEndTime = hInfo.c;
                            user.tryResidueTime = hInfo.b;
                            user.vipResidueTime = hInfo.a;
                            String personalDataJson = JsonParser.toJson(user);
                            Prefs.putString(
                                    YAApp.getAppContext(), "XX_D", personalDataJson
                            );
                        }
                        return hInfo;
                    }
                }).then(new DoneCallback<HInfo>() {
                    @Override
                    public void onDone(HInfo hInfo) {
                        handleVipInfo(hInfo);
                    }

                    public void handleVipInfo(HInfo hInfo) {
                        // The three fields are copied again to whatever profile is current when
                        // this runs, which also covers a profile replaced after the worker's copy.
                        if (userInfo != null) {
                            userInfo.vipEndTime = hInfo.c;
                            userInfo.tryResidueTime = hInfo.b;
                            userInfo.vipResidueTime = hInfo.a;
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends 2 while VIP time remains, 1 when only an end time is set, and 0 otherwise. Example:
     * vipResidueTime 0 with vipEndTime 1000 sends 1. Nothing is sent while no profile is loaded.
     */
    private void reportVipState() {
        if (userInfo != null) {
            if (userInfo.vipResidueTime > 0) {
                VaReporter.INSTANCE.sendVaReceive(2);
            } else if (userInfo.vipEndTime > 0) {
                VaReporter.INSTANCE.sendVaReceive(1);
            } else {
                VaReporter.INSTANCE.sendVaReceive(0);
            }
        }
    }

    // ================= User-level login =================
    public synchronized void setAccountInfo(AccountInfo accountInfo) {
        // Delegate to AccountSession
        accountSession.setAccountInfo(accountInfo);
    }

    // Experience account login interface
    public void experienceLogin(String experienceAccount, Callback<UInfo> callback) {
        // Delayed initialization of UserApi
        if (userRepository == null) {
            // Also created here, so an experience login works without an earlier fetchUserInfo.
            userRepository = new UserApi();
        }
        if (userRepository != null) {
            ExperienceLoginRequestInfo loginRequestInfo = new ExperienceLoginRequestInfo();
            loginRequestInfo.experienceAccount = experienceAccount;
            loginRequestInfo.deviceCode = YAApp.getDeviceCode();
            // The experience account is sent together with this device's code.
            userRepository.send(loginRequestInfo, new ApiObserver<BaseReponse>() {
                @Override
                public void onError(ApiException throwable) {
                    if (callback != null) {
                        // On failure, only the message reaches the callback; nothing in memory or
                        // storage changes.
                        callback.deliver(throwable.getMessage());
                    }
                }

                @Override
                public void onSuccess(BaseReponse data) {
                    AsyncScheduler.getInstance().submit(new Callable<UInfo>() {
                        @Override
                        public UInfo call() throws Exception {
                            String dataJson = JsonParser.toJson(data.data);
                            Log.d("experienceLogin", "dataJson:" + dataJson);
                            UInfo uInfo = JsonParser.fromJson(dataJson, UInfo.class);
                            // Only the three VIP fields of an already-loaded user are updated. The
                            // parsed account does not replace userInfo, and the login type is
                            // unchanged. The user is read once, as logout may clear the field.
                            UInfo user = userInfo;
                            if (user != null) {
                                user.vipEndTime = uInfo.vipEndTime;
                                user.tryResidueTime = uInfo.tryResidueTime;
                                user.vipResidueTime = uInfo.vipResidueTime;
                                String personalDataJson = JsonParser.toJson(user);
                                Prefs.putString(
                                        YAApp.getAppContext(), "XX_D", personalDataJson
                                );
                            }
                            return uInfo;
                        }
                    }).then(new DoneCallback<UInfo>() {
                        @Override
                        public void onDone(UInfo uInfo) {
                            handleExperienceInfo(uInfo);
                        }

                        public void handleExperienceInfo(UInfo uInfo) {
                            // The callback gets the newly parsed account, not userInfo, so its VIP
                            // values match the response even when no profile was loaded.
                            if (callback != null) {
                                callback.deliver(uInfo);
                            }
                        }
                    });
                }
            });
        }
    }

    // ================= Cancel timers =================
    public void cancelTimers() {
        // Each timer is disposed and set to null, so a second call does nothing and startHeartbeat
        // can call this before creating a new pair.
        if (heartbeatTimer != null) {
            heartbeatTimer.dispose();
            heartbeatTimer = null;
        }
        if (receiveTimer != null) {
            receiveTimer.dispose();
            receiveTimer = null;
        }
    }

    private void applyAccountInfo(AccountInfo accountInfo) {
    }
}
