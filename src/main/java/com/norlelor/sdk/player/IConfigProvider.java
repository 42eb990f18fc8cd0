/*
 * Looks up config values by string key as a boolean, an int or a string.
 */
package com.norlelor.sdk.player;

public interface IConfigProvider {
    boolean getBoolean(String key);
    int getInt(String key);
    String getString(String key);

}
