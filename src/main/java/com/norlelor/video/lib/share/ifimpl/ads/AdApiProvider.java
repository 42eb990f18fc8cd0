/*
 * Singleton that builds ad request strings. The base comes from the ad.url system property, read
 * on every call, so a changed property applies to the next request. Every request and parameter
 * string carries the one session id made when the instance is created.
 */
package com.norlelor.video.lib.share.ifimpl.ads;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.AdApi;

import java.util.UUID;

/**
 * Builds the ad requests: the ad server's address comes from the system property ad.url, which
 * points at this machine; one session id per process.
 */
public class AdApiProvider extends AdApi.BaseAdApi {
    private static final AdApiProvider sInstance = new AdApiProvider();
    private final String mSessionId = UUID.randomUUID().toString();

    public static AdApiProvider getInstance() {
        return sInstance;
    }

    private AdApiProvider() {
    }

    private static String base() {
        return System.getProperty("ad.url", "http://127.0.0.1/ad");
    }

    @Override
    public String getAdUrl(String params) {
        // Null or empty params add no query; otherwise the base gets "?" and the params as given.
        return base() + (params == null || params.length() == 0 ? "" : "?" + params);
    }

    @Override
    public String buildAdRequest(String url, String model, String userName, String adId) {
        // Joins with "&" when the url already has a query, else with "?"; the values are appended
        // exactly as passed.
        return url + (url.contains("?") ? "&" : "?") + "model=" + model + "&user=" + userName + "&adid=" + adId
                + "&session=" + mSessionId;
    }

    @Override
    public String getAdSessionId() {
        return mSessionId;
    }

    @Override
    public String getAdStrategy(String params) {
        return getAdUrl("strategy&" + params);
    }

    @Override
    public String getAdPingback(String params) {
        return getAdUrl("pingback&" + params);
    }

    @Override
    public String getAdExtra(String params) {
        return getAdUrl("extra&" + params);
    }

    @Override
    public String getAdParams(String params) {
        return "session=" + mSessionId + (params == null ? "" : "&" + params);
    }
}
