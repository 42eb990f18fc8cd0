/*
 * Mutable holder whose public fields a caller sets directly or through the two-argument
 * constructor.
 */
package com.norlelor.video.webview.data;

/**
 * One call of a page through the bridge: what it asks for (datatype) and its JSON argument.
 */
public class BridgeParams {
    public String datatype;
    public String paramJson;

    /**
     * Leaves both fields null.
     */
    public BridgeParams() {
    }

    public BridgeParams(String datatype, String paramJson) {
        this.datatype = datatype;
        this.paramJson = paramJson;
    }
}
