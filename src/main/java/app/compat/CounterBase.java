package app.compat;

/**
 * Base of the counters in this package.
 */
abstract class CounterBase {
}
