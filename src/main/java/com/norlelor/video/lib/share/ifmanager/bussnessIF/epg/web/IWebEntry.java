/*
 * Business interface for opening web pages and related screens: plain web pages, coupon, VIP and
 * purchase pages, help, multi screen, play lists, the live player and ads. Most entries take a
 * Context and a WebIntentParams; a few take bare values. It also creates WebViewDataImpl and
 * exposes a WebConfig. The Wrapper returns itself as the interface and casts objects to it.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web;

import android.content.Context;
import com.norlelor.tvapi.tv2.model.Album;
import java.util.ArrayList;
import org.json.JSONObject;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;

public interface IWebEntry extends BaseBusinessInterface {
    void startWebPage(Context context, WebIntentParams params);
    void startWebActivity(Context context, WebIntentParams params);
    void startCouponPage(Context context, WebIntentParams params);
    void startCouponActivity(Context context, WebIntentParams params);
    void startWebHome(Context context, WebIntentParams params);
    void openHelpCenter(Context context);
    void openMultiScreen(Context context);
    void startVipPage(Context context, String from, int enterType);
    boolean isWebAvailable(Context context);
    WebViewDataImpl createWebViewData();
    WebConfig getWebConfig();
    /**
     * Overloads startWebPage with a JSONObject of parameters instead of a WebIntentParams.
     */
    void startWebPage(Context context, JSONObject params);
    void startVipBuyPage(Context context, WebIntentParams params);
    void startPurchasePage(Context context, int enterType);
    void openWebPage(Context context, WebIntentParams params);
    void openWebPageInApp(Context context, WebIntentParams params);
    void openPlayList(Context context, WebIntentParams params);
    void openLivePlayer(Context context, Album album, ArrayList<Album> flowerList, String from, String buySource);
    void playAd(Context context, String plId, String s1, String plFrom, String s2);
    /**
     * Decides for each url whether it is excluded from acceleration.
     */
    interface WebConfig {
    boolean isAccelerateExclude(String url);
    }

    abstract class Wrapper implements IWebEntry {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Gives null instead of throwing when the object is null or of another type.
         */
        public static IWebEntry asInterface(Object object) {
            if (object instanceof IWebEntry) {
                return (IWebEntry) object;
            }
            return null;
        }
    }
}
