package app.compat;

import com.zalsaren.yspmy.model.data.bean.AccountInfo;
import com.zalsaren.yspmy.model.repository.reponse.BaseReponse;

import app.core.compat.UserManager;

/**
 * The base of the account screens' presenters: a request shows the screen's loading dialog, and
 * its answer reaches the screen, with the loading hidden, only while the screen is attached.
 */
public abstract class RequestPresenter<V extends LoadingView> {
    protected V view;
    private UserApi userApi;

    protected RequestPresenter(V view) {
        this.view = view;
    }

    public void start() {
        userApi = new UserApi();
    }

    public void detach() {
        view = null;
    }

    protected void request(Object request, final ApiObserver<BaseReponse> observer) {
        view.showLoading();
        userApi.send(request, new ApiObserver<BaseReponse>() {
            @Override
            public void onSuccess(BaseReponse data) {
                if (view == null) return;
                view.hideLoading();
                observer.onSuccess(data);
            }

            @Override
            public void onError(ApiException e) {
                if (view == null) return;
                view.hideLoading();
                observer.onError(e);
            }
        });
    }

    /**
     * The account in a login answer becomes the app's login.
     */
    protected static void keepAccount(BaseReponse data) {
        UserManager.INSTANCE.getUserInfoControl().setAccountInfo(
                JsonParser.fromJson(JsonParser.toJson(data.data), AccountInfo.class));
    }
}
