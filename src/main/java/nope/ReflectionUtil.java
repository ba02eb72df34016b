/*
 * Writes or reads a named field on an object by reflection, lifting access checks first and
 * swallowing any failure.
 */
package nope;

import java.lang.reflect.Field;

public final class ReflectionUtil {

    /**
     * Only fields declared on the object's own class are found; an error is printed.
     */
    public static void setField(final Object o, final String name, final Object f) {
        try {
            final Field field = o.getClass().getDeclaredField(name);
            // Needed so that private fields can be written as well.
            field.setAccessible(true);
            field.set(o, f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both on any failure and when the field holds null, so callers cannot tell the
     * two apart.
     */
    private static Object getValue(final Object o, final String name) {
        try {
            final Field field = o.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(o);
        } catch (Exception e) {
            return null;
        }
    }
}
