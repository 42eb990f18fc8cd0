/*
 * Every public opener either fills a fresh WebIntentParams or takes the caller's, then calls open.
 * open turns the params into a WebIntentModel and packs it, with the needPlayFunc flag, into an
 * intent for WebCommonActivity. Openers differ only in the fields they set and in whether they
 * request the play function. The same object also supplies the web config, a fresh web view data
 * object and a check for system WebView support.
 */
package com.norlelor.video.app.epg.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.web.config.WebConfigProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.IWebEntry;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.web.JSConfigData;
import com.norlelor.video.lib.share.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * The app's web pages (ServiceManager.getWebEntry()): each page opens in WebCommonActivity with
 * what it is opened with; pages that play (play lists, live, ad plays) open with the play
 * function.
 */
public class WebEntry extends IWebEntry.Wrapper {
    private static final String TAG = "EPG/web/WebEntry";

    private final WebConfig webConfig = new WebConfig() {
        /** Pages skip hardware acceleration on the device models the web config lists. */
        @Override
        public boolean isAccelerateExclude(String url) {
            // With no config data or no JSON text, pages keep acceleration. Otherwise the JSON is
            // parsed on every call and its hardwareNotSupportModelList array is searched for this
            // device's Build.MODEL. A missing array also leaves acceleration on.
            JSConfigData data = WebConfigProvider.getInstance().getConfigData();
            if (data == null || data.getJson() == null) {
                return false;
            }
            JSONArray models = JSON.parseObject(data.getJson()).getJSONArray("hardwareNotSupportModelList");
            return models != null && models.contains(Build.MODEL);
        }
    };

    private void open(Context context, WebIntentParams params, boolean needPlayFunc) {
        // A null params opens the page with an empty parameter set and does not fail.
        WebIntentParams source = params != null ? params : new WebIntentParams();
        // The JSON round trip copies params into the intent model field by field, matched by name;
        // the intent carries the model under intent_model.
        WebIntentModel model = JSON.parseObject(JSON.toJSONString(source), WebIntentModel.class);
        Intent intent = new Intent(context, WebCommonActivity.class);
        intent.putExtra("intent_model", model);
        intent.putExtra("needPlayFunc", needPlayFunc);
        LogUtils.d(TAG, "open web page " + JSON.toJSONString(source) + ", needPlayFunc=" + needPlayFunc);
        // A result is requested only when the caller is an Activity and passes a positive
        // requestCode. A requestCode from a non-Activity context is ignored and the page starts
        // normally.
        if (context instanceof Activity && source.requestCode > 0) {
            ActivityUtils.startActivityForResult((Activity) context, intent, source.requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Starting from a non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ActivityUtils.startActivity(context, intent);
        }
    }

    @Override
    public void startWebPage(Context context, WebIntentParams params) {
        open(context, params, false);
    }

    @Override
    public void startWebActivity(Context context, WebIntentParams params) {
        open(context, params, false);
    }

    @Override
    public void startCouponPage(Context context, WebIntentParams params) {
        open(context, params, false);
    }

    @Override
    public void startCouponActivity(Context context, WebIntentParams params) {
        open(context, params, false);
    }

    @Override
    public void startWebHome(Context context, WebIntentParams params) {
        open(context, params, false);
    }

    @Override
    public void openHelpCenter(Context context) {
        WebIntentParams params = new WebIntentParams();
        // The help centre and multi-screen pages differ only in the from field.
        params.from = "help_center";
        open(context, params, false);
    }

    @Override
    public void openMultiScreen(Context context) {
        WebIntentParams params = new WebIntentParams();
        params.from = "multi_screen";
        open(context, params, false);
    }

    @Override
    public void startVipPage(Context context, String from, int enterType) {
        WebIntentParams params = new WebIntentParams();
        params.from = from;
        // from and enterType are the only fields set; every other field keeps its WebIntentParams
        // default.
        params.enterType = enterType;
        open(context, params, false);
    }

    @Override
    public boolean isWebAvailable(Context context) {
        // Web support is read from the system feature flag for WebView; a null context counts as
        // unavailable.
        return context != null && context.getPackageManager().hasSystemFeature("android.software.webview");
    }

    @Override
    public WebViewDataImpl createWebViewData() {
        WebViewDataImpl data = new WebViewDataImpl();
        data.init();
        return data;
    }

    @Override
    public WebConfig getWebConfig() {
        return webConfig;
    }

    /** From an outside app: the JSON holds the fields of WebIntentParams by name. */
    @Override
    public void startWebPage(Context context, org.json.JSONObject params) {
        // The org.json object is turned back into text and parsed by fastjson into
        // WebIntentParams; a null object gives empty params.
        WebIntentParams webParams = params == null ? new WebIntentParams()
                : JSONObject.parseObject(params.toString(), WebIntentParams.class);
        // Set after parsing, so the outside flag is true whatever the JSON says.
        webParams.isFromOutside = true;
        open(context, webParams, false);
    }

    @Override
    public void startVipBuyPage(Context context, WebIntentParams params) {
        open(context, params, false);
    }

    @Override
    public void startPurchasePage(Context context, int enterType) {
        WebIntentParams params = new WebIntentParams();
        params.enterType = enterType;
        open(context, params, false);
    }

    @Override
    public void openWebPage(Context context, WebIntentParams params) {
        open(context, params, false);
    }

    @Override
    public void openWebPageInApp(Context context, WebIntentParams params) {
        open(context, params, false);
    }

    @Override
    public void openPlayList(Context context, WebIntentParams params) {
        // Play lists are one of the three openers that request the play function.
        open(context, params, true);
    }

    @Override
    public void openLivePlayer(Context context, Album album, ArrayList<Album> flowerList, String from, String buySource) {
        WebIntentParams params = new WebIntentParams();
        // The live page opens with the album, its source and its buy source, and with the play
        // function.
        params.albumInfo = album;
        params.from = from;
        params.buySource = buySource;
        open(context, params, true);
    }

    @Override
    public void playAd(Context context, String plId, String s1, String plFrom, String s2) {
        WebIntentParams params = new WebIntentParams();
        // The ad's play list id becomes params.id, and plFrom becomes the from field.
        params.id = plId;
        params.from = plFrom;
        open(context, params, true);
    }
}
