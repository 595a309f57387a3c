package app.compat;

import app.compat.fhod;
import app.compat.hsji;
import app.compat.idij;
import app.compat.jiso;
import app.compat.oois;
import app.compat.oslj;
import app.compat.siji;
import app.compat.soji;

/**
 * Emits whether the value from the source matches the key, or false when the source completes empty.
 * @param <T> type of the source's value
 */
public final class BooleanResultSingle<T> extends soji<Boolean> implements fhod<T> {
    final idij<T> source;

    final Object key;

    public BooleanResultSingle(idij<T> source, Object key) {
        this.source = source;
        this.key = key;
    }

    @Override
    public idij<T> i_() {
        return source;
    }

    @Override
    protected void liid(oslj<? super Boolean> observer) {
        // Each subscriber gets its own ResultObserver, so the key is compared per subscription.
        source.isff(new ResultObserver(observer, key));
    }

    static final class ResultObserver implements jiso<Object>, oois {
        final oslj<? super Boolean> downstream;

        final Object key;

        oois upstream;

        ResultObserver(oslj<? super Boolean> downstream, Object key) {
            this.downstream = downstream;
            this.key = key;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = siji.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(oois d) {
            // Only an upstream accepted by siji.validate is stored and announced downstream.
            if (siji.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(Object value) {
            // The upstream is replaced by siji.DISPOSED before signalling, so a later dispose()
            // acts on the marker.
            upstream = siji.DISPOSED;

            // Exactly one Boolean is emitted per source, from hsji.isff(value, key).
            downstream.onSuccess(hsji.isff(value, key));
        }

        @Override
        public void onError(Throwable e) {
            upstream = siji.DISPOSED;

            downstream.onError(e);
        }

        /**
         * An empty source counts as no match and emits false rather than completing.
         */
        @Override
        public void onComplete() {
            upstream = siji.DISPOSED;

            downstream.onSuccess(false);
        }
    }
}
