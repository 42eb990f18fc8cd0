/*
 * Wraps one HomePingbackType.ClickPingback: getValue delegates to it, and fillParams adds the t
 * parameter in place of BaseHomePingback's empty version. The class and fillParams are final, so
 * subclasses cannot change the parameter set.
 */
package com.norlelor.video.app.epg.home.data.pingback;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;

import java.util.HashMap;

public final class ClickPingbackData extends BaseHomePingback {
    private HomePingbackType.ClickPingback pingback;

    public ClickPingbackData(HomePingbackType.ClickPingback pingback) {
        this.pingback = pingback;
    }

    @Override
    protected final void fillParams(HashMap<String, String> map) {
        // Fixed parameter of every click pingback.
        map.put("t", "20");
    }

    @Override
    public String getValue() {
        return this.pingback.getValue();
    }
}
