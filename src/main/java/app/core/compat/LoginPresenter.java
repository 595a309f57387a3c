/*
 * Serves the account screen: it starts a login through the shared LoginManager, checks whether
 * notifications are on, and opens the system page to change them. The constructor records the
 * current login state and registers app-wide activity callbacks. Each time the view's own activity
 * resumes, the callbacks compare that record with LoginManager and refresh the view on a change.
 * They remove themselves when that activity is destroyed.
 */
package app.core.compat;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import app.compat.Callback;
import app.compat.LoginManager;

/**
 * Re-checks the login for the "Mine" screen, and tells the screen to redraw when the login state
 * has changed while it was away (a login or logout made on another screen).
 */
public class LoginPresenter implements LoginContract.Presenter {
    private final LoginContract.LoginView view;
    /**
     * Holds the login state this presenter last saw; it is set at construction and on a successful
     * login.
     */
    private boolean loggedIn;

    public LoginPresenter(final LoginContract.LoginView view) {
        this.view = view;
        this.loggedIn = loginManager().isLoggedIn();
        // The callbacks go on the Application, so they hear every activity; the checks below
        // filter by the view's context.
        final Application app = (Application) view.getViewContext().getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == view.getViewContext() && loggedIn != loginManager().isLoggedIn()) {
                    // Because the two values differ, flipping makes the record match LoginManager
                    // again, so the refresh runs once per change.
                    loggedIn = !loggedIn;
                    view.refreshUserInfo();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == view.getViewContext()) {
                    // Unregistering here keeps the callbacks from outliving the screen they
                    // refresh.
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private static LoginManager loginManager() {
        return UserManager.INSTANCE.getUserInfoControl();
    }

    @Override
    public void login() {
        loginManager().requireLogin(new Callback<Object>() {
            @Override
            public void deliver(Object data) {
                // Recording the new state here means the next resume of the screen does not
                // refresh a second time for this login.
                loggedIn = true;
                view.onLoginSuccess();
            }

            @Override
            public void deliver(String msg) {
                view.onLoginFailed(msg);
            }
        });
    }

    /**
     * Whether this app may post notifications.
     */
    @Override
    public boolean isEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.areNotificationsEnabled();
    }

    /**
     * Opens the system screen where the user turns this app's notifications on or off.
     */
    @Override
    public void switchState(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }
}
