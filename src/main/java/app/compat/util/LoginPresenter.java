/*
 * Builds a login request from phone and password, sends it through the inherited request call, and
 * forwards the outcome to the view.
 */
package app.compat.util;

import com.zalsaren.yspmy.model.repository.reponse.BaseReponse;
import com.zalsaren.yspmy.model.repository.request.LoginRequestInfo;

import app.compat.ApiException;
import app.compat.ApiObserver;
import app.compat.RequestPresenter;

/**
 * Signs in by phone and password; the account becomes the app's login.
 */
public class LoginPresenter extends RequestPresenter<LoginContract.IView> implements LoginContract.IPresenter {

    public LoginPresenter(LoginContract.IView view) {
        super(view);
    }

    @Override
    public void login(String phone, String pwd) {
        LoginRequestInfo request = new LoginRequestInfo();
        request.phone = phone;
        request.password = pwd;
        request(request, new ApiObserver<BaseReponse>() {
            @Override
            public void onSuccess(BaseReponse data) {
                // The reply is kept before the view hears of success, so the stored login already
                // exists when the screen reacts.
                keepAccount(data);
                view.onLoginSuccess();
            }

            @Override
            public void onError(ApiException e) {
                view.onError(e.getMessage());
            }
        });
    }
}
