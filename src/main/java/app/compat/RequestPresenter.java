package app.compat;

import com.zalsaren.yspmy.model.repository.reponse.BaseReponse;

/**
 * The base of the account screens' presenters: a request shows the screen's loading dialog, and
 * its answer reaches the screen, with the loading hidden, only while the screen is attached.
 */
public abstract class RequestPresenter<V> {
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

    protected abstract void showLoading(boolean show);

    protected void request(Object request, final ApiObserver<BaseReponse> observer) {
        showLoading(true);
        userApi.send(request, new ApiObserver<BaseReponse>() {
            @Override
            public void onSuccess(BaseReponse data) {
                if (view == null) return;
                showLoading(false);
                observer.onSuccess(data);
            }

            @Override
            public void onError(ApiException e) {
                if (view == null) return;
                showLoading(false);
                observer.onError(e);
            }
        });
    }
}
