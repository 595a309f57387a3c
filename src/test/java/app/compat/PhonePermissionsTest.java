/*
 * Checks the phone-state permission helper under Robolectric. check() answers at once when the
 * permission is held, and request() asks the system and leaves the answer to handleResult(). A
 * recent refusal stops check() from asking again. Each test reads the outcome through a one-slot
 * array that the callback writes, and the XX_C flag in the XX_NODE preferences shows whether a
 * grant was recorded. JUnit builds a new instance for each test method, so the activity and the
 * slot start fresh in every test.
 */
package app.compat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhonePermissionsTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds the last code passed to onResult; null means the callback has not fired, which is how
     * the tests show that nothing answered.
     */
    private final Integer[] result = new Integer[1];
    private final PhonePermissions.PermissionCallback callback = new PhonePermissions.PermissionCallback() {
        public void onResult(int r) {
            result[0] = r;
        }
    };

    /**
     * Reads the recorded grant flag from the app preferences, defaulting to false when it was
     * never written.
     */
    private static boolean granted() {
        Context ctx = RuntimeEnvironment.getApplication();
        return Prefs.getBoolean(ctx, "XX_NODE", "XX_C", false);
    }

    @Test
    public void checkWhenHeldAnswersZero() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        PhonePermissions.check(activity, callback);
        assertEquals(0, (int) result[0]);
        assertTrue(granted());
    }

    @Test
    public void requestAsksThenHandleResultMapsTheAnswer() {
        PhonePermissions.request(activity, callback);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{PHONE}, asked.requestedPermissions);
        // request() only starts the system request; the callback stays silent until handleResult()
        // runs.
        assertNull(result[0]);

        String[] perms = {PHONE};
        PhonePermissions.handleResult(activity, 2001, perms,
                new int[]{PackageManager.PERMISSION_GRANTED}, callback);
        assertEquals(0, (int) result[0]);
        assertTrue(granted());
        // A grant through handleResult also leaves a non-empty code in DeviceCodeStore.
        assertFalse(DeviceCodeStore.get().isEmpty());

        // A later refusal under the same request code overwrites the answer with -1 and clears the
        // grant flag.
        PhonePermissions.handleResult(activity, 2001, perms,
                new int[]{PackageManager.PERMISSION_DENIED}, callback);
        assertEquals(-1, (int) result[0]);
        assertFalse(granted());

        // The slot is reset so a silent callback shows up as null: request code 2002 gets no
        // answer even with a grant.
        result[0] = null;
        PhonePermissions.handleResult(activity, 2002, perms,
                new int[]{PackageManager.PERMISSION_GRANTED}, callback);
        assertNull(result[0]);
    }

    @Test
    public void refusalWithin48HoursIsNotAskedAgain() {
        // Stamping the request time now puts the last ask inside the 48-hour window, so check()
        // answers -1, shows a toast and starts no permission request.
        DeviceIdentity.saveRequestTime();
        PhonePermissions.check(activity, callback);
        assertEquals(-1, (int) result[0]);
        assertEquals("应用权限不完整，无法使用完整功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // A time 49 hours back lies outside the window, and ExpiryChecker.check returns false for
        // it.
        assertFalse(ExpiryChecker.check(System.currentTimeMillis() - 49L * 60 * 60 * 1000));
    }
}
