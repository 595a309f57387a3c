package app.compat;

import java.lang.reflect.Method;

/**
 * A declared method of a target class, made accessible.
 * @param <T> return type of the method
 */
public class ReflectMethodRef<T> {
    private final Method method;

    public ReflectMethodRef(Method method) {
        this.method = method;
        method.setAccessible(true);
    }

    /**
     * Invokes the method on receiver (null for a static method) with args.
     */
    @SuppressWarnings("unchecked")
    public T call(Object receiver, Object... args) {
        try {
            return (T) method.invoke(receiver, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
