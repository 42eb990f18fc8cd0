/*
 * Passes a fixed list of five pingback keys, including "rfr", to the PingbackKeyFilter
 * constructor.
 */
package com.norlelor.video.app.player.pingback.basic;

import com.norlelor.video.app.player.pingback.PingbackKeyFilter;

public class DefaultPingbackKeys extends PingbackKeyFilter
{
    private static final String[] keys = { "bstp", "qtcurl", "rfr", "e", "block" };

    public DefaultPingbackKeys()
    {
        super(keys);
    }
}
