/*
 * Wraps a show pingback type for the home pingback pipeline. fillParams adds two fixed parameters,
 * and getValue forwards to the wrapped type.
 */
package com.norlelor.video.app.epg.home.data.pingback;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;

import java.util.HashMap;

public final class ShowPingbackData extends BaseHomePingback {
    private HomePingbackType.ShowPingback pingback;

    public ShowPingbackData(HomePingbackType.ShowPingback pingback) {
        this.pingback = pingback;
    }

    /**
     * pingback stays null with this constructor, and getValue reads it without a check.
     */
    public ShowPingbackData() {
    }

    @Override
    protected final void fillParams(HashMap<String, String> map) {
        map.put("t", "21");
        map.put("bstp", "1");
    }

    @Override
    public String getValue() {
        return this.pingback.getValue();
    }
}
