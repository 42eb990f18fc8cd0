/*
 * Keeps one MonitorManager alive for as long as this Android service exists. The service creates
 * and starts the manager in onCreate and stops it in onDestroy. Clients cannot bind to it, so it
 * is driven only by start and stop requests. Each lifecycle callback logs its name when debug
 * logging is enabled.
 */
package com.norlelor.video.app.player.utils.monitor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class MonitorService extends Service
{
    private static String TAG = "MonitorService";
    private MonitorManager monitor;

    @Override
    public IBinder onBind(Intent intent) 
    {
        // Returning null means a bindService call receives no interface to talk to.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onStartCommand");        
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() 
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onCreate");        
        }
        super.onCreate();
        // A new manager is built for each service instance, with the service passed to it as its
        // context.
        monitor = new MonitorManager(this);
        monitor.start();
    }

    @Override
    public void onDestroy() 
    {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onDestroy");        
        }
        super.onDestroy();
        // Stops the manager only if onCreate actually assigned one.
        if (monitor != null) {
            monitor.stop();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
