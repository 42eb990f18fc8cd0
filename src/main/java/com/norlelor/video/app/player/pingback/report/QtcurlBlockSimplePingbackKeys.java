/*
 * Passes the two keys "qtcurl" and "block" to the PingbackKeyFilter constructor, matching
 * QtcurlBlockPingbackKeys.
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackKeyFilter;

public class QtcurlBlockSimplePingbackKeys extends PingbackKeyFilter {
	private static final String[] keys = { "qtcurl", "block", };

	public QtcurlBlockSimplePingbackKeys() {
		super(keys);
	}

}
