/*
 * Passes a fixed list of twelve keys to the PingbackKeyFilter constructor, the longest key-filter
 * list here.
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackKeyFilter;

public class FullPlayPingbackKeys extends PingbackKeyFilter {
	private static final String[] keys = { "bstp", "c1", "qtcurl", "qpid", "e", "block", "qy_prv", "is4k",
		"is1080p", "now_c1", "c2", "viptype", };

	public FullPlayPingbackKeys() {
		super(keys);
	}

}
