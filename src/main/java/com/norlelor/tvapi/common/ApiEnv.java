/*
 * A static holder of the pingback type, which init sets from the configured server address.
 */
package com.norlelor.tvapi.common;

import com.norlelor.tvapi.tv3.TVApiConfig;

/**
 * The request environment of the VRS calls; the pingback type tells the logs which server kind answered.
 */
public final class ApiEnv {
    public static final int PINGBACK_NORMAL = 0;
    public static final int PINGBACK_TEST = 1;
    private static volatile int sPingbackType = PINGBACK_NORMAL;

    private ApiEnv() {
    }

    public static void init() {
        String server = TVApiConfig.get().getServer();
        // A server string that contains test or staging selects test pingbacks; any other selects
        // normal. Before init the type is normal.
        sPingbackType = server.contains("test") || server.contains("staging") ? PINGBACK_TEST : PINGBACK_NORMAL;
    }

    public static int getPingbackType() {
        return sPingbackType;
    }
}
