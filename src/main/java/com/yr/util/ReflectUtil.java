/*
 * Finds a public method of a class by its name alone, using a cache keyed by class and method
 * name.
 */
package com.yr.util;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Utility class for Reflection
 *
 */
public final class ReflectUtil {

	private static Map methodCache = new HashMap();
	
	public static Method findMethod(Class clazz, String method) throws NoSuchMethodException {
		// Example: findMethod(String.class, "trim") uses the key "java.lang.String::trim".
		String id = clazz.getName().concat("::").concat(method);
		Set methodSet;
		if (methodCache.containsKey(id)) {
			methodSet = (Set) methodCache.get(id);
		} else {
			methodSet = new HashSet();
			Method[] candidates = clazz.getMethods();
			for (Method candidate : candidates) {
				if (candidate.getName().equals(method)) {
					methodSet.add(candidate);
				}
			}
			// The set is cached even when it is empty or holds overloads, so repeat lookups fail
			// from the cache without reflection.
			methodSet = Collections.unmodifiableSet(methodSet);
			methodCache.put(id, methodSet);
		}
		// An overloaded name fails in the same way as a name that does not exist.
		if (methodSet.size() != 1) {
			throw new NoSuchMethodException(method + " zero or not exactly one");
		}
		return (Method) methodSet.iterator().next();
	}
	
}
