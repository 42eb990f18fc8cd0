/*
 * Holds the set of event types that a special event can carry.
 */
package com.norlelor.video.lib.share.sdk.event;

public class SpecialEventConstants {

    public enum EventType {
        AD_HIDE,
        STARTUP_AD_REDIRECT,
        SHOW_AI_WATCH_USER_FAVOR_TAG_PAGE,
        VIDEO_STARTED
    }
}
