package app.core.compat;

import android.app.Activity;

/**
 * Why the phone permission is needed: "go on" answers 0, "refuse" answers 1.
 */
public class PermissionTipDialog extends ConfirmDialog {

    public PermissionTipDialog(Activity activity, ConfirmDialog.Listener listener) {
        super(activity, "权限说明", "登录需要读取手机状态权限，用于识别本机设备，保障账号安全。",
                "继续授权", "拒绝", 0, listener);
    }
}
