/*
 * Supplies the per-call url values and headers to the wrapper for every item built in these
 * groups.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Item callback of the calls whose values fill the url template in the order given.
 */
public final class PassThroughCallback extends JAPIItemCallback {
    @Override
    public final Vector<String> buildUrlParameters(Vector<String> urlParameters) {
        return urlParameters;
    }

    @Override
    public final Map<String, String> buildHeaderParameters(Vector<String> headerParameters, String itemId) {
        // headerParameters is ignored; every call gets just one header, Request-Id, built by
        // ApiBase.buildRequestId from the item id.
        Map<String, String> headers = new HashMap<String, String>(1);
        headers.put("Request-Id", ApiBase.buildRequestId(itemId));
        return headers;
    }
}
