package com.elravo.sdk.util;

import java.lang.reflect.Method;

/** Calls methods by name (classes that are loaded only when present, such as the debug tool and ADN helpers). */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    /** Calls a static no-argument method; null when the class or method is missing or it fails. */
    public static Object invokeStatic(String className, String methodName) {
        return invokeStatic(className, methodName, new Class[0], new Object[0]);
    }

    public static Object invokeStatic(String className, String methodName, Class<?>[] types, Object[] args) {
        try {
            return invoke(null, Class.forName(className), methodName, types, args);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Calls the method of the class on the target (null for a static method); null when it fails. */
    public static Object invoke(Object target, Class<?> clazz, String methodName, Class<?>[] types, Object... args) {
        try {
            Method method = clazz.getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
