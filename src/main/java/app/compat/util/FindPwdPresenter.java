/*
 * Fills a reset request from phone and new password and sends it through the inherited request
 * call. Success reaches the view as onResetSuccess, and failure as onError with the exception's
 * message.
 */
package app.compat.util;

import com.zalsaren.yspmy.model.repository.reponse.BaseReponse;
import com.zalsaren.yspmy.model.repository.request.FindPwdRequestInfo;

import app.compat.ApiException;
import app.compat.ApiObserver;
import app.compat.RequestPresenter;

public class FindPwdPresenter extends RequestPresenter<FindPwdContract.IView> implements FindPwdContract.IPresenter {

    public FindPwdPresenter(FindPwdContract.IView view) {
        super(view);
    }

    @Override
    public void resetPassword(String phone, String pwd) {
        FindPwdRequestInfo request = new FindPwdRequestInfo();
        request.phone = phone;
        request.password = pwd;
        request(request, new ApiObserver<BaseReponse>() {
            @Override
            public void onSuccess(BaseReponse data) {
                // The reply data is not read; only the fact of success reaches the view.
                view.onResetSuccess();
            }

            @Override
            public void onError(ApiException e) {
                view.onError(e.getMessage());
            }
        });
    }
}
