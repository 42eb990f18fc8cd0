package com.norvabex.ads.internal.common;

/**
 * Constants for parsing json bundles.
 */
public class JsonBundleConstants {

    /**
     * Key for empty tracking.
     */
    public static final String EMPTY_TRACKING = "emptyTracking";

    /**
     * Key for click tracking.
     */
    public static final String CLICK_TRACKING = "clickTracking";

    /**
     * Key for third-party tracking urls.
     */
    public static final String THIRD_TRACKING_URLS = "thirdPartyTracking";


    /**
     * The key of timeslices in event trackings.
     */
    public static final String TIME_SLICE_KEY = "w";

    /**
     * Key for the event field.
     */
    public static final String EVENT_KEY = "event";

    /**
     * Key for the tracking field.
     */
    public static final String EVENT_TRACKING_KEY = "tracking";

    /**
     * Holds "startTime", the same string as FUTURE_SLOT_START_TIME and OFFSET_TO_START_PLAY.
     * Changing one value splits keys that currently read the same field.
     */
    public static final String START_TIME = "startTime";

    /**
     * Keys of fields in ad zone source json bundle.
     */
    public static final String TRACKING_TIMEOUTS = "trackingTimeouts";
    /**
     * Order item start and end keys are read as a pair from the same ad zone source bundle.
     */
    public static final String ORDER_START_TIME = "orderItemStartTime";
    public static final String ORDER_END_TIME = "orderItemEndTime";
    public static final String NEED_CACHE_SEND = "needCacheSend";
    public static final String PINGBACK_URL = "pingback";
    public static final String CLICK_THROUGH_URL = "clickThroughUrl";
    public static final String TIME_POSITION = "timePosition";
    public static final String EVENT_TRACKINGS = "eventTracking";
    public static final String IMPRESSION_TRACKING = "impressionTracking";
    /**
     * ADX_TRACKING and ADX_TRACKING_URL hold the same string, so either name reads the same field;
     * editing one value alone makes them diverge.
     */
    public static final String ADX_TRACKING = "adxTracking";
    public static final String ADX_TRACKING_URL = "adxTracking";
    /**
     * CUPID_TRACKING and CUPID_TRACKING_URL hold the same string, so either name reads the same
     * field.
     */
    public static final String CUPID_TRACKING = "cupidTracking";
    public static final String CUPID_TRACKING_URL = "cupidTracking";

    public static final String REQUEST_ID = "requestId";

    /**
     * Keys of ad zone source fields.
     */
    public static final String ADS = "ads";
    /**
     * Same string as Interaction.KEY_AD_ZONE_ID and the adZoneId event property key; these must
     * stay in step for the ad zone id to match across bundles and events.
     */
    public static final String AD_ZONE_ID = "adZoneId";

    /**
     * Keys for pingback2.
     */
    public static final String ENABLE_PINGBACK2 = "enablePB2";

    /**
     * Short keys such as "pc", "pbp", "sei", "ap" and "cp" must match the server's field names
     * exactly; they cannot be lengthened for readability.
     */
    public static final String PINGBACK_CONFIG = "pc";
    public static final String PINGBACK_EXTRAS = "pbp";

    /**
     * Keys of ad zone source fields if it's from adSlots.
     */
    public static final String AD_SLOTS = "adSlots";
    public static final String SERVER_TIME = "serverTime";
    /**
     * "timeSlices" is the adSlots-level field; the per-event time slice key is TIME_SLICE_KEY
     * ("w").
     */
    public static final String TIME_SLICES = "timeSlices";
    public static final String FUTURE_SLOTS = "futureSlots";
    /**
     * Same string as TYPE; both read a field literally named "type".
     */
    public static final String FUTURE_SLOT_TYPE = "type";
    public static final String FUTURE_SLOT_START_TIME = "startTime";

    /**
     * The key for client side replacement macros in url field
     */
    public static final String PL_CLICK_TIME = "[CUPID_CLTIME]";  // client click time
    /**
     * Bracketed macro text is matched literally in url fields, so brackets and case must stay
     * unchanged.
     */
    public static final String LP_DEBUG_TIME = "[CUPID_DBTIME]";  // debug time

    /**
     * The key for id of sequence.
     */
    public static final String FUTURE_SLOT_SEQUENCE_ID = "sequenceId";

    /**
     * Property fields in ad zone source json bundle.
     */
    public static final String NETWORK = "network";
    public static final String ORDER = "order";

    /**
     * Keys of ad zone source fields for creative instances.
     */
    public static final String AUTO_PLAY_TIME = "ap";
    public static final String CLICK_PLAY_TIME = "cp";
    public static final String DETAIL_PAGE = "detailPage";
    public static final String VIDEO_EVENT_ID = "videoEventId";

    /**
     * Property fields in ad creative extras.
     */
    public static final String ORDER_ITEM_ID = "orderItemId";

    /**
     * Keys of fields for creative data instances.
     */
    public static final String AD_EXTRAS = "adExtras";
    public static final String CUPID_EXTRAS = "cupidExtras";
    public static final String AD_SKIPPABLE_TIME = "skipTime";
    public static final String AD_TRUEVIEW_TIME = "impressionTime";
    public static final String AD_DELIVER_TYPE = "deliverType";

    /**
     * Property fields in native ad extend info.
     */
    public static final String NATIVE_AD_BILLING_POINT = "billingPoint";

    /**
     * Key for type.
     */
    public static final String TYPE = "type";

    /**
     * slot bundle key
     */
    public static final String SLOT_EXTRAS = "slotExtras";
    public static final String TEMPLATE_TYPE = "templateType";


    public static final String CREATIVE_ID = "creativeId";
    public static final String CREATIVE_TYPE = "creativeType";
    public static final String CREATIVE_URL = "creativeUrl";
    public static final String FINAL_URL = "finalUrl";
    public static final String DYNAMIC_URL = "dynamicUrl";
    public static final String LANDSCAPE_URL = "landScapeUrl";
    public static final String PORTRAIT_URL = "portraitUrl";

    public static final String DSP_TYPE = "dspType";
    public static final String DSP_SESSION_ID = "sei";
    public static final String DSP_ID = "dspId";

    /**
     * key for creative object
     */
    public static final String CREATIVE_OBJECT = "creativeObject";

    /**
     * Lowercase "qipuid" is matched exactly inside the creative object bundle.
     */
    public static final String CREATIVE_OBJ_QIPU_KEY = "qipuid";

    public static final String DURATION = "duration";
    public static final String OFFSET_TO_START_PLAY = "startTime";

    /**
     * key for ad request types
     */
    public static final String REQ_TEMPLATE_TYPES = "reqTemplateTypes";
    public static final String REQ_URL = "reqUrl";
    public static final String URL_CONFIG = "urlConfig";

    public static final String CLICK_THROUGH_TYPE = "clickThroughType";

    /**
     * key for inventory
     */
    public static final String INVENTORY = "inv";

    /**
     * A71 tracking urls bundle.
     */
    public static final String A71_TRACKING_URL = "url";
    /**
     * Events and params are read alongside A71_TRACKING_URL in the same A71 tracking bundle.
     */
    public static final String A71_TRACKING_EVENTS = "events";
    public static final String A71_TRACKING_PARAMS = "params";
}
