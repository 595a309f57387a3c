/*
 * Adds to CounterBase a thread-safe integer counter that starts at zero.
 */
package app.compat;

import java.util.concurrent.atomic.AtomicInteger;

class PermissionCounter extends CounterBase {
    final AtomicInteger counter = new AtomicInteger();
}
