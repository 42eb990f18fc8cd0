/*
 * Application that, while its base context is attached, patches the WebView asset path, swaps the
 * class loader, installs MultiDex and then builds HostAppLogic by reflection through the current
 * class loader. The resulting IApplicationLifeCycle receives attach, onCreate and onLowMemory in
 * turn. When loading fails, the field stays null and those callbacks are handled by the superclass
 * alone.
 */
package com.norlelor.video;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.norlelor.video.androidN.AndroidNPatcher;
import com.norlelor.video.androidN.IApplicationLifeCycle;
import com.norlelor.video.androidN.WebViewPatcher;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class HostApp extends Application {

    /**
     * Set only by loadHostAppLogic; every forwarding method checks it for null.
     */
    private IApplicationLifeCycle lifeCycle = null;

    public HostApp() {
        Log.d("HostApp", "HostApp");
    }

    private void loadHostAppLogic() {
        try {
            Log.d("HostApp", "classloader is " + getClassLoader());
            // Passing false keeps static initializers from running here. getClassLoader() is read
            // after the loader has been replaced and MultiDex installed.
            Class<?> clazz = Class.forName("com.norlelor.video.HostAppLogic", false, getClassLoader());
            Constructor<?> constructor = clazz.getConstructor(Application.class);
            constructor.setAccessible(true);
            lifeCycle = (IApplicationLifeCycle) constructor.newInstance(this);
        } catch (ClassNotFoundException e) {
            // Each reflective failure is only printed, leaving lifeCycle null so the app still
            // starts without the logic.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        Log.d("HostApp", "on create");
        super.onCreate();
        if (lifeCycle != null) {
            lifeCycle.onCreate();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        WebViewPatcher patcher = new WebViewPatcher();
        patcher.addWebViewAssetPath(base);
        // getClassLoader() goes through the base context, so this must run before the class loader
        // replacement below.
        super.attachBaseContext(base);
        AndroidNPatcher.replaceClassloader(this, getClassLoader());
        MultiDex.install(base);

        loadHostAppLogic();
        if(lifeCycle != null){
            lifeCycle.onAttachBaseContext(base, HostApp.this);
        }
    }

    @Override
    public Context getBaseContext() {
        Log.d("HostApp", "get base context");
        Context context = super.getBaseContext();
        // Unwraps exactly one level: if the attached base is itself a ContextWrapper, its inner
        // base is returned instead.
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    @Override
    public void onLowMemory() {
        if (lifeCycle != null)
            lifeCycle.onLowMemory();
        super.onLowMemory();
    }
}
