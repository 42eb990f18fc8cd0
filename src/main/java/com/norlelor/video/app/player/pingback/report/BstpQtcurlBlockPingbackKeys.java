/*
 * Passes four keys, "bstp", "qtcurl", "e" and "block", to the PingbackKeyFilter constructor.
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackKeyFilter;

public class BstpQtcurlBlockPingbackKeys extends PingbackKeyFilter {
	private static final String[] keys = { "bstp", "qtcurl", "e", "block", };

	public BstpQtcurlBlockPingbackKeys() {
		super(keys);
	}

}
