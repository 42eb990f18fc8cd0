/*
 * Fluent wrapper over java.lang.reflect that pairs a type with a value and resolves fields,
 * methods and constructors by name. forClassName, forClass and forObject create wrappers;
 * getField, callMethod and newInstance each return a new wrapper around their result, so calls
 * chain, and get unwraps the final value. Lookups try an exact public match first, then declared
 * members up the superclass chain. Methods and constructors finally fall back to boxing-aware
 * compatible signatures. Checked failures surface as ReflectException.
 */
package com.norlelor.video.lib.share.multiscreen.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * util of operating java reflect
 *
 */
public class Reflector {
    /**
     * Type used for member lookup. For a class wrapper, value holds this same Class, which
     * getFields uses to tell static access from instance access.
     */
    private final Class<?> clazz;
    private final Object value;

    public static Reflector forClassName(String name) {
        return forClass(classForName(name));
    }

    public static Reflector forClass(Class<?> clazz) {
        return new Reflector(clazz);
    }

    /**
     * A null object wraps Object.class with a null value, so lookups run against Object.
     */
    public static Reflector forObject(Object object) {
        return new Reflector(object == null ? Object.class : object.getClass(), object);
    }

    private static Reflector wrap(Class<?> type, Object object) {
        return new Reflector(type, object);
    }

    /**
     * Public members of public classes are returned unchanged; anything else is made accessible so
     * private and package-level members can be read and called.
     */
    public static <T extends AccessibleObject> T makeAccessible(T accessible) {
        if (accessible == null) {
            return null;
        }

        if (accessible instanceof Member) {
            Member member = (Member) accessible;

            if (Modifier.isPublic(member.getModifiers()) &&
                    Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return accessible;
            }
        }

        if (!accessible.isAccessible()) {
            accessible.setAccessible(true);
        }

        return accessible;
    }

    private Reflector(Class<?> clazz) {
        this(clazz, clazz);
    }

    private Reflector(Class<?> clazz, Object value){
        this.clazz = clazz;
        this.value = value;
    }

    /**
     * Returns the wrapped value cast to whatever type the caller's context infers.
     */
    @SuppressWarnings("unchecked")
	public <T>T get() {
        return (T) value;
    }

    /**
     * Writes into this.value, which is the Class for static fields. A Reflector passed as the
     * value is unwrapped first.
     */
    public Reflector setField(String name, Object value) {
        try {
            Field field = findField(name);

            // Clears FINAL on the Field's internal modifiers so that set accepts the write; where
            // that internal field does not exist, the step is skipped.
            if ((field.getModifiers() & Modifier.FINAL) == Modifier.FINAL) {
                try {
                    Field modifiersField = Field.class.getDeclaredField("modifiers");
                    modifiersField.setAccessible(true);
                    modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
                } catch (NoSuchFieldException ignore) {
                }
            }

            field.set(this.value, unwrap(value));
            return this;
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Wraps the result with the field's declared type, not the runtime class of its value, so
     * later lookups search the declared type.
     */
    public Reflector getField(String name) {
        try {
            Field field = findField(name);
            return wrap(field.getType(), field.get(this.value));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Public fields, inherited ones included, come from getField first. Otherwise the declared
     * fields of each class up to Object are tried, which finds private and protected ones. The
     * original NoSuchFieldException becomes the wrapped cause.
     */
    private Field findField(String name) {
        Class<?> type = getType();
        try {
            return makeAccessible(type.getField(name));
        } catch (NoSuchFieldException e) {
            do {
                try {
                    return makeAccessible(type.getDeclaredField(name));
                } catch (NoSuchFieldException ex) {
                    type = type.getSuperclass();
                }
            }
            while (type != null);
            throw new ReflectException(e);
        }
    }


    /**
     * Collects fields from this class and every superclass into an insertion-ordered map, with
     * subclass fields first.
     */
    public Map<String, Reflector> getFields() {
        Map<String, Reflector> result = new LinkedHashMap<String, Reflector>();
        Class<?> type = getType();
        do {
            for (Field field : type.getDeclaredFields()) {
                // The XOR selects instance fields for an object wrapper and static fields for a
                // class wrapper. For forObject(obj), clazz != value is true, so a non-static field
                // gives true ^ false = true and a static field gives false.
                if ((this.clazz != this.value) ^ Modifier.isStatic(field.getModifiers())) {
                    String name = field.getName();
                    // Subclasses are visited first, so a superclass field shadowed by one of the
                    // same name is skipped.
                    if (!result.containsKey(name)) {
                        result.put(name, getField(name));
                    }
                }
            }
            type = type.getSuperclass();
        } while(type != null);
        return result;
    }

    public Reflector call(String name) {
        return callMethod(name, new Object[0]);
    }

    /**
     * The arguments' runtime classes drive the lookup: the exact signature is tried first, then
     * findSimilarMethod. The returned wrapper holds the method's result, or the target itself for
     * void methods.
     */
    public Reflector callMethod(String name, Object... args) {
        Class<?>[] types = argTypes(args);
        try {
            return invokeMethod(findMethod(name, types), this.value, args);
        } catch (NoSuchMethodException e) {
            try {
                return invokeMethod(findSimilarMethod(name, types), this.value, args);
            } catch (NoSuchMethodException e1) {
                throw new ReflectException(e1);
            }
        }
    }

    private Method findMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        Class<?> type = getType();
        try {
            return type.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            do {
                try {
                    return type.getDeclaredMethod(name, types);
                } catch (NoSuchMethodException e1) {
                    type = type.getSuperclass();
                }
            }
            while (type != null);
            throw new NoSuchMethodException();
        }
    }

    /**
     * Takes the first method whose name matches and whose parameters accept the arguments after
     * boxing, searching public methods first and then declared ones up the hierarchy. With several
     * compatible overloads, which one wins depends on the order reflection lists them.
     */
    private Method findSimilarMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        Class<?> type = getType();
        for (Method method : type.getMethods()) {
            if (matchesMethod(method, name, types)) {
                return method;
            }
        }
        do {
            for (Method method : type.getDeclaredMethods()) {
                if (matchesMethod(method, name, types)) {
                    return method;
                }
            }
            type = type.getSuperclass();
        } while(type != null);
        throw new NoSuchMethodException("No similar method " + name + " with params " + Arrays.toString(types) + " could be found on type " + getType() + ".");
    }

    private boolean matchesMethod(Method method, String name, Class<?>[] types) {
        return method.getName().equals(name) && paramsMatch(method.getParameterTypes(), types);
    }

    public Reflector newInstance() {
        return newInstance(new Object[0]);
    }

    /**
     * Tries the exact declared constructor first, then the first declared constructor whose
     * parameters accept the arguments.
     */
    public Reflector newInstance(Object... args) {
        Class<?>[] types = argTypes(args);
        try {
            Constructor<?> constructor = getType().getDeclaredConstructor(types);
            return constructInstance(constructor, args);
        } catch (NoSuchMethodException e) {
            for (Constructor<?> constructor : getType().getDeclaredConstructors()) {
                if (paramsMatch(constructor.getParameterTypes(), types)) {
                    return constructInstance(constructor, args);
                }
            }
            throw new ReflectException(e);
        }
    }

    /**
     * Lengths must be equal. A NullClass argument matches any parameter; otherwise both sides are
     * boxed, so an Integer argument fits int, and a String fits Object but an Object does not fit
     * String.
     */
    private boolean paramsMatch(Class<?>[] params, Class<?>[] types) {
        if (params.length == types.length) {
            for (int i = 0; i < types.length; ++i) {
                if (types[i] != NullClass.class && !boxPrimitive(params[i]).isAssignableFrom(boxPrimitive(types[i]))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * hashCode, equals and toString delegate to the wrapped value.
     */
    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Reflector && this.value.equals(((Reflector) object).get());
    }

    @Override
    public String toString() {
        return this.value.toString();
    }

    private static Reflector constructInstance(Constructor<?> constructor, Object... args) {
        try {
            return wrap(constructor.getDeclaringClass(), makeAccessible(constructor).newInstance(args));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Returning the target for void methods is what lets setter chains keep acting on the same
     * instance. A null return value yields a wrapper of Object.class holding null.
     */
    private static Reflector invokeMethod(Method method, Object target, Object... args) {
        try {
            makeAccessible(method);
            if (method.getReturnType() == void.class) {
                method.invoke(target, args);
                return forObject(target);
            } else {
                return forObject(method.invoke(target, args));
            }
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    private static Object unwrap(Object object) {
        if (object instanceof Reflector) {
            return ((Reflector) object).get();
        }
        return object;
    }

    /**
     * A null varargs array gives no types; null elements are recorded as NullClass because they
     * have no class.
     */
    private static Class<?>[] argTypes(Object... values) {
        if (values == null) {
            return new Class[0];
        }
        Class<?>[] result = new Class[values.length];
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            result[i] = value == null ? NullClass.class : value.getClass();
        }
        return result;
    }

    private static Class<?> classForName(String name) {
        try {
            return Class.forName(name);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Marker type for null arguments, recognised by paramsMatch.
     */
    private static class NullClass {}

    public Class<?> getType() {
        return this.clazz;
    }

    /**
     * Maps each primitive, void included, to its wrapper class; reference types and null pass
     * through unchanged.
     */
    public static Class<?> boxPrimitive(Class<?> clazz) {
        return clazz == null ? null : (
                clazz.isPrimitive() ?
                        (boolean.class == clazz ? Boolean.class :
                                (int.class == clazz ? Integer.class :
                                        (long.class == clazz ? Long.class :
                                                (short.class == clazz ? Short.class :
                                                        (byte.class == clazz ? Byte.class :
                                                                (double.class == clazz ? Double.class :
                                                                        (float.class == clazz ? Float.class :
                                                                                (char.class == clazz ? Character.class :
                                                                                        (void.class == clazz ? Void.class : clazz))))))))) : clazz
        );
    }
}
