/*
 * Immutable holder pairing a configuration JSON string with an integer data-type code; both are
 * fixed at construction and only read through the getters.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.web;

/**
 * The web pages' device configuration as loaded: its JSON and which kind of data it is.
 */
public class JSConfigData {
    private final String json;
    private final int dataType;

    public JSConfigData(String json, int dataType) {
        this.json = json;
        this.dataType = dataType;
    }

    public String getJson() {
        return json;
    }

    public int getDataType() {
        return dataType;
    }
}
