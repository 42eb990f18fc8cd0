/*
 * Takes the application and the loader that loaded it, and builds a new PathClassLoader over the
 * base APK and its splits. It swaps that loader into the base context and its package info by
 * reflection, then makes it the thread's context loader. The new loader shares the original's
 * parent and sends only the application class and this package's classes back to the original.
 * Older platforms and other loader types are left untouched, and any failure is logged and
 * swallowed.
 */
package com.norlelor.video.androidN;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Field;

/**
 * From Android N on, replaces the application's PathClassLoader with a fresh one over the same
 * APK, so the classes of the app logic are not served from the loader the platform profiled. The
 * host's own classes (the application class and this package) still come from the original
 * loader, so HostApp and the logic it loads share one IApplicationLifeCycle.
 */
public class AndroidNPatcher {
    private static final String TAG = "AndroidNPatcher";

    public static void replaceClassloader(Application application, ClassLoader original) {
        if (Build.VERSION.SDK_INT < 24) {
            return;
        }
        // Only a platform PathClassLoader is replaced; any other loader (a test host's) is kept.
        if (!(original instanceof PathClassLoader)) {
            Log.d(TAG, "class loader is not a PathClassLoader, kept: " + original);
            return;
        }
        try {
            ApplicationInfo info = application.getApplicationInfo();
            // The base APK comes first, then the splits, joined by the platform path separator;
            // e.g. base.apk plus split_a.apk gives "base.apk:split_a.apk" on Android.
            StringBuilder dexPath = new StringBuilder(info.sourceDir);
            if (info.splitSourceDirs != null) {
                for (String split : info.splitSourceDirs) {
                    dexPath.append(File.pathSeparator).append(split);
                }
            }
            AndroidNClassLoader loader = new AndroidNClassLoader(dexPath.toString(), info.nativeLibraryDir,
                    (PathClassLoader) original, application.getClass().getName());

            // Fields are set in order: package info, then base context. A failure part-way leaves
            // the earlier ones set, because the catch below does not undo them.
            Context base = application.getBaseContext();
            // A field that is not found reads as null and its set is skipped, so where neither
            // field exists only the thread's context loader changes.
            Object loadedApk = getField(base, "mPackageInfo");
            if (loadedApk != null) {
                setField(loadedApk, "mClassLoader", loader);
            }
            setField(base, "mClassLoader", loader);
            Thread.currentThread().setContextClassLoader(loader);
            Log.d(TAG, "class loader replaced: " + loader);
        } catch (Throwable e) {
            Log.e(TAG, "replace class loader failed", e);
        }
    }

    private static Object getField(Object target, String name) throws IllegalAccessException {
        Field field = findField(target.getClass(), name);
        return field == null ? null : field.get(target);
    }

    private static void setField(Object target, String name, Object value) throws IllegalAccessException {
        Field field = findField(target.getClass(), name);
        if (field != null) {
            field.set(target, value);
        }
    }

    /**
     * Searches the class and then each superclass, returning the first declared field of that
     * name, made accessible, or null when none has it.
     */
    private static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static class AndroidNClassLoader extends PathClassLoader {
        private final ClassLoader original;
        private final String applicationClassName;

        AndroidNClassLoader(String dexPath, String libraryPath, PathClassLoader original, String applicationClassName) {
            super(dexPath, libraryPath, original.getParent());
            this.original = original;
            this.applicationClassName = applicationClassName;
        }

        /**
         * Reached only when the shared parent cannot load name. The listed names are handed to the
         * original loader, and all others are defined again from the dex path.
         */
        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            if (name.equals(applicationClassName) || name.startsWith("com.norlelor.video.androidN.")) {
                return original.loadClass(name);
            }
            return super.findClass(name);
        }
    }
}
