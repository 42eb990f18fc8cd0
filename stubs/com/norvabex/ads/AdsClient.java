// Stand-in for the ad SDK's client (com.norvabex.ads.AdsClient): keeps the ad events the app reports; the ad tracking servers are not rebuilt.
package com.norvabex.ads;

import com.norvabex.ads.constants.AdCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdsClient {
    private static final String SDK_VERSION = "stand-in";

    private final String deviceId;
    private final String appVersion;
    private final String macMd5;
    private final String uuid;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public AdsClient(String deviceId, String appVersion, String macMd5, String uuid) {
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.macMd5 = macMd5;
        this.uuid = uuid;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public void onAdStarted(int adId) {
        events.add("start:" + adId);
    }

    public void onAdClicked(int adId) {
        events.add("click:" + adId);
    }

    public void onAdCardShowWithProperties(int cardId, AdCard card, Map<String, String> properties) {
        events.add("card:" + cardId + ":" + card + (properties != null ? ":" + properties : ""));
    }

    /** The events reported so far, oldest first. */
    public List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
