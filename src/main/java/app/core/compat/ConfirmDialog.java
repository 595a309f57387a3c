/*
 * Builds a titled two-button dialog from strings given at construction and reports each button
 * press as an int action. Both buttons route through onAction, which by default forwards the
 * dialog and the action to the listener; subclasses override onAction to act themselves. The base
 * never dismisses, so whoever handles the action decides when the dialog closes.
 */
package app.core.compat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nsspmy.my.R;

/**
 * A two-button question. This one asks to clear WeChat's cache: confirm answers 1, cancel 0.
 * The subclasses ask their own questions on the same layout.
 */
public class ConfirmDialog extends Dialog {
    public interface Listener {
        /**
         * The dialog is passed along so the handler can dismiss it.
         */
        void onAction(Dialog dialog, int action);
    }

    private final String title;
    private final String message;
    private final String confirmText;
    private final String cancelText;
    private final int confirmAction;
    private final Listener listener;

    public ConfirmDialog(Context context, Listener listener) {
        this(context, "清除缓存", "确定要清除微信的缓存吗？", "确定", "取消", 1, listener);
    }

    /**
     * confirmAction is what the confirm button answers; the other button answers 1 - confirmAction.
     */
    protected ConfirmDialog(Context context, String title, String message, String confirmText,
                            String cancelText, int confirmAction, Listener listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmAction = confirmAction;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ya_dialog_confirm);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        TextView confirm = findViewById(R.id.btn_dialog_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(confirmAction);
            }
        });
        TextView cancel = findViewById(R.id.btn_dialog_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With confirmAction 1 this answers 0; with 0, as in the permission tip, it
                // answers 1.
                onAction(1 - confirmAction);
            }
        });
    }

    /**
     * Subclasses that pass a null listener override this method, so for them the listener is never
     * reached.
     */
    protected void onAction(int action) {
        listener.onAction(this, action);
    }
}
