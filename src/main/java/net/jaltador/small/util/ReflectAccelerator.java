/*
 * The public helpers reach hidden framework members by reflection, make them accessible and catch
 * every Throwable, logging a warning and returning null, 0 or nothing, so callers must handle a
 * missing result instead of an exception.
 */
package net.jaltador.small.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.norlelor.video.app.stub.jar.util.SmallLogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection on framework internals that the loader needs: the ActivityThread, new asset paths,
 * and swapping the AssetManager under a Resources.
 */
public class ReflectAccelerator {
    private static final String TAG = "ReflectAccelerator";

    /**
     * The process's ActivityThread, or null when it cannot be reached.
     */
    public static Object getActivityThread(Context context) {
        try {
            // currentActivityThread is static, so it is invoked with a null receiver.
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            return method.invoke(null);
        } catch (Throwable e) {
            SmallLogUtils.w(TAG, "getActivityThread", e);
            return null;
        }
    }

    /**
     * Adds an APK to the asset manager; 0 when it could not be added.
     */
    public static int addAssetPath(AssetManager assets, String path) {
        try {
            Method method = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            method.setAccessible(true);
            Object cookie = method.invoke(assets, path);
            // A result that is not an Integer counts as 0, the same as a failure.
            return cookie instanceof Integer ? (Integer) cookie : 0;
        } catch (Throwable e) {
            SmallLogUtils.w(TAG, "addAssetPath " + path, e);
            return 0;
        }
    }

    /**
     * Points the resources at the given asset manager (through its ResourcesImpl from Android N
     * on) and refreshes them with their own configuration.
     */
    public static void setNewAssetManagerToResources(Context context, Resources resources, AssetManager assets) {
        // Null arguments are ignored without logging.
        if (resources == null || assets == null) {
            return;
        }
        try {
            Object holder = resources;
            // When Resources has mResourcesImpl, mAssets lives on that object; otherwise it is
            // looked up on the Resources itself.
            Field implField = findField(Resources.class, "mResourcesImpl");
            if (implField != null) {
                holder = implField.get(resources);
            }
            Field assetsField = findField(holder.getClass(), "mAssets");
            // Skipped when the manager is already in place, which avoids a needless
            // updateConfiguration.
            if (assetsField != null && assetsField.get(holder) != assets) {
                assetsField.set(holder, assets);
                // Reapplies the unchanged configuration and display metrics so the Resources take
                // up the new AssetManager.
                resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
            }
        } catch (Throwable e) {
            SmallLogUtils.w(TAG, "setNewAssetManagerToResources", e);
        }
    }

    private static Field findField(Class<?> clazz, String name) {
        // Walks from the class up through its superclasses and returns the first declared match;
        // null once past the top of the hierarchy.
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
}
