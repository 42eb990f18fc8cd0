/*
 * Describes one debug setting as immutable fields built once in the constructor. Only the value
 * list is a mutable ArrayList, handed out live by getValue. SecretManager reads the first entry of
 * that list as the "on" value and uses the default when nothing is saved.
 */
package com.norlelor.video.lib.framework.core.secret;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One debug setting of the secret screen: its key, what it does, the values it can take (one
 * value: an on/off switch), its default, and whether the app restarts when it changes.
 */
public class SecretModel {
    private final String key;
    private final String desc;
    private final List<String> value;
    private final String defaultValue;
    private final boolean restart;

    public SecretModel(String key, String desc, String defaultValue, boolean restart, String... values) {
        this.key = key;
        this.desc = desc;
        this.defaultValue = defaultValue;
        this.restart = restart;
        // Wrapping the varargs in a new ArrayList makes the list growable, and it stays
        // independent of the array the caller passed.
        this.value = new ArrayList<String>(Arrays.asList(values));
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The live list: adding to it or reordering it changes which value isValueMatching treats as
     * "on".
     */
    public List<String> getValue() {
        return value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isRestart() {
        return restart;
    }
}
