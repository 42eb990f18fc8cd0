// Stands in for the native API library's per-item hooks (universalapi JAPIItemCallback): URL values, headers and body of a call.
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.util.Map;
import java.util.Vector;

public class JAPIItemCallback {
    public Vector<String> buildUrlParameters(Vector<String> urlParameters) {
        return urlParameters;
    }

    public Map<String, String> buildHeaderParameters(Vector<String> headerParameters, String itemId) {
        return null;
    }

    public String buildPostParameters(Vector<String> postParameters) {
        return null;
    }
}
