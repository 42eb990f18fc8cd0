/*
 * Reflection bridge to a downloader creator class loaded from a plugin jar in assets. The class
 * loader and creator instance are set up once, when the class is initialized. Each public method
 * then looks up the matching method by name on the creator and invokes it. Every failure is caught
 * and printed rather than thrown.
 */
package com.norlelor.video.player.hcdn;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.utils.AssetsPluginManager;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class HcdnDownloaderWrapper {
    /**
     * Runs during class initialization, before the static block below, which depends on it.
     */
    private static DexClassLoader classLoader = AssetsPluginManager.getDexClassLoader(AppRuntimeEnv.get().getApplicationContext(), "hcdndownloader.jar");

    private static Class<?> creatorClass = null;
    private static Object creatorInstance = null;

    static {
        try {
            // If loading or construction fails, creatorClass or creatorInstance stays null. Each
            // later call then fails inside its own try, so startCube returns false.
            creatorClass = classLoader.loadClass("com.norlelor.hcdndownloader.HCDNDownloaderCreator");
            Constructor constructor = creatorClass.getConstructor(new Class[0]);
            creatorInstance = constructor.newInstance(new Object[0]);
        } catch (Exception e) {
            LogUtils.e("HCDNDownloaderCreatorWrapper", "initialize get DexClassLoader failed");
            e.printStackTrace();
        }
    }

    public void loadNativeLibrary(String pathName) {
        Method loadMethod = null;

        // Runtime.load(String, ClassLoader) binds the library to the plugin's class loader
        Class[] methodParamsType = {String.class, ClassLoader.class};
        try {
            // Runtime's two-argument load is not public, so it is found with getDeclaredMethod and
            // made accessible. A failure is only logged, and the caller continues.
            loadMethod = Runtime.getRuntime().getClass().getDeclaredMethod("load", methodParamsType);
            loadMethod.setAccessible(true);
            loadMethod.invoke(Runtime.getRuntime(), pathName, classLoader);
        } catch (Exception e) {
            LogUtils.e("HCDNDownloaderCreatorWrapper", "loadNative \"" + pathName + "\" failed");
            e.printStackTrace();
        }
    }

    public void setContext(Context context) {
        try {
            Method setContextMethod = creatorClass.getMethod("SetContext", new Class[]{Context.class});
            setContextMethod.invoke(creatorInstance, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean startCube() {
        boolean ret = false;

        try {
            Method startCubeMethod = creatorClass.getMethod("StartCube", new Class[0]);
            // A null or non-Boolean result throws inside the try, and ret stays false.
            ret = ((Boolean) startCubeMethod.invoke(creatorInstance, new Object[0])).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void setAssistantParam(String key, String value) {
        try {
            Method setAssistantParamMethod = creatorClass.getMethod("SetAssistantParam", new Class[]{String.class, String.class});
            setAssistantParamMethod.invoke(creatorInstance, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
