/*
 * Reflection helpers the tests use to read, set and call private members. Field lookup walks up
 * the superclasses so inherited fields are found, while call searches only the object's own
 * declared methods.
 */
package telsavex.NewDemoFreeKick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads, sets and calls the private members that the tests arrange or check.
 */
class Fields {
	static Object get(Object owner, String name) throws Exception {
		return field(owner, name).get(owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner, value);
	}

	static Object call(Object owner, String name, Object... args) throws Exception {
		for (Method m : owner.getClass().getDeclaredMethods()) {
			// The first method with this name and argument count wins, so overloads of equal arity
			// are not told apart.
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(owner, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static Field field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
