/*
 * Prepares the tabinfo GET, whose template has no placeholders, so no URL values are supplied.
 * Headers carry the cached register authorization and a request id derived from the final URL.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

final class TabInfoCallback extends JAPIItemCallback {
    private PageApi pageApi;

    @Override
    public final Vector<String> buildUrlParameters(Vector<String> inputParameters) {
        return null;
    }

    @Override
    public final Map<String, String> buildHeaderParameters(Vector<String> inputParameters, String strUrl) {
        Map<String, String> map = new HashMap<>(2);
        map.put("Authorization", ApiDataCache.getRegisterDataCache().getAuthorization());
        map.put("Request-Id", ApiBase.buildRequestId(strUrl));
        return map;
    }
}
