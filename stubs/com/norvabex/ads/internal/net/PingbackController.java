// Stand-in for the outside class com.norvabex.ads.internal.net.PingbackController: only the members the project calls.
package com.norvabex.ads.internal.net;

import com.norvabex.ads.internal.common.CupidContext;

import java.util.Map;

public interface PingbackController {
    void addStatisticsPingback(String arg0, Object arg1, CupidContext arg2, Map<String,String> arg3);

}
