/*
 * Runs a Callable on a cached thread pool and hands its outcome back on the main looper through a
 * Task. submit() returns the Task at once, and then() and catchError() may be attached before or
 * after the work finishes. When those setters are called on the main thread, every Task field is
 * read and written on that one thread, because finish() is always posted there.
 */
package app.compat;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.compat.DoneCallback;
import app.core.compat.ErrorCallback;

/**
 * Runs work off the main thread; the result or the failure comes back on the main thread to the
 * callbacks given with then() and catchError().
 */
public class AsyncScheduler {
    private static final AsyncScheduler INSTANCE = new AsyncScheduler();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AsyncScheduler getInstance() {
        return INSTANCE;
    }

    public <T> Task<T> submit(final Callable<T> callable) {
        final Task<T> task = new Task<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any Throwable from the callable, Errors included, is caught and posted as
                    // the failure, so the task still finishes instead of the worker dying with it
                    // pending.
                    final T result = callable.call();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // finish() runs inside a posted Runnable, so delivery happens on the
                            // main thread whatever thread ran the work.
                            task.finish(result, null);
                        }
                    });
                } catch (final Throwable e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            task.finish(null, e);
                        }
                    });
                }
            }
        });
        return task;
    }

    /**
     * The pending result of submit(). Callbacks given after it finished are called at once.
     */
    public static class Task<T> {
        private DoneCallback<? super T> doneCallback;
        private ErrorCallback<Throwable> errorCallback;
        private boolean finished;
        private T result;
        private Throwable error;

        public Task<T> then(DoneCallback<? super T> callback) {
            doneCallback = callback;
            deliver();
            return this;
        }

        public Task<T> catchError(ErrorCallback<Throwable> callback) {
            errorCallback = callback;
            deliver();
            return this;
        }

        void finish(T result, Throwable error) {
            this.result = result;
            this.error = error;
            finished = true;
            deliver();
        }

        /**
         * deliver() is called from finish() and from both setters, so the callback fires whichever
         * comes last. Only the branch matching the outcome fires: a failure with only then() set
         * is not reported. Clearing the callback after calling it stops a second deliver() from
         * repeating it. For example, after a finish with result 5, then(a) calls a(5), and a later
         * then(b) calls b(5) but not a again.
         */
        private void deliver() {
            if (!finished) {
                return;
            }
            if (error == null && doneCallback != null) {
                doneCallback.onDone(result);
                doneCallback = null;
            } else if (error != null && errorCallback != null) {
                errorCallback.onError(error);
                errorCallback = null;
            }
        }
    }
}
