package app.core.compat;

import app.compat.LoginManager;

/**
 * Holds the app's one login state.
 */
public enum UserManager {
    INSTANCE;

    private final LoginManager loginManager = new LoginManager();

    public LoginManager getUserInfoControl() {
        return loginManager;
    }
}
