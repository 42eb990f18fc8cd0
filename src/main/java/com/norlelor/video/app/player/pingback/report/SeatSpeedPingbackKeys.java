/*
 * Passes thirteen keys, the longest PingbackParamFilter list here, to the base class constructor,
 * including "now_speed" and "now_qpid".
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackParamFilter;

public class SeatSpeedPingbackKeys extends PingbackParamFilter {
	private static final String[] keys = { "rpage", "block", "rseat", "rt", "now_qpid", "now_c2", "c2",
		"c1", "now_c1", "r", "e", "now_speed", "viptype", };

	public SeatSpeedPingbackKeys() {
		super(keys);
	}
}
