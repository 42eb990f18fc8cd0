/*
 * A HomePingback subclass that moves the send off the calling thread. post runs prepare on the
 * caller, then hands the superclass post to the Executor given through setExecutor. That setter is
 * package-private, so only code in this package supplies the executor.
 */
package com.norlelor.video.app.epg.home.data.pingback;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingback;

import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * A home pingback sent on the factory's worker thread; without a worker (pingbacks switched off) it
 * is not sent.
 */
public abstract class BaseHomePingback extends HomePingback {
    private Executor executor;

    void setExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    protected void fillParams(HashMap<String, String> map) {
    }

    @Override
    public void post() {
        // With no executor the call returns before prepare, so nothing is prepared or sent.
        if (executor == null) {
            return;
        }
        prepare();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Calls HomePingback.post rather than this override, which would only queue the
                // pingback again.
                BaseHomePingback.super.post();
            }
        });
    }
}
