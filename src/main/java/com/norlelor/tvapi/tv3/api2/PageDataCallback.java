/*
 * Fills each page render request. The first 24 caller values go into the URL template. Headers
 * carry the cached register token, a request id and, when given, a push-refresh value.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

final class PageDataCallback extends JAPIItemCallback {
    private PageApi pageApi;

    @Override
    public final Vector<String> buildUrlParameters(Vector<String> inputParameters) {
        // only the first 24 values fill the URL template; a trailing extra one goes into a header
        if (inputParameters.size() > 24) {
            Vector<String> vector = new Vector<>(24);
            vector.add(inputParameters.get(0));
            vector.add(inputParameters.get(1));
            vector.add(inputParameters.get(2));
            vector.add(inputParameters.get(3));
            vector.add(inputParameters.get(4));
            vector.add(inputParameters.get(5));
            vector.add(inputParameters.get(6));
            vector.add(inputParameters.get(7));
            vector.add(inputParameters.get(8));
            vector.add(inputParameters.get(9));
            vector.add(inputParameters.get(10));
            vector.add(inputParameters.get(11));
            vector.add(inputParameters.get(12));
            vector.add(inputParameters.get(13));
            vector.add(inputParameters.get(14));
            vector.add(inputParameters.get(15));
            vector.add(inputParameters.get(16));
            vector.add(inputParameters.get(17));
            vector.add(inputParameters.get(18));
            vector.add(inputParameters.get(19));
            vector.add(inputParameters.get(20));
            vector.add(inputParameters.get(21));
            vector.add(inputParameters.get(22));
            vector.add(inputParameters.get(23));
            return vector;
        }
        return inputParameters;
    }

    @Override
    public final Map<String, String> buildHeaderParameters(Vector<String> inputParameters, String strUrl) {
        Map<String, String> map = new HashMap<>(2);
        // The token is read from the register data cache on every call, so it reflects whatever
        // that cache holds when this request is built.
        map.put("Authorization", ApiDataCache.getRegisterDataCache().getAuthorization());
        map.put("Request-Id", ApiBase.buildRequestId(strUrl));
        // Uses the same size test as buildUrlParameters, so the header appears exactly when the
        // URL dropped values. With more than 25 inputs only the last one is sent, and values
        // between index 24 and the last go nowhere.
        if (inputParameters.size() > 24) {
            map.put("X-Push-Refresh", inputParameters.lastElement());
        }
        return map;
    }

}
