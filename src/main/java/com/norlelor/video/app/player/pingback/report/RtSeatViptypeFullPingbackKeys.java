/*
 * Passes seven keys to the PingbackParamFilter constructor: the PageRtSeat list plus "viptype".
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackParamFilter;

public class RtSeatViptypeFullPingbackKeys extends PingbackParamFilter {
	private static final String[] keys = { "r", "block", "rt", "rseat", "rpage", "c1", "viptype" };

	public RtSeatViptypeFullPingbackKeys() {
		super(keys);
	}
}
