/*
 * Passes eight keys to the PingbackKeyFilter constructor: the BstpNowC1 list plus "e", "qpid" and
 * "viptype".
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackKeyFilter;

public class NowC1PingbackKeys extends PingbackKeyFilter {
	private static final String[] keys = { "bstp", "c1", "qtcurl", "block", "now_c1", "e", "qpid",
		"viptype" };

	public NowC1PingbackKeys() {
		super(keys);
	}

}
