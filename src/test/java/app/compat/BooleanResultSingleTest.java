/*
 * Checks BooleanResultSingle against a hand-made Maybe source. A value equal to the key gives
 * true; an unequal value or an empty completion gives false; an error passes through unchanged;
 * and disposing the downstream handle disposes the source's handle. run wires one source, key and
 * recorder together and subscribes synchronously, so the recorder's fields can be asserted right
 * after.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BooleanResultSingleTest {

    static class Handle implements Disposable {
        /**
         * dispose sets this flag, so a test can see whether disposal reached the source.
         */
        boolean disposed;

        public void dispose() {
            disposed = true;
        }

        public boolean isDisposed() {
            return disposed;
        }
    }

    /** Subscribes, then emits value, error, completion (complete) or nothing. */
    static class Source implements MaybeSource<Object> {
        final Handle handle = new Handle();
        final Object value;
        final Throwable error;
        final boolean complete;

        Source(Object value, Throwable error, boolean complete) {
            this.value = value;
            this.error = error;
            this.complete = complete;
        }

        public void subscribe(MaybeObserver<? super Object> observer) {
            // The handle goes out first, then at most one signal: a value takes precedence over an
            // error, and an error over completion.
            observer.onSubscribe(handle);
            if (value != null) {
                observer.onSuccess(value);
            } else if (error != null) {
                observer.onError(error);
            } else if (complete) {
                observer.onComplete();
            }
        }
    }

    /**
     * Records the handle and whichever terminal signal arrives; a field that gets no signal stays
     * null.
     */
    static class Recorder implements SingleObserver<Boolean> {
        Disposable handle;
        Boolean value;
        Throwable error;

        public void onSubscribe(Disposable d) {
            handle = d;
        }

        public void onSuccess(Boolean v) {
            value = v;
        }

        public void onError(Throwable e) {
            error = e;
        }
    }

    private static Recorder run(Source source, Object key) {
        Recorder recorder = new Recorder();
        new BooleanResultSingle<Object>(source, key).subscribe(recorder);
        return recorder;
    }

    @Test
    public void emitsWhetherValueEqualsKey() {
        assertEquals(Boolean.TRUE, run(new Source("a", null, false), "a").value);
        // Value "a" against key "b": equality decides, so the result is false.
        assertEquals(Boolean.FALSE, run(new Source("a", null, false), "b").value);
    }

    @Test
    public void emptyGivesFalseAndErrorIsPassedOn() {
        assertEquals(Boolean.FALSE, run(new Source(null, null, true), "a").value);

        Throwable boom = new IllegalStateException("boom");
        Recorder failed = run(new Source(null, boom, false), "a");
        assertSame(boom, failed.error);
        // The error path emits no value, not even false.
        assertNull(failed.value);
    }

    @Test
    public void disposeReachesSource() {
        // This source emits nothing after subscribing, so disposal is the only thing that can
        // reach its handle.
        Source source = new Source(null, null, false);
        Recorder recorder = run(source, "a");
        recorder.handle.dispose();
        assertTrue(source.handle.disposed);
    }
}
