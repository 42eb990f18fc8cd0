/*
 * Checks features by name, plus a dedicated 4K check.
 */
package com.norlelor.sdk.player;

public interface PlayerCapability {
    boolean isSupported(String feature);
    boolean isSupport4K();

}
