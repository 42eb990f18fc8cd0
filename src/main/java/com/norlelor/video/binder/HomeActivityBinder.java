/*
 * The proxy class is looked up by name and instantiated once in the constructor with no arguments.
 * Each callback then calls the method of the same name with explicit parameter types, passing null
 * types for methods without parameters. Only dispatchKeyEvent reads a return value.
 */
package com.norlelor.video.binder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.video.app.stub.outif.binder.IActivityBinder;
import com.norlelor.video.binder.reflect.ReflectHelper;

/**
 * Forwards every activity callback to the EPG home proxy through reflection.
 */
public class HomeActivityBinder extends IActivityBinder.Wrapper {

    private Class proxyClass = null;
    private Object proxy = null;

    public HomeActivityBinder() {
        try {
            // Single-argument Class.forName resolves through the class loader that loaded this
            // binder; if the class is absent, both fields stay null.
            proxyClass = Class.forName(proxyClassName());
            proxy = ReflectHelper.newInstance(proxyClass, null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private String proxyClassName() {
        return "com.norlelor.video.app.epg.home.HomeActivityProxy";
    }

    @Override
    public void attach(Activity activity, FrameLayout layout) {
        ReflectHelper.invoke(proxyClass, proxy, "attach", new Class[]{Activity.class, FrameLayout.class}, activity, layout);
    }

    @Override
    public void onStart() {
        ReflectHelper.invoke(proxyClass, proxy, "onStart", null);
    }

    @Override
    public void onResume() {
        ReflectHelper.invoke(proxyClass, proxy, "onResume", null);
    }

    @Override
    public void onPause() {
        ReflectHelper.invoke(proxyClass, proxy, "onPause", null);
    }

    @Override
    public void onStop() {
        ReflectHelper.invoke(proxyClass, proxy, "onStop", null);
    }

    @Override
    public void onDestroy() {
        ReflectHelper.invoke(proxyClass, proxy, "onDestroy", null);
    }

    @Override
    public void onBackPressed() {
        ReflectHelper.invoke(proxyClass, proxy, "onBackPressed", null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A null or non-Boolean result is reported as false, meaning not handled; Boolean.TRUE
        // gives true.
        Object result = ReflectHelper.invoke(proxyClass, proxy, "dispatchKeyEvent",
                new Class[]{KeyEvent.class}, event);
        boolean value = false;
        if (result != null && (result instanceof Boolean))
            value = (Boolean) result;
        return value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved-state bundle is forwarded as received, including null on a fresh start.
        ReflectHelper.invoke(proxyClass, proxy, "onCreate",
                new Class[]{Bundle.class}, savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // boolean.class names the primitive type, so the lookup targets a boolean parameter;
        // hasFocus is boxed to pass it.
        ReflectHelper.invoke(proxyClass, proxy, "onWindowFocusChanged", new Class[]{boolean.class}, hasFocus);
    }

    @Override
    public void onRestart() {
        ReflectHelper.invoke(proxyClass, proxy, "onRestart", null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ReflectHelper.invoke(proxyClass, proxy, "onNewIntent", new Class[]{Intent.class}, intent);
    }

    @Override
    public void finish() {
        ReflectHelper.invoke(proxyClass, proxy, "finish", null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two codes are declared as int.class and boxed, and the Intent is passed as given,
        // even when null.
        ReflectHelper.invoke(proxyClass, proxy, "onActivityResult",
                new Class[]{int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

}
