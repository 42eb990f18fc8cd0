/*
 * Passes four keys to the PingbackKeyFilter constructor; the list matches
 * BstpQtcurlBlockPingbackKeys exactly.
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackKeyFilter;

public class BstpQtcurlBlockAltPingbackKeys extends PingbackKeyFilter {
	private static final String[] keys = { "bstp", "qtcurl", "e", "block", };

	public BstpQtcurlBlockAltPingbackKeys() {
		super(keys);
	}

}
