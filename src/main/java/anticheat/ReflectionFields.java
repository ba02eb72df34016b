/*
 * Sets or reads a field by name, even a private one, but only when the object's own runtime class
 * declares it, so inherited fields fail.
 */
package anticheat;

import java.lang.reflect.Field;

public final class ReflectionFields {
	public static void setField(Object object, String fieldName, Object value)
	{
		try {
			Field field = object.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(object, value);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	private static Object getField(Object object, String fieldName) {
		try {
			Field field = object.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(object);
		} catch (Exception e) {
			// A failure returns null, the same as a field that holds null.
			return null;
		}
	}
}
