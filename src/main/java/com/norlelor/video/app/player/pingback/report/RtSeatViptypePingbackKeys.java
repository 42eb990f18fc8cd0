/*
 * Passes six keys, from "block" through "viptype", to the PingbackParamFilter constructor; this
 * list has no "r".
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackParamFilter;

public class RtSeatViptypePingbackKeys extends PingbackParamFilter {
	private static final String[] keys = { "block", "rt", "rseat", "rpage", "c1", "viptype" };

	public RtSeatViptypePingbackKeys() {
		super(keys);
	}
}
