package com.norvabex.ads.constants;

/**
 * The state of a creative.
 */
public class CreativeState {

    /**
     * State code for not downloaded yet.
     */
    public static final int NOT_DOWNLOAD_YET = 0;

    /**
     * State code for the case that downloading success.
     */
    public static final int DOWNLOAD_SUCCESS = 1;

    /**
     * State code for downloading failed for that network does not match.
     */
    public static final int DOWNLOAD_FAILED_FOR_NET_NOT_MATCH = 2;

    /**
     * State code for downloading failed although the network matches.
     */
    public static final int DOWNLOAD_FAILED_WITH_NET_MATCH = 3;
}
