/*
 * Passes the two keys "qtcurl" and "block" to the PingbackKeyFilter constructor.
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackKeyFilter;

public class QtcurlBlockPingbackKeys extends PingbackKeyFilter {
	private static final String[] keys = { "qtcurl", "block", };

	public QtcurlBlockPingbackKeys() {
		super(keys);
	}

}
