/*
 * Supplies the register POST. Caller values pass straight through to the URL, and the body is
 * built by RegisterBody regardless of input. Only a request id header is sent, with no
 * Authorization.
 */
package com.norlelor.tvapi.tv3.api2;

import android.util.Log;

import com.norlelor.tvapi.tv3.api.RegisterBody;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

final class RegisterCallback extends JAPIItemCallback {
    private PageApi pageApi;

    @Override
    public final Vector<String> buildUrlParameters(Vector<String> inputParameters) {
        return inputParameters;
    }

    @Override
    public final String buildPostParameters(Vector<String> inputParameters) {
        // The body is logged at debug level before it is returned.
        String body = RegisterBody.body();
        Log.d("RegisterApi", "body-" + body);
        return body;
    }

    @Override
    public final Map<String, String> buildHeaderParameters(Vector<String> inputParameters, String strUrl) {
        Map<String, String> map = new HashMap<>(1);
        map.put("Request-Id", ApiBase.buildRequestId(strUrl));
        return map;
    }
}
