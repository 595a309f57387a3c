/*
 * Sends a request bean to the server and hands the parsed reply to an observer. send runs post on
 * AsyncScheduler, which writes the bean as JSON to the URL ApiPaths picks for it and parses the
 * reply body into a BaseReponse. The then callback judges the code inside that body, not the HTTP
 * status. catchError takes any thrown failure, from connecting through parsing.
 */
package app.compat;

import com.zalsaren.yspmy.model.repository.reponse.BaseReponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import app.core.compat.DoneCallback;
import app.core.compat.ErrorCallback;

/**
 * Posts a request bean as JSON to its path on the server. A reply with code 200 goes to
 * onSuccess; another code, or no reply, goes to onError with the message.
 */
public class UserApi {
    public static final int CODE_OK = 200;

    public void send(final Object request, final ApiObserver<BaseReponse> observer) {
        AsyncScheduler.getInstance().submit(new Callable<BaseReponse>() {
            @Override
            public BaseReponse call() throws Exception {
                return post(ApiPaths.urlOf(request), JsonParser.toJson(request));
            }
        }).then(new DoneCallback<BaseReponse>() {
            @Override
            public void onDone(BaseReponse reponse) {
                if (reponse.code == CODE_OK) {
                    observer.onSuccess(reponse);
                } else {
                    observer.onError(new ApiException(reponse.msg));
                }
            }
        }).catchError(new ErrorCallback<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                // The throwable is dropped: every transport or parse failure reaches the observer
                // as the same fixed network-error text, not a message from the server.
                observer.onError(new ApiException("网络异常，请稍后再试"));
            }
        });
    }

    private BaseReponse post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both limits are 10000 ms, so a silent server fails the call after about 10 s for
            // connecting and 10 s per read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the output stream before the input is opened finishes the request body.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws here on an HTTP error status (400 and up), which sends the
            // call to catchError instead of then.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return JsonParser.fromJson(body.toString("UTF-8"), BaseReponse.class);
            }
        } finally {
            connection.disconnect();
        }
    }
}
