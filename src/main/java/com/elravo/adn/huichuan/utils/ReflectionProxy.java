/*
 * Wraps an object in a dynamic proxy that implements the interfaces ReflectUtils reports for its
 * class and holds the object only through a WeakReference. Calls are forwarded while the object is
 * alive. Once it has been collected, they return ReflectUtils' default value for the method's
 * return type.
 */
package com.elravo.adn.huichuan.utils;

import com.elravo.adn.huichuan.utils.reflect.ReflectUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ReflectionProxy {

    private ReflectionProxy() {

    }

    @SuppressWarnings("unchecked")
    public static <T> T wrap(T delegate) {
        // A null input, a class with no interfaces, or any failure while building the proxy
        // returns the original object unwrapped. A proxy result can only be used through those
        // interfaces, never cast to the concrete class.
        if (delegate == null) return null;
        try {
            Class<?> clazz = delegate.getClass();
            Class<?>[] ifs = ReflectUtils.getInterfaces(clazz);
            if (ifs.length > 0) {
                return (T) Proxy.newProxyInstance(clazz.getClassLoader(),
                        ifs,
                        new WeakDelegateHandler<>(delegate));
            }
        } catch (Throwable ignore) {

        }
        return delegate;
    }

    private static class WeakDelegateHandler<T> implements InvocationHandler {
        private WeakReference<T> delegateRef;

        WeakDelegateHandler(T delegate) {
            this.delegateRef = new WeakReference<>(delegate);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
            T delegate = delegateRef.get();
            if (delegate == null) {
                return ReflectUtils.getDefaultValue(method.getReturnType());
            }
            return method.invoke(delegate, args);
        }
    }
}
