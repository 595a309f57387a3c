package com.zalsaren.yspmy;

import android.os.Looper;

import com.zalsaren.yspmy.model.repository.reponse.BaseReponse;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import app.compat.ApiException;
import app.compat.ApiObserver;
import app.compat.ApiPaths;
import app.compat.LoginManager;
import app.compat.UserApi;
import app.core.compat.UserManager;
import server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server in-process for a test, points the app at it, and starts the test
 * logged out.
 */
public class TestServer extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = new StandInServer(0);
        ApiPaths.baseUrl = "http://127.0.0.1:" + server.getPort();
        Field field = UserManager.class.getDeclaredField("loginManager");
        field.setAccessible(true);
        field.set(UserManager.INSTANCE, new LoginManager());
    }

    @Override
    protected void after() {
        UserManager.INSTANCE.getUserInfoControl().cancelTimers();
        server.stop();
    }

    /**
     * Sends a request through the app's UserApi and waits: the server's answer, or null on error.
     */
    public static BaseReponse send(Object request) throws Exception {
        final BaseReponse[] answer = new BaseReponse[1];
        final boolean[] done = new boolean[1];
        new UserApi().send(request, new ApiObserver<BaseReponse>() {
            public void onSuccess(BaseReponse data) {
                answer[0] = data;
                done[0] = true;
            }

            public void onError(ApiException e) {
                done[0] = true;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        return answer[0];
    }

    /**
     * Runs the main looper until the condition holds, while requests finish on their threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
