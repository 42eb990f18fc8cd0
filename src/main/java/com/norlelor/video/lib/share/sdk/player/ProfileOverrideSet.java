/*
 * Each map value is read through its provider when it is needed, not stored as a plain value.
 */
package com.norlelor.video.lib.share.sdk.player;

import java.util.Map;

/** Profile values that replace the profile's own, by key. */
public interface ProfileOverrideSet {
    Map<String, ProfileValueProvider> getValues();
}
