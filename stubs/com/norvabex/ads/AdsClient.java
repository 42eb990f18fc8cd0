// Stand-in for the ad SDK's client (com.norvabex.ads.AdsClient): keeps the ad events the app reports and hands on the ads the stand-in server serves (ad.url); the ad servers are not rebuilt.
package com.norvabex.ads;

import com.norvabex.ads.constants.AdCard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdsClient {
    private static final String SDK_VERSION = "stand-in";
    /** Setting of the ad server's base url (the app's ad api uses the same). */
    public static final String AD_URL_SETTING = "ad.url";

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

    /**
     * The ads the ad server gives for a video: GET {ad.url}/player?tvid=..., answered with
     * {"ads":[{"id":n,"type":n,"duration":seconds,"url":s,"imageUrl":s,"clickThroughUrl":s}]}; an ad
     * over the video adds "width", "height" (its picture's pixels), "xScale", "yScale" (its place)
     * and "maxWidthScale", "maxHeightScale" (the largest part of the screen it takes).
     * No ads when the setting is not there or the server cannot be reached.
     */
    public static List<CupidAd> fetchPlayerAds(String tvId) {
        if (tvId == null || tvId.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            return fetchAds("/player?tvid=" + URLEncoder.encode(tvId, "UTF-8"));
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    /** The start-screen ads: GET {ad.url}/startscreen, answered like fetchPlayerAds. */
    public static List<CupidAd> fetchStartScreenAds() {
        return fetchAds("/startscreen");
    }

    private static List<CupidAd> fetchAds(String request) {
        List<CupidAd> ads = new ArrayList<>();
        String base = System.getProperty(AD_URL_SETTING);
        if (base == null || base.isEmpty()) {
            return ads;
        }
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(base + request).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            if (c.getResponseCode() != 200) {
                return ads;
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONArray arr = new JSONObject(out.toString("UTF-8")).optJSONArray("ads");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                ads.add(new CupidAd(o.optInt("id"), o.optInt("type", 1), o.optInt("duration"), o.optString("url"),
                        o.optString("imageUrl"), o.optString("clickThroughUrl")).setFrame(o.optInt("width"),
                        o.optInt("height"), o.optDouble("xScale", 0), o.optDouble("yScale", 0),
                        o.optDouble("maxWidthScale", 0), o.optDouble("maxHeightScale", 0)));
            }
        } catch (IOException | JSONException e) {
            ads.clear();
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
        return ads;
    }
}
