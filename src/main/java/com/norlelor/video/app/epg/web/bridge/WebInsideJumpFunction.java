/*
 * Opens a native player page from a jump request sent by a web page as JSON text. The
 * play_page_type value picks the path: "0" reads an id and starts on-demand playback for it, and
 * "1" rebuilds an Album and its flowerList and starts live playback. Any other value is only
 * logged. Nothing changes between calls, and each launch goes through the page router with the
 * Context given at construction.
 */
package com.norlelor.video.app.epg.web.bridge;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.web.core.callback.H5InsideJumpCallback;
import com.norlelor.video.app.epg.web.parser.WebJsonParser;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.lib.share.ifimpl.dynamic.JsonUtils;

import java.util.ArrayList;

public class WebInsideJumpFunction implements H5InsideJumpCallback {
    private static final String TAG = "EPG/web/FunctionInsideJump";

    /**
     * The Context handed to the page router for each launch made from this bridge.
     */
    private Context context;
    private WebViewDataImpl webViewData;

    public WebInsideJumpFunction(Context context, WebViewDataImpl webViewData) {
        this.context = context;
        this.webViewData = webViewData;
    }

    @Override
    public void insideJumpToPlayPage(String params) {
        LogUtils.d(TAG, "insideJumpToPlayPage, params:" + params);

        JSONObject jsonObject = JsonUtils.parseJsonObject(params);
        if (jsonObject != null) {
            // Only JSONException is caught here. The null branch below therefore depends on
            // fastjson's getString returning null for an absent key rather than throwing.
            try {
                String type = jsonObject.getString("play_page_type");
                if (type == null) {
                    LogUtils.e(TAG, "error data, without play_page_type!");
                } else if (type.equals("0")) {
                    // 点播
                    jumpToDianboPage(jsonObject);
                } else if (type.equals("1")) {
                    // 直播
                    jumpToLivePage(jsonObject);
                } else {
                    LogUtils.e(TAG, "error play_page_type, should be 0 or 1, now is " + type);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.e(TAG, "insideJumpToPlayPage, not valid data format!" + e.toString());
            }
        } else {
            LogUtils.e(TAG, "insideJumpToPlayPage, jsonObject is null!");
        }
    }

    private void jumpToDianboPage(JSONObject jsonObject) {
        LogUtils.d(TAG, "insideJumpToPlayPage, jump to dianbo page");
        // When id is absent, getString gives null and no page opens. The name that WebJsonParser
        // reads from the message becomes the from argument.
        String tvQid = jsonObject.getString("id");
        String from = WebJsonParser.getName(jsonObject);
        if (tvQid != null) {
            ServiceManager.getPageRouter().startPlayByTvQid(context, tvQid, from, "");
        }
    }

    private void jumpToLivePage(JSONObject jsonObject) {
        LogUtils.d(TAG, "insideJumpToPlayPage, jump to live page");
        // album arrives as a nested object, but flowerList is read as text and parsed again below
        // as an array of Album. Live playback starts only when both conversions give non-null
        // results, so if either is missing the request is dropped without a log entry.
        JSONObject albumJson = jsonObject.getJSONObject("album");
        String flowerListJson = jsonObject.getString("flowerList");

        Album album = JSON.toJavaObject(albumJson, Album.class);
        ArrayList<Album> flowerList =
                (ArrayList<Album>) JSONArray.parseArray(flowerListJson, Album.class);

        if (album != null && flowerList != null) {
            ServiceManager.getPageRouter().startLivePlay(context, album, flowerList, "");
        }
    }
}
