/*
 * Passes four keys, "r", "block", "rseat" and "rpage", to the PingbackParamFilter constructor.
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackParamFilter;

public class SeatPagePingbackKeys extends PingbackParamFilter {
	private static final String[] keys = { "r", "block", "rseat", "rpage", };

	public SeatPagePingbackKeys() {
		super(keys);
	}
}
