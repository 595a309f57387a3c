package app.compat;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while a request runs; only the caller closes it.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("加载中...");
        setCancelable(false);
    }
}
