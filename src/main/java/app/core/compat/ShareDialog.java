/*
 * Asks whether to share the app and, on confirm, sends a plain-text share through the system
 * chooser; either answer closes the dialog.
 */
package app.core.compat;

import android.app.Activity;
import android.content.Intent;

import com.nsspmy.my.R;
import com.zalsaren.yspmy.yea.YAApp;

/**
 * Shares the app: confirm hands the share text to the system share sheet.
 */
public class ShareDialog extends ConfirmDialog {
    private final Activity activity;
    private final String shareText;

    public ShareDialog(Activity activity, String text) {
        super(activity, "转发分享", "把本应用分享给好友", "分享", "取消", 1, null);
        this.activity = activity;
        // The share text is a string resource formatted with the app's label, built once at
        // construction.
        this.shareText = activity.getString(R.string.share_text, YAApp.getInstance().getAppName());
    }

    @Override
    protected void onAction(int action) {
        if (action == 1) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, shareText);
            activity.startActivity(Intent.createChooser(send, "分享到"));
        }
        dismiss();
    }
}
