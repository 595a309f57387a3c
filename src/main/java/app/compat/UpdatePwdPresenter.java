/*
 * Posts the old and new passwords through RequestPresenter.request(), together with the token of
 * the login that UserManager's user info control holds. On success the view is told; on failure it
 * shows the server's message.
 */
package app.compat;

import com.zalsaren.yspmy.model.repository.reponse.BaseReponse;
import com.zalsaren.yspmy.model.repository.request.UpdatePwdRequestInfo;

import app.core.compat.UserManager;

/**
 * Changes the password of the account logged in on this device, identified by its token.
 */
public class UpdatePwdPresenter extends RequestPresenter<UpdatePwdContract.View> implements UpdatePwdContract.Presenter {

    public UpdatePwdPresenter(UpdatePwdContract.View view) {
        super(view);
    }

    @Override
    public void updatePassword(String oldPwd, String newPwd) {
        UpdatePwdRequestInfo request = new UpdatePwdRequestInfo();
        // The passwords are sent as given, with no empty or length check here.
        request.token = UserManager.INSTANCE.getUserInfoControl().getDeviceLoginId();
        request.oldPassword = oldPwd;
        request.newPassword = newPwd;
        request(request, new ApiObserver<BaseReponse>() {
            @Override
            public void onSuccess(BaseReponse data) {
                // No login state changes on success; the current account and token stay as they
                // were.
                view.onUpdateSuccess();
            }

            @Override
            public void onError(ApiException e) {
                view.showToast(e.getMessage());
            }
        });
    }
}
