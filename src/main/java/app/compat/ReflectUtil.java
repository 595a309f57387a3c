package app.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills a mirror class's static ReflectField / ReflectMethodRef fields from a target class.
 */
public class ReflectUtil {

    /**
     * Loads className and fills the mirror from it; a class that is not there gives null.
     */
    public static Class<?> load(Class<?> mirror, String className) {
        try {
            return load(mirror, Class.forName(className));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Each static field of the mirror is matched by name to the target's declared field or method;
     * a member the target lacks leaves the mirror field unfilled.
     */
    public static Class<?> load(Class<?> mirror, Class<?> target) {
        for (Field field : mirror.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                if (field.getType() == ReflectField.class) {
                    field.set(null, new ReflectField(target.getDeclaredField(field.getName())));
                } else if (field.getType() == ReflectMethodRef.class) {
                    MethodParams params = field.getAnnotation(MethodParams.class);
                    Class<?>[] types = params != null ? params.types() : new Class<?>[0];
                    field.set(null, new ReflectMethodRef<Object>(target.getDeclaredMethod(field.getName(), types)));
                }
            } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException e) {
                // Left unfilled.
            }
        }
        return target;
    }
}
