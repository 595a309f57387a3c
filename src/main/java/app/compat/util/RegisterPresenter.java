/*
 * Sends a registration request built from phone and password through the inherited request call,
 * and forwards success or the error message to the view.
 */
package app.compat.util;

import com.zalsaren.yspmy.model.repository.reponse.BaseReponse;
import com.zalsaren.yspmy.model.repository.request.RegisterRequestInfo;

import app.compat.ApiException;
import app.compat.ApiObserver;
import app.compat.RequestPresenter;

public class RegisterPresenter extends RequestPresenter<RegisterContract.IView> implements RegisterContract.IPresenter {

    public RegisterPresenter(RegisterContract.IView view) {
        super(view);
    }

    @Override
    public void register(String phone, String pwd) {
        RegisterRequestInfo request = new RegisterRequestInfo();
        request.phone = phone;
        request.password = pwd;
        request(request, new ApiObserver<BaseReponse>() {
            @Override
            public void onSuccess(BaseReponse data) {
                // Unlike the login presenter, this does not pass the reply to keepAccount, so no
                // account is stored here.
                view.onRegisterSuccess();
            }

            @Override
            public void onError(ApiException e) {
                view.onError(e.getMessage());
            }
        });
    }
}
