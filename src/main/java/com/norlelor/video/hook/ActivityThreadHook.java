/*
 * Uses reflection on the framework's private ActivityThread to hold back the providers listed in
 * its bound-application data. install moves that list into a static field and leaves null in its
 * place; installLazyProviders later passes the list to the thread's own installContentProviders.
 * The two must run in that order within one process. installLazyProviders does nothing when no
 * list is stored, and it clears the stored list before installing, so a second call is a no-op
 * even if the first failed.
 */
package com.norlelor.video.hook;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Defers the installation of the manifest's content providers: install takes them out of the
 * ActivityThread's bind data while the application attaches, installLazyProviders installs them
 * when the application is created, so they start after the host has set itself up.
 */
public class ActivityThreadHook {
    private static final String TAG = "ActivityThreadHook";

    /**
     * Holds the providers between install and installLazyProviders. It is null before install and
     * again once the providers have been handed back.
     */
    private static List<?> sLazyProviders = null;

    public static void install(Application application) {
        try {
            Object activityThread = currentActivityThread();
            Object bindData = readField(activityThread, "mBoundApplication");
            // With no bind data there is nothing to hold back, and sLazyProviders stays null, so
            // installLazyProviders will do nothing.
            if (bindData == null) {
                Log.d(TAG, "no bind data, providers are left as they are");
                return;
            }
            // Found through findField, so the field may be declared on a superclass of the
            // bind-data class.
            Field providersField = findField(bindData.getClass(), "providers");
            List<?> providers = (List<?>) providersField.get(bindData);
            // A null or empty list is left where it is and nothing is stored.
            if (providers != null && !providers.isEmpty()) {
                sLazyProviders = providers;
                // From here the list exists only in sLazyProviders. If installLazyProviders never
                // runs, these providers are not installed by this code.
                providersField.set(bindData, null);
                Log.d(TAG, "providers deferred: " + providers.size());
            }
        } catch (Throwable e) {
            // Reflection failures are logged and swallowed. Because the field is written last, a
            // failure leaves the bind data unchanged.
            Log.w(TAG, "install", e);
        }
    }

    public static void installLazyProviders(Application application) {
        List<?> providers = sLazyProviders;
        if (providers == null) {
            return;
        }
        // Cleared before the attempt, so a failed install is not retried and the list is dropped.
        sLazyProviders = null;
        try {
            Object activityThread = currentActivityThread();
            // Looked up on the runtime class with exactly a Context and a List parameter.
            // getDeclaredMethod does not search superclasses.
            Method install = activityThread.getClass().getDeclaredMethod("installContentProviders", Context.class, List.class);
            install.setAccessible(true);
            install.invoke(activityThread, application, providers);
            Log.d(TAG, "providers installed: " + providers.size());
        } catch (Throwable e) {
            Log.w(TAG, "installLazyProviders", e);
        }
    }

    /**
     * currentActivityThread is static, so it is invoked with a null receiver and returns this
     * process's thread object.
     */
    private static Object currentActivityThread() throws Exception {
        Class<?> clazz = Class.forName("android.app.ActivityThread");
        Method method = clazz.getDeclaredMethod("currentActivityThread");
        method.setAccessible(true);
        return method.invoke(null);
    }

    private static Object readField(Object target, String name) throws Exception {
        if (target == null) {
            return null;
        }
        // findField's NoSuchFieldException passes through when no class in the chain declares the
        // name.
        return findField(target.getClass(), name).get(target);
    }

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        // Walks from the class up to Object and returns the first declared match, so a subclass
        // field hides a superclass field of the same name.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
