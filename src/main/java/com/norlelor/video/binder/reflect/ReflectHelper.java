/*
 * Both methods look up a member declared on the given class itself, force access to it and call
 * it, returning the result or null. The getDeclared lookups do not search superclasses, so a
 * member that clazz only inherits is not found.
 */
package com.norlelor.video.binder.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reflective construction and calls for the binders. A failure is printed and gives null, so a
 * missing class or method never stops the host.
 */
public class ReflectHelper {

    public static Object newInstance(Class<?> clazz, Class<?>[] parameterTypes, Object... args) {
        if (clazz == null) {
            return null;
        }
        try {
            // The parameter types must match the declared constructor exactly. An empty array with
            // no args selects the no-argument constructor.
            Constructor<?> constructor = clazz.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (Throwable e) {
            // Catching Throwable also covers linkage errors and exceptions thrown inside the
            // constructor.
            e.printStackTrace();
            return null;
        }
    }

    public static Object invoke(Class<?> clazz, Object target, String methodName, Class<?>[] parameterTypes, Object... args) {
        // A null target means no call at all, so static methods cannot be invoked through this
        // helper.
        if (clazz == null || target == null) {
            return null;
        }
        try {
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            // A void method or a null return value also gives null, so the caller cannot tell such
            // a result from a failure.
            return method.invoke(target, args);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
