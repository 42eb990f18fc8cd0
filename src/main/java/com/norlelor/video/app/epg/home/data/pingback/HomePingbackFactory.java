/*
 * Builds home pingback objects from their type descriptors through a single, eagerly created
 * instance. createPingback chooses the data class by the runtime type of its argument. It gives
 * every object it builds the same executor, so they all share one worker thread.
 */
package com.norlelor.video.app.epg.home.data.pingback;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.IHomePingbackFactory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HomePingbackFactory extends IHomePingbackFactory.Wrapper {

    private static HomePingbackFactory mInstance = new HomePingbackFactory();
    private ThreadPoolExecutor executor;

    private HomePingbackFactory() {
        // The switch is read once, when the singleton is created at class load. With the switch
        // off, executor stays null and each pingback is given null.
        if (PingbackSwitch.enabled) {
            // One thread with a queue of 100. Once the thread is busy and 100 tasks are waiting,
            // the default AbortPolicy rejects further submissions with RejectedExecutionException.
            executor = new ThreadPoolExecutor(1, 1, 200, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(100));
        }
    }

    public static HomePingbackFactory getInstance() {
        return mInstance;
    }

    @Override
    public HomePingback createPingback(Object type) {
        BaseHomePingback pingback = null;

        if (type instanceof HomePingbackType.ShowPingback) {
            pingback = new ShowPingbackData((HomePingbackType.ShowPingback) type);
        } else if (type instanceof HomePingbackType.ClickPingback) {
            pingback = new ClickPingbackData((HomePingbackType.ClickPingback) type);
        } else if (type instanceof HomePingbackType.CommonPingback) {
            pingback = new CommonPingbackData((HomePingbackType.CommonPingback) type);
        } else {
            // Unknown types, and null because instanceof fails on null, log a warning and make the
            // method return null.
            LogUtils.w("HomePingbackFactory", "Do not exist home pingback type : " + type);
        }
        if (pingback != null) {
            pingback.setExecutor(executor);
        }
        return pingback;
    }
}
