/*
 * Contract for a source of pingback key-value pairs, split into main and extra parameters.
 */
package com.norlelor.video.lib.share.pingback2;

import java.util.Map;

public interface PingbackParamsProvider {

    Map<String,String> getParams();

    Map<String,String> getExtraParams();
}
