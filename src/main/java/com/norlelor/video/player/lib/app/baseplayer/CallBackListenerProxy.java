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
    private final Class<T> type;

    public T getProxy() {
        return (T) this.obj;
    }

    /**
     * Adds the listener only when it is of this proxy's type.
     */
    public boolean addIfInstance(Object listener) {
        return this.type.isInstance(listener) && addListener((T) listener);
    }

    public CallBackListenerProxy(Class<T> classType) {
        this.type = classType;
        // The proxy implements only T and routes every call to invoke below.
        this.obj = Proxy.newProxyInstance(classType.getClassLoader(), new Class[]{classType}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            // equals, hashCode and toString answer for the proxy itself, not for its listeners.
            if ("equals".equals(method.getName())) {
                return Boolean.valueOf(proxy == args[0]);
            }
            return "hashCode".equals(method.getName()) ? (Object) Integer.valueOf(System.identityHashCode(proxy)) : tag;
        }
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
                    ret = method.invoke(target, args);
                    if (((Boolean) ret).booleanValue()) {
                        return Boolean.valueOf(true);
                    }
                }
                return ret;
            }
            // Every listener is called for other return types, and the last listener's return
            // value is returned.
            for (Object target2 : mListeners) {
                ret = method.invoke(target2, args);
            }
        } catch (InvocationTargetException e2) {
            // Rethrows the listener's own exception instead of the reflection wrapper.
            throw e2.getCause();
        }
        if (ret == null && CALLBACK_RETURN_TYPE_INT.equals(simpleName)) {
            // no listener: int calls return 0
            ret = Integer.valueOf(0);
        }
        return ret;
    }
}
