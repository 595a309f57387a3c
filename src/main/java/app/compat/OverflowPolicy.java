/*
 * Declares three constants without fields or behaviour, in ordinal order ERROR, DROP_OLDEST,
 * DROP_LATEST.
 */
package app.compat;

/**
 * 队列溢出时的丢弃策略
 */
public enum OverflowPolicy {
    ERROR,
    DROP_OLDEST,
    DROP_LATEST
}
