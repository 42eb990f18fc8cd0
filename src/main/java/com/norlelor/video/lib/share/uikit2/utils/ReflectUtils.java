/*
 * Calls a public method by name on an object through reflection, taking the parameter types from
 * the runtime arguments. Failures such as a missing method or an exception thrown inside it are
 * printed and swallowed, and nothing is returned.
 */
package com.norlelor.video.lib.share.uikit2.utils;

import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;

import java.lang.reflect.Method;

public class ReflectUtils {
    public static void invokeMethod(Object o, String methodName, Object... arguments) {
        if (o == null) {
            return;
        }

        try {
            // Integer and Boolean map to int and boolean, and any BlocksView maps to ViewGroup, so
            // passing 5 finds foo(int) but not foo(Integer); getMethod needs exact types and finds
            // only public, possibly inherited, methods.
            Class<?>[] classes = new Class<?>[arguments.length];
            for (int i = 0, n = arguments.length; i < n; i++) {
                if (arguments[i] != null) {
                    if (arguments[i] instanceof BlocksView) {
                        classes[i] = ViewGroup.class;
                    } else if (arguments[i] instanceof Integer) {
                        classes[i] = int.class;
                    } else if (arguments[i] instanceof Boolean) {
                        classes[i] = boolean.class;
                    } else if (arguments[i] instanceof BlocksView.ViewHolder) {
                        classes[i] = BlocksView.ViewHolder.class;
                    } else {
                        classes[i] = arguments[i].getClass();
                    }
                }
            }
            Method method = o.getClass().getMethod(methodName, classes);
            if (method.getName().equals(methodName)) {
                method.invoke(o, arguments);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
