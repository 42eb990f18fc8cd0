/*
 * Offline states a content item can be in.
 */
package com.norlelor.video.lib.share.sdk.player;

public enum OfflineType {
    INVALID,
    WEEKEND,
    OFFLINE
}
