/*
 * Resolves this app's launcher activity from the package manager and builds it under Robolectric.
 * It then flattens the screen's visible text into one line per text view and checks the logged-out
 * first screen against it. collect() walks the view tree depth first, so the lines follow the
 * order of the layout's children.
 */
package com.zalsaren.yspmy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app as a launcher would, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensMineScreenLoggedOut() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.nsspmy.my");
        // The class named by the launch intent is loaded by reflection, so the test follows
        // whichever activity the manifest marks as the launcher.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        StringBuilder screen = new StringBuilder();
        collect(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
        // The welcome text must be the very first visible text, and the login label must appear as
        // a whole line of its own.
        assertTrue(screen.toString().startsWith("欢迎使用应用分身\n"));
        assertTrue(screen.toString().contains("\n登录\n"));
        assertEquals(View.GONE, activity.findViewById(com.nsspmy.my.R.id.logout_ll).getVisibility());
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all its children, so text inside
        // gone or invisible containers never appears.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty text views are skipped so they add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
