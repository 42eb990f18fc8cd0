/*
 * Passes six keys to the PingbackParamFilter constructor; the list matches
 * RtSeatViptypePingbackKeys exactly.
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackParamFilter;

public class RtSeatViptypeAltPingbackKeys extends PingbackParamFilter {
	private static final String[] keys = { "block", "rt", "rseat", "rpage", "c1", "viptype" };

	public RtSeatViptypeAltPingbackKeys() {
		super(keys);
	}
}
