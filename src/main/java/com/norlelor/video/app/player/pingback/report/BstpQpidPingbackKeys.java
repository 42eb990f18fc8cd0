/*
 * Passes a fixed list of five pingback keys, including "qpid", to the PingbackKeyFilter
 * constructor.
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackKeyFilter;

public class BstpQpidPingbackKeys extends PingbackKeyFilter {
	private static final String[] keys = { "bstp", "c1", "qtcurl", "qpid", "block" };

	public BstpQpidPingbackKeys() {
		super(keys);
	}

}
