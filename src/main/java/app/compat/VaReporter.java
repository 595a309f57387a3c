package app.compat;

import android.content.Intent;

import com.zalsaren.yspmy.yea.YAApp;

/**
 * Tells the clone engine the VIP state by a broadcast inside this app.
 */
public enum VaReporter {
    INSTANCE;

    public static final String ACTION_VA_RECEIVE = "com.nsspmy.my.action.VA_RECEIVE";
    public static final String EXTRA_STATE = "state";

    /**
     * state: 0 none, 1 only an end time set, 2 VIP time left.
     */
    public void sendVaReceive(int state) {
        Intent intent = new Intent(ACTION_VA_RECEIVE);
        intent.setPackage(YAApp.getAppContext().getPackageName());
        intent.putExtra(EXTRA_STATE, state);
        YAApp.getAppContext().sendBroadcast(intent);
    }
}
