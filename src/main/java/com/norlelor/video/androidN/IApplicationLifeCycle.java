/*
 * Declares three forwarded callbacks: creation, base context attachment (which also receives the
 * application instance) and low memory.
 */
package com.norlelor.video.androidN;

import android.app.Application;
import android.content.Context;

/**
 * Lifecycle calls that HostApp forwards to the logic it loads by name.
 */
public interface IApplicationLifeCycle {

    void onCreate();

    void onAttachBaseContext(Context base, Application instance);

    void onLowMemory();
}
