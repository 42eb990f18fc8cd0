package com.norlelor.video.player.lib.app.baseplayer;

import com.norlelor.sdk.util.ListenerList;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Dispatches every call on the proxy of T to all registered listeners.
 */
public class CallBackListenerProxy<T> extends ListenerList<T> implements InvocationHandler {
    private final String tag = ("Player/CallBackEventDispatcher@" + Integer.toHexString(hashCode()));
    private Object obj;

    public T getProxy() {
        return (T) this.obj;
    }

    public CallBackListenerProxy(Class<T> classType) {
        // The proxy implements only T and routes every call to invoke below.
        this.obj = Proxy.newProxyInstance(classType.getClassLoader(), new Class[]{classType}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object ret = null;
        Class<?> returnType = method.getReturnType();
        final String CALLBACK_RETURN_TYPE_BOOLEAN = "boolean";
        final String CALLBACK_RETURN_TYPE_INT = "int";
        String simpleName = returnType.getSimpleName();
        try {
            // The return type is matched by simple name, so only primitive boolean and int are
            // special-cased.
            if (CALLBACK_RETURN_TYPE_BOOLEAN.equals(simpleName)) {
                // stops at the first listener that handles the call
                ret = Boolean.valueOf(false);
                for (Object target : mListeners) {
                    // Looks up the method declared on the listener's own class; a method only
                    // inherited from a superclass is not found.
                    ret = target.getClass().getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(target, args);
                    if (((Boolean) ret).booleanValue()) {
                        return Boolean.valueOf(true);
                    }
                }
                return ret;
            }
            // Every listener is called for other return types, and the last listener's return
            // value is returned.
            for (Object target2 : mListeners) {
                ret = target2.getClass().getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(target2, args);
            }
        } catch (NoSuchMethodException e) {
            // A listener without a declared method ends dispatch for the rest; int calls then
            // return 0, others the last value or null.
            if (CALLBACK_RETURN_TYPE_INT.equals(simpleName)) {
                ret = Integer.valueOf(0);
            }
        } catch (InvocationTargetException e2) {
            // Rethrows the listener's own exception instead of the reflection wrapper.
            throw e2.getCause();
        }
        return ret;
    }
}
