package app.compat.util;

import com.nsspmy.my.R;
import com.zalsaren.yspmy.yea.YAApp;

/**
 * The switches the app ships with (res/values/config.xml).
 */
public enum PrepareInfoManager {
    INSTANCE;

    public PrepareInfoManager getPrepareInfoControl() {
        return this;
    }

    /**
     * 1 shows the SMS-login entry on the login screen.
     */
    public int getSmsLoginFlag() {
        return YAApp.getAppContext().getResources().getInteger(R.integer.sms_login_flag);
    }
}
