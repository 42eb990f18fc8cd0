/*
 * Passes six keys, "r", "block", "rt", "rseat", "rpage" and "c1", to the PingbackParamFilter
 * constructor.
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackParamFilter;

public class PageRtSeatPingbackKeys extends PingbackParamFilter {
	private static final String[] keys = { "r", "block", "rt", "rseat", "rpage", "c1" };

	public PageRtSeatPingbackKeys() {
		super(keys);
	}
}
