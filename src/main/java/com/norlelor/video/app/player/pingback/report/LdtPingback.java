/*
 * PingbackKeyFilter subclass for the keys "ct" and "ldt" whose sendPingback posts the given params
 * as a "t"=11 event.
 */
package com.norlelor.video.app.player.pingback.report;

import com.norlelor.video.app.player.pingback.PingbackKeyFilter;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.Map;

public class LdtPingback extends PingbackKeyFilter {
	private static final String[] keys = { "ct", "ldt", };

	public LdtPingback() {
		super(keys);
	}

	@Override
	public void sendPingback(Map<String, String> params) {
		Map<String, String> pingbackParams = new PingBackParams().add("t", "11").build();

		// The caller's entries are merged last, so they can replace common entries, including "t".
		pingbackParams.putAll(params);

		PingBack.getInstance().postPingBackToLongYuan(pingbackParams);
	}
}
