/*
 * Explains the overlay permission on the ConfirmDialog layout, with confirm answering 1. onAction
 * sends confirm to the listener and leaves the dialog open; cancel tells the listener and closes
 * the dialog.
 */
package app.core.compat;

import android.app.Activity;

/**
 * Why the overlay permission is needed; confirm goes to the listener, cancel closes.
 */
public class OverlayTipDialog extends ConfirmDialog {
    public interface Listener {
        void onConfirm(OverlayTipDialog dialog);

        void onCancel();
    }

    private final Listener overlayListener;

    public OverlayTipDialog(Activity activity, Listener listener) {
        super(activity, "悬浮窗权限", "开启悬浮窗权限后，分身应用的消息提醒才能正常显示。",
                "去开启", "取消", 1, null);
        this.overlayListener = listener;
    }

    @Override
    protected void onAction(int action) {
        if (action == 1) {
            overlayListener.onConfirm(this);
        } else {
            overlayListener.onCancel();
            dismiss();
        }
    }
}
