package app.compat;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.HasUpstreamMaybeSource;

/**
 * Emits whether the value from the source matches the key, or false when the source completes empty.
 * @param <T> type of the source's value
 */
public final class BooleanResultSingle<T> extends Single<Boolean> implements HasUpstreamMaybeSource<T> {
    final MaybeSource<T> source;

    final Object key;

    public BooleanResultSingle(MaybeSource<T> source, Object key) {
        this.source = source;
        this.key = key;
    }

    @Override
    public MaybeSource<T> source() {
        return source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Boolean> observer) {
        // Each subscriber gets its own ResultObserver, so the key is compared per subscription.
        source.subscribe(new ResultObserver(observer, key));
    }

    static final class ResultObserver implements MaybeObserver<Object>, Disposable {
        final SingleObserver<? super Boolean> downstream;

        final Object key;

        Disposable upstream;

        ResultObserver(SingleObserver<? super Boolean> downstream, Object key) {
            this.downstream = downstream;
            this.key = key;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only an upstream accepted by DisposableHelper.validate is stored and announced
            // downstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(Object value) {
            // The upstream is replaced by DisposableHelper.DISPOSED before signalling, so a later
            // dispose() acts on the marker.
            upstream = DisposableHelper.DISPOSED;

            // Exactly one Boolean is emitted per source, from ObjectHelper.equals(value, key).
            downstream.onSuccess(ObjectHelper.equals(value, key));
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;

            downstream.onError(e);
        }

        /**
         * An empty source counts as no match and emits false rather than completing.
         */
        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;

            downstream.onSuccess(false);
        }
    }
}
