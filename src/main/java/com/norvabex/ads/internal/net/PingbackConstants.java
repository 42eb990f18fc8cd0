package com.norvabex.ads.internal.net;

import com.norvabex.ads.internal.common.CupidUtils;

///////////////////////////////////////////////////////////////////
/**
 * Keys & Values for pingback.
 */
public class PingbackConstants {
    /**
     * Not final, so it can be reassigned at run time. The host is assembled once, when the class
     * is initialized.
     */
    public static String PINGBACK_URL = "http://msga.cupid."
            + CupidUtils.strReverse("iyiqi") +".com/scp2.gif";
    /**
     * The constants below are parameter keys, and their string values are what the receiver sees.
     * Changing a value changes the wire format, not just the Java name.
     */
    public static final String TV_ID = "tvId";
    public static final String APP_VERSION = "appVersion";
    public static final String AD_EVENTS = "ad";
    public static final String V_ID = "vId";
    public static final String USER_ID = "userId";
    public static final String ALBUM_ID = "albumId";
    public static final String CHANNEL_ID = "channelId";
    public static final String PASSPORT_ID = "passportId";
    public static final String ORDER_ITEM_ID = "orderItemId";
    public static final String IMPRESSION_ID = "impressionId";
    public static final String SDK_VERSION = "sdkVersion";
    public static final String UDID = "udid";

    public static final String IS_CUPID = "isCupid";
    public static final String DURATION = "duration";
    public static final String SLOT_TYPE = "slotType";
    public static final String SLOT_START_TIME = "slotStartTime";

    /**
     * The key is "type" on the wire, even though the constant is named for tracking.
     */
    public static final String TRACKING_TYPE = "type";

    /**
     * Short keys such as "data", "code" and "ads" are the names actually sent, so they must match
     * what the receiver expects.
     */
    public static final String AD_SERVICE_DATA = "data";
    public static final String REQUEST_COUNT = "requestCount";
    public static final String REQUEST_DURATION = "requestDuration";

    public static final String TRACKING_EVENTS = "tracking";
    public static final String TRACKING_URL = "trackingUrl";

    public static final String CODE = "code";
    /**
     * MIXER_EVENTS, TRACKING_EVENTS and AD_EVENTS name the groups that the act constants below are
     * reported under.
     */
    public static final String MIXER_EVENTS = "mixer";
    public static final String AD_INVENTORY = "adInventory";
    /**
     * ACT_INVENTORY is an act value, not a key, and differs from the AD_INVENTORY key above it.
     */
    public static final String ACT_INVENTORY = "inventory";

    public static final String AD_ORDER = "adOrder";
    public static final String ADS = "ads";
    /**
     * REQ_SERVER_TIME below has the same text as the preference key in StatisticsMonitor, but it
     * is a separate constant. Editing one does not change the other.
     */
    public static final String AD_STRATEGY = "adStrategy";

    /** request server time, key. */
    public static final String REQ_SERVER_TIME = "req_server_time";

    /** Boot screen display fails.*/
    /** No boot screen record has been stored.*/
    public static final String ACT_BOOT_SCREEN_DEBUG_INFO_DELETED = "debugInfoDeleted";
    /** The creative items of the advertising configuration can not be found. */
    public static final String ACT_BOOT_SCREEN_CREATIVE_DELETED  = "creativeDeleted";
    /** The creative has not been downloaded yet. */
    public static final String ACT_BOOT_SCREEN_NOT_DOWNLOAD_YET   = "notDownloadYet";
    /** The network needed to download the creative is not allowed. */
    public static final String ACT_BOOT_SCREEN_NET_NOT_ALLOWED    = "netNotAllowed";
    /** Unknown Reason Of Download Failure. */
    public static final String ACT_BOOT_SCREEN_DOWNLOAD_FAILED   = "downloadFailed";
    /** The check of the Cupid ad server request failed. */
    public static final String ACT_BOOT_SCREEN_CHECK_REQ_FAILED = "checkReqFailed";
    /** The Cupid ad server request fails. */
    public static final String ACT_BOOT_SCREEN_REQ_SERVER_FAILED = "reqServerFailed";
    /** The stored ad server state is out of its valid period. */
    public static final String ACT_BOOT_SCREEN_OUT_OF_VALID_PERIOD = "outOfValidPeriod";
    /** Not the first showing. */
    public static final String ACT_BOOT_SCREEN_NOT_FIRST_SHOWING = "notFirstShowing";

    /** Mixer Events */
    /** ad type : Click on ads. */
    public static final String ACT_TYPE_CLICK = "click";
    /** ad type : Ad show. */
    public static final String ACT_TYPE_IMPRESSION = "impression";
    /** activity act : Mixer load. */
    public static final String ACT_MIXER_LOAD = "success";
    /** activity act : The server returned no advertising data.*/
    public static final String ACT_MIXER_NO_ADS = "mixer_no_ads";
    /** activity act : Mixer success. */
    public static final String ACT_MIXER_SUCCESS  = "success";
    /** activity act : Failed to load Cupid ad server. */
    public static final String ACT_MIXER_HTTP_ERROR    = "httperror";
    /** activity act : Parse JSON failed. */
    public static final String ACT_MIXER_PARSE_ERROR    = "parseerror";
    /** activity act : Ad timeout. */
    public static final String ACT_MIXER_TIMEOUT     = "timeout";

    /** Tracking error upload, act : Invalid parameters. */
    public static final String ACT_TRACKING_PARAM_ERROR = "cparamerror";
    /** Tracking error upload, act : HTTP communication failure. */
    public static final String ACT_TRACKING_HTTP_ERROR = "chttperror";
    /** Tracking error upload, act : Timeout. */
    public static final String ACT_TRACKING_TIMEOUT =  "ctimeout";
    /** Tracking error upload, act : Normal. */
    public static final String ACT_TRACKING_SUCCESS = "csuccess";

    /** Third-party tracking error upload, act : Invalid parameters.*/
    public static final String ACT_THIRD_TRACKING_PARAM_ERROR = "tparamerror";
    /** Third-party tracking error upload, act : Communication failure. */
    public static final String ACT_THIRD_TRACKING_HTTP_ERROR = "thttperror";
    /** Third-party tracking error upload, act : Timeout. */
    public static final String ACT_THIRD_TRACKING_TIMEOUT =  "ttimeout";
    /** Third-party tracking error upload, act: Normal. */
    public static final String ACT_THIRD_TRACKING_SUCCESS = "tsuccess";

    /** ADX tracking error upload, act: Invalid Parameters. */
    public static final String ACT_ADX_TRACKING_PARAM_ERROR  = "aparamerror";
    /** ADX tracking error upload, act : Communication failure. */
    public static final String ACT_ADX_TRACKING_HTTP_ERROR   = "ahttperror";
    /** ADX tracking error upload, act : Timeout. */
    public static final String ACT_ADX_TRACKING_TIMEOUT    = "atimeout";
    /** ADX tracking error upload, act : Normal. */
    public static final String ACT_ADX_TRACKING_SUCCESS    = "asuccess";

    /** Ad playback skip : ad skipped. */
    public static final String ACT_AD_SKIP = "skip";
    /** Ad playback start : Playback started. */
    public static final String ACT_AD_ST = "start";
    /** Ad playback midpoint : Playback reached the middle. */
    public static final String ACT_AD_MID = "midpoint";
    /** Ad playback complete : Playback completed. */
    public static final String ACT_AD_CP = "complete";
    /** Ad playback stop : Playback stopped. */
    public static final String ACT_AD_SP = "stop";
    /** Ad playback firstQuartile : Playback to one-quarter. */
    public static final String ACT_AD_1Q = "firstQuartile";
    /** Ad playback thirdQuartile : Playback to three-quarters position. */
    public static final String ACT_AD_3Q = "thirdQuartile";
    /** Ad playback stadplayduration : Playback duration. */
    public static final String ACT_AD_PLAY_DURATION = "stadplayduration";
    /** Ad playback stadareaclick : Click on an area of the video ad. */
    public static final String ACT_AD_AREA_CLICK = "stadareaclick";

    /** analytics type : ad view Pingback. */
    public static final String ACT_VISIT       = "visit";
    /** Analytics type : a click on the advertisement Pingback. */
    public static final String ACT_AD_CLICK    = "click";
}
