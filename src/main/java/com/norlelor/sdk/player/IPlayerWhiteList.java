/*
 * Typed int and boolean lookups of white-list entries by key.
 */
package com.norlelor.sdk.player;

/** Read access to the sdk's device white list. */
public interface IPlayerWhiteList {
    int getInt(String key);

    boolean getBoolean(String key);
}
