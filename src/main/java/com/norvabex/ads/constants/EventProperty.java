package com.norvabex.ads.constants;

/**
 * Keys that are used in ad event.
 */
public enum EventProperty {

    /**
     * The type of play.
     */
    EVENT_PROP_KEY_PLAY_TYPE("playType"),

    /**
     * The area the user clicked.
     */
    EVENT_PROP_KEY_CLICK_AREA("clickArea"),

    /**
     * The time duration of playing.
     */
    EVENT_PROP_KEY_PLAY_DURATION("playDuration"),

    /**
     * The ad zone id of current send/tracking request.
     */
    EVENT_PROP_KEY_AD_ZONE_ID("adZoneId"),

    /**
     * The time slice which the event happen.
     */
    EVENT_PROP_KEY_TIME_SLICE("timeSlice");

    /**
     * The wire key sent with an event; it is separate from the constant name, so renaming a
     * constant leaves the sent key unchanged.
     */
    private final String value;

    EventProperty(String value) {
        this.value = value;
    }

    /**
     * Callers must use this rather than name() when building event data, because name() returns
     * the constant identifier, not the key.
     */
    public String value() {
        return value;
    }
}
