/*
 * Signs in by SMS in two steps, both sent through RequestPresenter.request(). sendCode asks the
 * server to text a code, and login posts the phone and that code. Answers reach the view only
 * while it is attached, with loading already hidden. Failures show the server's message as a
 * toast.
 */
package app.compat;

import com.zalsaren.yspmy.model.repository.reponse.BaseReponse;
import com.zalsaren.yspmy.model.repository.request.SmsCodeRequestInfo;
import com.zalsaren.yspmy.model.repository.request.SmsLoginRequestInfo;

/**
 * Asks the server to send a code, then signs in with it; the account becomes the app's login.
 */
public class SmsLoginPresenter extends RequestPresenter<SmsLoginContract.View> implements SmsLoginContract.Presenter {

    public SmsLoginPresenter(SmsLoginContract.View view) {
        super(view);
    }

    @Override
    public void sendCode(String phone) {
        // The phone is sent as given; this presenter does not check its format.
        SmsCodeRequestInfo request = new SmsCodeRequestInfo();
        request.phone = phone;
        request(request, new ApiObserver<BaseReponse>() {
            @Override
            public void onSuccess(BaseReponse data) {
                view.showToast("验证码已发送");
            }

            @Override
            public void onError(ApiException e) {
                view.showToast(e.getMessage());
            }
        });
    }

    @Override
    public void login(String phone, String code) {
        SmsLoginRequestInfo request = new SmsLoginRequestInfo();
        request.phone = phone;
        request.code = code;
        request(request, new ApiObserver<BaseReponse>() {
            @Override
            public void onSuccess(BaseReponse data) {
                // keepAccount stores the answer as the app's login before onLoginSuccess, so the
                // screen already sees the account logged in when it reacts.
                keepAccount(data);
                view.onLoginSuccess();
            }

            @Override
            public void onError(ApiException e) {
                view.showToast(e.getMessage());
            }
        });
    }
}
