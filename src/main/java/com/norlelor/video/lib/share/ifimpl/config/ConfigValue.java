/*
 * Wraps one string setting, fixed at construction and read back unchanged.
 */
package com.norlelor.video.lib.share.ifimpl.config;

public class ConfigValue {
    private String value;

    public ConfigValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
