package com.norvabex.ads.constants;

/**
 * Collection of interactions and option keys.
 */
public class Interaction {

    /**
     * Interaction for an empty boot screen response.
     */
    public static final String EMPTY_BOOT_SCREEN_RESPONSE = "empty_boot_screen";

    /**
     * Key for player id.
     */
    public static final String KEY_PLAYER_ID = "playerId";

    /**
     * Key for ad zone id.
     */
    public static final String KEY_AD_ZONE_ID = "adZoneId";

    /**
     * Key for debug time.
     */
    public static final String KEY_DEBUG_TIME = "debugTime";

    /**
     * Key for server data.
     */
    public static final String KEY_SERVER_DATA = "serverData";

    /**
     * Key for from cache.
     */
    public static final String KEY_FROM_CACHE = "fromCache";

    /**
     * Key for tv id.
     */
    public static final String KEY_TV_ID = "tvId";

    /**
     * Key for time slice
     */
    public static final String KEY_TIME_SLICE = "timeSlice";
}
