/*
 * Walks the object graph with an explicit stack instead of recursion, and keys the visited map by
 * identity so that a shared object counts once while equal but distinct objects each count. An
 * array costs its header plus one slot per element; any other object costs the header plus every
 * instance field up its superclass chain.
 */
package org.brarinex.test.infinispan.cluster.hotrod;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Estimates the bytes that an object takes in memory together with everything that it references,
 * each object counted once. It assumes a 64-bit JVM with compressed references: 12-byte object
 * headers, 16-byte array headers, 4-byte references, each object rounded up to 8 bytes.
 */
public class MemoryCounter {

	private static final int OBJECT_HEADER = 12;
	private static final int ARRAY_HEADER = 16;
	private static final int REFERENCE = 4;

	public long estimate(Object obj) {
		Map<Object, Object> visited = new IdentityHashMap<Object, Object>();
		Deque<Object> pending = new ArrayDeque<Object>();
		push(pending, visited, obj);
		long size = 0;
		while (!pending.isEmpty()) {
			Object o = pending.pop();
			Class<?> c = o.getClass();
			if (c.isArray()) {
				Class<?> type = c.getComponentType();
				// Example: int[1000] gives 16 + 1000 * 4 = 4016, already a multiple of 8.
				size += align(ARRAY_HEADER + (long) Array.getLength(o) * sizeOf(type));
				if (!type.isPrimitive()) {
					for (Object element : (Object[]) o) {
						push(pending, visited, element);
					}
				}
				continue;
			}
			long shallow = OBJECT_HEADER;
			// Inherited fields, private ones too, live in each instance, so the walk climbs all
			// the way to Object.
			for (; c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()))
						continue;
					shallow += sizeOf(f.getType());
					if (!f.getType().isPrimitive()) {
						f.setAccessible(true);
						try {
							push(pending, visited, f.get(o));
						} catch (IllegalAccessException e) {
							throw new IllegalStateException(e);
						}
					}
				}
			}
			// Field sizes are summed without gaps, and the total is rounded up once per object.
			size += align(shallow);
		}
		return size;
	}

	private static void push(Deque<Object> pending, Map<Object, Object> visited, Object o) {
		// put returns null only the first time an object is seen, so each object is queued and
		// sized once.
		if (o != null && visited.put(o, o) == null)
			pending.push(o);
	}

	private static long align(long size) {
		return (size + 7) / 8 * 8;
	}

	private static int sizeOf(Class<?> type) {
		if (type == long.class || type == double.class)
			return 8;
		if (type == int.class || type == float.class)
			return 4;
		if (type == short.class || type == char.class)
			return 2;
		if (type == byte.class || type == boolean.class)
			return 1;
		return REFERENCE;
	}

}
