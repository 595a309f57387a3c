/*
 * Drives the screen that launches an installed app. start() either shows a storage-access dialog
 * or opens StartAppActivity. After one second, that screen asks for missing permissions, launches
 * the app, or reports a numbered environment state. Helpers install a fake package with a launcher
 * activity into the shadow package manager and build the screen from the intent start() sent. They
 * also advance the main looper's clock by exact amounts, so each test can land on either side of
 * the one-second and ten-second delays. setUp gives the device shared storage and leaves all-files
 * access at its default mode before each test.
 */
package com.zalsaren.yspmy.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.nsspmy.my.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartAppActivityTest {

    /**
     * Package of the fake app that each test installs, separate from the app under test.
     */
    private static final String PKG = "com.example.clone";

    private static final String CAMERA = Manifest.permission.CAMERA;

    private final Application app = RuntimeEnvironment.getApplication();

    /** The screen that calls start(): an Activity, since start() adds no FLAG_ACTIVITY_NEW_TASK. */
    private Activity caller;

    @Before
    public void setUp() {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The device has shared storage, and this app has no all-files access yet.
        ShadowEnvironment.addExternalDir("sdcard");
        setAllFilesAccess(AppOpsManager.MODE_DEFAULT);
    }

    /** All-files access is the MANAGE_EXTERNAL_STORAGE app op. */
    private void setAllFilesAccess(int mode) {
        // The mode is set for this app's own uid and package, so only the test app's all-files
        // access changes, not the installed package's.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), mode);
    }

    /** Installs an app on the device with a launcher activity <pkg>.Main. */
    private void install(String pkg, int targetSdk, String abi, String... permissions)
            throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.targetSdkVersion = targetSdk;
        // primaryCpuAbi is not part of the public SDK, so it is set through reflection; a null abi
        // leaves it unset.
        ApplicationInfo.class.getField("primaryCpuAbi").set(info.applicationInfo, abi);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        // Registering <pkg>.Main with a MAIN/LAUNCHER filter gives the package a launcher entry,
        // which the launch assertions expect as the started component.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Calls start() and opens the screen it asked for. */
    private StartAppActivity open(String pkg) {
        // start() sends an intent instead of building the screen, so the intent is taken from the
        // application's started list and the activity is built from it.
        StartAppActivity.start(caller, 0, pkg);
        Intent intent = nextStarted();
        assertEquals(StartAppActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StartAppActivity.class, intent).setup().get();
    }

    /**
     * Moves the main looper's clock forward by exactly millis, running every task posted for that
     * span.
     */
    private static void idle(long millis) {
        shadowMainLooper().idleFor(Duration.ofMillis(millis));
    }

    /**
     * Removes and returns the oldest intent the application has started; null when none remain.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String status(StartAppActivity activity) {
        // The weixian text view holds the numbered status line that the tests compare.
        return ((TextView) activity.findViewById(R.id.weixian)).getText().toString();
    }

    @Test
    public void legacyAppWithoutFileAccessGetsDialogThatOpensSettings() throws Exception {
        // Target SDK 29 with all-files access still at its default mode takes the dialog path, so
        // start() opens no screen.
        install(PKG, 29, null);
        StartAppActivity.start(caller, 0, PKG);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请注意", shadowOf(dialog).getTitle().toString());
        assertNull(nextStarted());

        // The negative button opens the all-files access settings for this app's own package, and
        // starts nothing else.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowMainLooper().idle();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertNull(nextStarted());
    }

    @Test
    public void heldPermissionsLaunchAfterOneSecondAndScreenClosesTenSecondsLater()
            throws Exception {
        install(PKG, 30, null, CAMERA);
        shadowOf(app).grantPermissions(CAMERA);
        StartAppActivity activity = open(PKG);
        // At 900 ms nothing has launched yet; the next 100 ms reaches the one-second delay.
        idle(900);
        assertNull(nextStarted());
        idle(100);
        Intent launch = nextStarted();
        assertEquals(PKG + ".Main", launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // After the launch goes out, the status line reads state 3.
        assertEquals("应用环境初始化中(3)...", status(activity));

        // The screen finishes ten seconds after the launch, so it is still open 9.9 s later and
        // closes within the next 100 ms.
        idle(9900);
        assertFalse(activity.isFinishing());
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPermissionIsAskedForThenLaunchesOnGrantOrClosesOnRefusal()
            throws Exception {
        install(PKG, 30, null, CAMERA);
        StartAppActivity granted = open(PKG);
        // The permission request fires at the one-second mark, where a launch would otherwise
        // happen.
        idle(1000);
        ShadowActivity.PermissionsRequest request = shadowOf(granted).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
        // Only the system's permission screen has started, not the app.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        // The system's permission screen is the only intent started so far; the app itself has not
        // launched.
        assertNull(nextStarted());
        granted.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant launches the app directly from the result callback, with no further delay.
        assertEquals(PKG + ".Main", nextStarted().getComponent().getClassName());

        StartAppActivity refused = open(PKG);
        idle(1000);
        request = shadowOf(refused).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A refusal closes the screen, and no launch follows.
        assertTrue(refused.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void sixtyFourBitAppReportsEnvironmentStateInsteadOfLaunching() throws Exception {
        // A 64-bit ABI, with no companion package and no all-files access, gives state 1.
        install(PKG, 30, "arm64-v8a");
        StartAppActivity activity = open(PKG);
        idle(1000);
        assertEquals("应用环境初始化中(1)...", status(activity));

        // Installing a package named after this app plus .ext moves the state to 2.
        install(app.getPackageName() + ".ext", 30, null);
        activity = open(PKG);
        idle(1000);
        assertEquals("应用环境初始化中(2)...", status(activity));

        // Granting all-files access on top of that gives state 6; in none of the three cases is
        // the app launched.
        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        activity = open(PKG);
        idle(1000);
        assertEquals("应用环境初始化中(6)...", status(activity));
        assertNull(nextStarted());
    }

    @Test
    public void missingPackageNameToastsAndCloses() {
        // start() itself cannot be used: it looks the package up before opening the screen.
        StartAppActivity activity = Robolectric.buildActivity(StartAppActivity.class,
                new Intent(app, StartAppActivity.class)).setup().get();
        // With no package name in the intent, the screen shows an error toast and finishes during
        // setup.
        assertEquals("App出现异常，请稍后再试...", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
