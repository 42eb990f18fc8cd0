/*
 * Passes four keys, "qtcurl", "block", "c1" and "qpid", to the PingbackKeyFilter constructor.
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackKeyFilter;

public class QpidPingbackKeys extends PingbackKeyFilter {
	private static final String[] keys = { "qtcurl", "block", "c1", "qpid" };

	public QpidPingbackKeys() {
		super(keys);
	}
}
