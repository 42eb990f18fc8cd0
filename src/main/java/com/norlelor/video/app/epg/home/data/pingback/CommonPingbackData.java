/*
 * Wraps a common pingback type for the home pingback pipeline. It overrides only getValue, which
 * forwards to the wrapped type.
 */
package com.norlelor.video.app.epg.home.data.pingback;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;

public final class CommonPingbackData extends BaseHomePingback {
    private HomePingbackType.CommonPingback pingback;

    public CommonPingbackData(HomePingbackType.CommonPingback pingback) {
        this.pingback = pingback;
    }

    @Override
    public String getValue() {
        return this.pingback.getValue();
    }
}
