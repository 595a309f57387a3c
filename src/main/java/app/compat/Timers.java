/*
 * Builds repeating timers on the main thread. timer() converts the delay and period to
 * milliseconds, and subscribe() posts a Runnable that re-posts itself and then calls the listener
 * with a running count. dispose() removes the pending post, which stops all later ticks.
 */
package app.compat;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * Repeating timers on the main thread: timer(delay, period, unit).subscribe(listener) fires after
 * delay and then every period, until the returned handle is disposed.
 */
public class Timers {
    private final long delayMillis;
    private final long periodMillis;

    private Timers(long delayMillis, long periodMillis) {
        this.delayMillis = delayMillis;
        this.periodMillis = periodMillis;
    }

    public static Timers timer(long delay, long period, TimeUnit unit) {
        return new Timers(unit.toMillis(delay), unit.toMillis(period));
    }

    public TaskHandle subscribe(final TickListener<Long> listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable tick = new Runnable() {
            // The count is kept per subscription and starts at 0, so ticks arrive as 0, 1, 2 and
            // so on.
            private long count;

            @Override
            public void run() {
                // The next tick is scheduled before the listener runs. This keeps the timer going
                // when the listener throws, and lets a dispose() called inside the listener remove
                // that queued tick.
                handler.postDelayed(this, periodMillis);
                try {
                    listener.accept(count++);
                } catch (Exception e) {
                    Log.w("Timers", "tick failed", e);
                }
            }
        };
        handler.postDelayed(tick, delayMillis);
        return new TaskHandle() {
            @Override
            public void dispose() {
                handler.removeCallbacks(tick);
            }
        };
    }
}
