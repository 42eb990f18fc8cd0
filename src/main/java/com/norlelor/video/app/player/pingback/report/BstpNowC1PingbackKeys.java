/*
 * Passes a fixed list of five pingback keys, ending in "now_c1", to the PingbackKeyFilter
 * constructor.
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackKeyFilter;

public class BstpNowC1PingbackKeys extends PingbackKeyFilter {
	private static final String[] keys = { "bstp", "c1", "qtcurl", "block", "now_c1" };

	public BstpNowC1PingbackKeys() {
		super(keys);
	}

}
