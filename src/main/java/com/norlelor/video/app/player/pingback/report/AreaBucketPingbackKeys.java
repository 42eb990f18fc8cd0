/*
 * Passes a fixed list of eleven pingback keys, among them "area", "event_id" and "bucket", to the
 * PingbackParamFilter constructor.
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackParamFilter;

public class AreaBucketPingbackKeys extends PingbackParamFilter {
	private static final String[] keys = { "c1", "r", "block", "rseat", "rpage", "now_c1",
		"pt", "alltm", "area", "event_id", "bucket", };

	public AreaBucketPingbackKeys() {
		super(keys);
	}
}
