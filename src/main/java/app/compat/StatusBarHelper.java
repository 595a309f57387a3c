/*
 * Makes the status bar transparent and draws the screen under it. with() takes the activity, and
 * statusBarView(), titleBar() and darkFont() only record settings; apply() acts on them in one
 * pass. The bar's height comes from the system dimen. Call apply() after the layout is set,
 * because the views are looked up by id and a missing view is skipped.
 */
package app.compat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Draws the screen under a transparent status bar and makes room for it: statusBarView(id) sizes
 * that view to the bar, titleBar(id) pads that view below it.
 */
public class StatusBarHelper {
    private final Activity activity;
    private int statusBarViewId;
    private int titleBarId;
    private boolean darkFont;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /**
     * Dark status bar icons need Android 6.0.
     */
    public static boolean isDarkFontSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public StatusBarHelper statusBarView(int id) {
        statusBarViewId = id;
        return this;
    }

    public StatusBarHelper titleBar(int id) {
        titleBarId = id;
        return this;
    }

    public StatusBarHelper darkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content draw under the status bar. LAYOUT_STABLE keeps the layout
        // from shifting when system bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light-status-bar flag exists only from Android 6.0, so darkFont has no effect on
        // older versions.
        if (darkFont && isDarkFontSupported()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);

        int height = statusBarHeight();
        // An id of 0 means the view was not chosen; an id missing from the layout gives null, and
        // that view is skipped.
        View bar = statusBarViewId != 0 ? activity.findViewById(statusBarViewId) : null;
        if (bar != null) {
            bar.getLayoutParams().height = height;
            bar.requestLayout();
        }
        View title = titleBarId != 0 ? activity.findViewById(titleBarId) : null;
        if (title != null) {
            // The height is added to the existing top padding, so each apply() adds it again. For
            // example, with a 24px bar and 8px padding, the first call gives 32 and a second gives
            // 56.
            title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + height,
                    title.getPaddingRight(), title.getPaddingBottom());
        }
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the platform has no such dimen, the height is 0: the bar view is sized to 0 and the
        // title gets no extra padding.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
