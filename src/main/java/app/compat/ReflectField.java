package app.compat;

import java.lang.reflect.Field;

/**
 * A declared field of a target class, made accessible.
 */
public class ReflectField {
    private final Field field;

    public ReflectField(Field field) {
        this.field = field;
        field.setAccessible(true);
    }

    /**
     * Returns the field's value on obj (null for a static field); primitives come boxed.
     */
    public Object get(Object obj) {
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void set(Object obj, Object value) {
        try {
            field.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
