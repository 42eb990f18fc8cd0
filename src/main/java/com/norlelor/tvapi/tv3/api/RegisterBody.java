/*
 * Builds the register request's JSON body from TVApiConfig and TVApiProperty at the moment of the
 * call, so settings changed later appear in the next body built.
 */
package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.property.TVApiProperty;
import com.norlelor.tvapi.tv3.TVApiConfig;

/**
 * The body of the device register call: the device's and the app's identity.
 */
public final class RegisterBody {
    private RegisterBody() {
    }

    public static String body() {
        TVApiConfig config = TVApiConfig.get();
        TVApiProperty property = TVApiProperty.get();
        JSONObject body = new JSONObject();
        // deviceId is taken from the passport id, and mac below comes from TVApiProperty, not from
        // the mac set on TVApiConfig.
        body.put("deviceId", config.getPassportId());
        body.put("uuid", config.getUuid());
        body.put("apkVersion", config.getApkVersion());
        body.put("agentType", config.getAgenttype());
        body.put("apiKey", property.getApiKey());
        body.put("authId", property.getAuthId());
        body.put("mac", property.getMacAddress());
        return body.toJSONString();
    }
}
