/*
 * Lifecycle target that HostApp builds by reflection. On attach it loads host build data, resolves
 * the process name and initializes ping-backs. It then obtains the "application" wrapper from
 * WrapperSelector as an IApplicationBinder and forwards attach, attachBaseContext and onCreate to
 * it.
 */
package com.norlelor.video;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.norlelor.video.androidN.IApplicationLifeCycle;
import com.norlelor.video.app.stub.inner.OutifManager;
import com.norlelor.video.app.stub.outif.binder.IApplicationBinder;
import com.norlelor.video.pingback.HostPingBack;
import com.norlelor.video.selector.WrapperSelector;

import net.jaltador.small.inner.SmallInterfaceManager;

public class HostAppLogic implements IApplicationLifeCycle {
    private IApplicationBinder binder = null;

    public HostAppLogic(Application instance) {
        Log.d("HostAppLogic", "classloader is =" + getClass().getClassLoader());
        OutifManager.getStartUpInfo().setApplication(instance);
    }

    @Override
    public void onCreate() {
        // Does nothing unless onAttachBaseContext has already created the binder.
        if (binder != null) {
            binder.onCreate();
        }
    }

    public void befAttachBaseContext(Context base) {
        SmallInterfaceManager.getReflectHelper().addWebViewAssetPath(base);
    }

    @Override
    public void onAttachBaseContext(Context base, Application instance) {
        OutifManager.getHostBuild().load(base);
        OutifManager.getProcessHelper().fetchCurrentProcessName(base);
        HostPingBack.getInstance().init(base);

        // The binder is created and attached once; later calls only forward the new base context.
        if (binder == null) {
            binder = IApplicationBinder.Wrapper.asInterface(WrapperSelector.createWrapper("application", instance));
            binder.attach(instance);
        }
        if (binder != null) {
            binder.attachBaseContext(base);
        }
        Log.d("HostAppLogic", "attach base context = " + base);

    }

    @Override
    public void onLowMemory() {
        // Low-memory events go only to the ping-back, not to the binder.
        HostPingBack.getInstance().sendLowMemory();
    }

}
