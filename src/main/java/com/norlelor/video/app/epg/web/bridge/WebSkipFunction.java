/*
 * Turns commands from a web page into native navigation. Each callback takes the page's arguments,
 * usually a JSON string, reads the fields it needs and passes them with the stored Context to a
 * page router, a player page router or a launcher. Some values do not come from the message: the
 * play list id and name, and the from and buy source fields, are taken from the shared
 * WebViewDataImpl, and back requests are passed to the GoBackListener. Handlers that read JSON
 * fields do so inside a try block, so a missing or mistyped field is logged and the navigation is
 * skipped rather than thrown back to the caller.
 */
package com.norlelor.video.app.epg.web.bridge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.home.data.cache.DailyInfoCache;
import com.norlelor.video.app.epg.home.resource.HomeSkipLauncher;
import com.norlelor.video.app.epg.ui.albumlist.info.AlbumItemLauncher;
import com.norlelor.video.app.epg.ui.albumlist.AlbumPlayerLauncher;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginActivityByKey;
import com.norlelor.video.app.epg.web.listener.GoBackListener;
import com.norlelor.video.app.epg.web.core.callback.H5SkipCallback;
import com.norlelor.video.app.epg.web.parser.WebJsonParser;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.TabDataItem;
import com.norlelor.video.lib.share.common.model.player.LivePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.NewsDetailPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.NewsParams;
import com.norlelor.video.lib.share.ifmanager.ModuleManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.DailyLabelModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.uikit2.action.Action;
import com.norlelor.video.lib.share.ifimpl.dynamic.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class WebSkipFunction implements H5SkipCallback {
    private static final String TAG = "EPG/web/FunctionSkip";

    private Context context;
    /**
     * Shared page data that supplies play list ids and names, from and buy source for handlers
     * whose message does not carry them.
     */
    private WebViewDataImpl webViewData;
    /**
     * Receives back requests. It may be null, and then goBack does nothing.
     */
    private GoBackListener webController;

    public WebSkipFunction(Context context, WebViewDataImpl webViewData, GoBackListener webController) {
        this.context = context;
        this.webViewData = webViewData;
        this.webController = webController;
    }

    @Override
    public void goBack() {
        if (webController != null) {
            webController.goBackEvent();
        }
    }

    /**
     * Builds a play-list PlayParams for the chosen album. It then either plays the album directly
     * or opens the detail-or-play route, depending on whether the message carries a toPlay value.
     */
    @Override
    public void gotoDetailOrPlay(String params) {
        LogUtils.d(TAG, "gotoDetailOrPlay params:" + params);

        JSONObject jsonObject = JsonUtils.parseJsonObject(params);
        if (jsonObject != null) {
            try {
                String tvQid = webViewData.getPLId();
                // The resource group id takes priority as playListId, and the PL id is used only
                // when the group id is empty. The list name likewise falls back to the stored PL
                // name when the message gives none.
                String plTitle = webViewData.getResGroupId();
                String rnListId = WebJsonParser.getName(jsonObject);

                if (StringUtils.isEmpty(rnListId)) {
                    rnListId = webViewData.getPLName();
                }

                String from = WebJsonParser.getFrom(jsonObject);
                String point = WebJsonParser.getAlbum(jsonObject);
                String playList = WebJsonParser.getAlbumList(jsonObject);
                String type = WebJsonParser.getPlayH5Type(jsonObject);
                String mToPlay = WebJsonParser.getToPlay(jsonObject);

                Album album = JsonUtils.parseAlbum(point);
                PlayParams playParams = new PlayParams();
                playParams.sourceType = SourceType.BO_DAN;
                playParams.playListId = StringUtils.isEmpty(plTitle) ? tvQid : plTitle;
                playParams.playListName = rnListId;

                playParams.h5PlayType = type;
                playParams.continuePlayList = JsonUtils.parseAlbumList(playList);
                // playIndex is the position of the clicked album in the continue-play list,
                // matched by tvQid. For example, tvQids [a, b, c] with album b give index 1.
                // Entries with an empty tvQid are skipped, so a null album, compared against "",
                // never matches, and without a match playIndex keeps its default.
                if (playParams.continuePlayList != null) {
                    int listSize = playParams.continuePlayList.size();
                    for (int index = 0; index < listSize; index++) {
                        if (!StringUtils.isEmpty(playParams.continuePlayList.get(index).tvQid)
                                && playParams.continuePlayList.get(index).tvQid.equals(album != null ? album.tvQid : "")) {
                            playParams.playIndex = index;
                            break;
                        }
                    }
                }

                LogUtils.i(TAG, "gotoDetailOrPlay playParams: -> " + playParams);

                // A non-empty toPlay value goes straight to playback. An absent or empty one takes
                // the detail-or-play route below.
                if (!StringUtils.isEmpty(mToPlay)) {
                    LogUtils.d(TAG, "onClick() -> ItemUtils.openPlayForBodan toPlay:" + mToPlay);
                    AlbumItemLauncher.openPlayForBodan(context, album, from, playParams, "");
                } else {
                    //用此参数区分竖、横版海报点击播放视频
                    playParams.isPicVertical = true;
                    AlbumItemLauncher.openDetailOrPlayForBodan(context, album, from, playParams, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "goto detail or play error:" + e);
            }
        }
    }

    /**
     * Live playback takes album and flowerList from the message, but from and buy source come from
     * webViewData and the tab source from PingBackUtils.
     */
    @Override
    public void startPlayForLive(String params) {
        LogUtils.d(TAG, "startPlayForLive params:" + params);

        JSONObject jsonObject = JsonUtils.parseJsonObject(params);
        if (jsonObject != null) {
            try {
                String from = webViewData.getFrom();
                String buySource = webViewData.getBuySource();
                String point = jsonObject.getString("album");
                String flowerList = jsonObject.getString("flowerList");
                String tabSrc = PingBackUtils.getTabSrc();
                Album album = JsonUtils.parseAlbum(point);
                ArrayList<Album> albumList = JsonUtils.parseAlbumList(flowerList);
                LivePlayParamBuilder params2 = new LivePlayParamBuilder();
                // The parsed album and list go to the builder as they are, with no null check
                // before the router call.
                params2.setLiveAlbum(album)
                        .setFlowerList(albumList)
                        .setFrom(from)
                        .setBuySource(buySource)
                        .setTabSource(tabSrc);
                ServiceManager.getPlayerPageRouter().startLivePlayerPage(context, params2);
            } catch (Exception e) {
                LogUtils.e(TAG, "startPlayForLive error:" + e);
            }
        }
    }

    @Override
    public void gotoAlbumList(String params) {
        LogUtils.d(TAG, "gotoAlbumList params:" + params);

        // The literal texts "undefined" and "null", in any letter case, are handled like a missing
        // argument and nothing opens.
        if (params != null && !params.equalsIgnoreCase("undefined") && !params.equalsIgnoreCase("null")) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                // getInteger returns an Integer, so a missing chnId fails when it is unboxed to
                // int. The catch below logs this and no page opens.
                int chnId = jsonObject.getInteger("chnId");
                String firstLabelLocationTagId = jsonObject.getString("firstLabelLocationTagId");
                String from = jsonObject.getString("from");

                AlbumPlayerLauncher.launchByType(context, firstLabelLocationTagId, chnId, from);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "gotoAlbumList error:" + e);
            }
        }
    }

    @Override
    public void gotoSubject(String params) {
        LogUtils.d(TAG, "gotoSubject params:" + params);
        if (!StringUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                String listName = jsonObject.getString("chnName");
                // chnId is passed on as text, so 12 becomes "12". A missing chnId fails on
                // unboxing in the same way as in gotoAlbumList.
                int listId = jsonObject.getInteger("chnId");
                ServiceManager.getPageRouter().startSubjectPage(context, String.valueOf(listId), listName, "", "");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "gotoSubject error:" + e);
            }
        }
    }

    @Override
    public void gotoMemberPackage(String paramsJson) {
        LogUtils.d(TAG, "H5 gotoMemberPackage paramJson:" + paramsJson);

        JSONObject jsonObject = JsonUtils.parseJsonObject(paramsJson);
        if (jsonObject == null) {
            LogUtils.e(TAG, "gotoMemberPackage paramJson is null");
            return;
        }

        try {
            String point = jsonObject.getString("album");
            Album album = JsonUtils.parseAlbum(point);
            WebIntentParams params = new WebIntentParams();
            // getIntValue yields 0 for absent keys, so page_type, enter_type and vipKind default
            // to 0 instead of failing. requestCode is always 0.
            params.pageType = jsonObject.getIntValue("page_type");
            params.enterType = jsonObject.getIntValue("enter_type");
            params.from = jsonObject.getString("from");
            params.buySource = jsonObject.getString("buy_source");
            params.albumInfo = album;
            params.requestCode = 0;
            params.state = jsonObject.getString("state");
            params.eventId = jsonObject.getString("eventid");
            params.buyFrom = jsonObject.getString("buy_from");
            params.vipType = jsonObject.getIntValue("vipKind");
            ServiceManager.getPageRouter().startMemberPackagePage(context, params);
        } catch (Exception e) {
            LogUtils.e(TAG, "goto gotoMemberPackage:" + e);
        }
    }

    @Override
    public void startMemberRightsPage(String paramsJson) {
        LogUtils.d(TAG, "H5 startMemberRightsPage paramJson:" + paramsJson);

        JSONObject jsonObject = JsonUtils.parseJsonObject(paramsJson);
        if (jsonObject == null) {
            LogUtils.e(TAG, " paramJson is null");
            return;
        }

        try {
            // Same fields as gotoMemberPackage except vipKind, read through WebJsonParser.
            String point = WebJsonParser.getAlbum(jsonObject);
            Album album = JsonUtils.parseAlbum(point);
            WebIntentParams params = new WebIntentParams();
            params.pageType = WebJsonParser.getPageType(jsonObject);
            params.enterType = WebJsonParser.getEnterType(jsonObject);
            params.from = WebJsonParser.getFrom(jsonObject);
            params.buySource = WebJsonParser.getBuySource(jsonObject);
            params.albumInfo = album;
            params.requestCode = 0;
            params.state = WebJsonParser.getState(jsonObject);
            params.eventId = WebJsonParser.getEventId(jsonObject);
            params.buyFrom = WebJsonParser.getBuyFrom(jsonObject);
            ServiceManager.getPageRouter().startMemberRightsPage(context, params);
        } catch (Exception e) {
            LogUtils.e(TAG, "startMemberRightsPage:" + e);
        }
    }

    @Override
    public void gotoMoreDailyNews(String params) {
        // params is not read, because the news list comes from the daily label cache. A null
        // webViewData leaves from and buySource null instead of failing.
        String from = null, buySource = null;

        if (webViewData != null) {
            from = webViewData.getFrom();
            buySource = webViewData.getBuySource();
        }

        List<TabDataItem> newsList = new ArrayList<TabDataItem>();
        List<DailyLabelModel> dailyList = DailyInfoCache.getInstance().getDailyLabelList();
        if (dailyList != null && dailyList.size() > 0) {
            for (DailyLabelModel model : dailyList) {
                // Labels that the converter cannot turn into a TabDataItem are dropped. If none
                // are left, no player page opens.
                TabDataItem tabItem = ModuleManager.getTabDataConverter().toTabDataItem(model);
                if (tabItem != null) {
                    newsList.add(tabItem);
                }
            }
        }
        if (newsList.size() > 0) {
            NewsDetailPlayParamBuilder param = new NewsDetailPlayParamBuilder();
            param.setBuySource(buySource).setFrom(from)
                    .setTabSource(PingBackUtils.getTabSrc());

            // The channel name on the news page comes from dynamic configuration, not from the web
            // page.
            param.setChannelName(ServiceManager.getDynamicConfigProvider().getDynamicConfig().getDailyName());
            param.setNewParams(new NewsParams(newsList, 0));
            ServiceManager.getPlayerPageRouter().startNewsDetailPlayerPage(context, param);
        }
    }

    @Override
    public void gotoSearchResult(String params) {
        LogUtils.d(TAG, "gotoSearchResult params:" + params);

        if (params != null && !params.equalsIgnoreCase("undefined") && !params.equalsIgnoreCase("null")) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                String keyword = jsonObject.getString("keyword");
                // getIntValue turns a missing chnId into 0, whereas in gotoAlbumList and
                // gotoSubject the same key is required.
                int channelId = jsonObject.getIntValue("chnId");
                String channelName = jsonObject.getString("chnName");

                AlbumPlayerLauncher.launchWithTag(context, channelId, keyword, 0, "", channelName);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "gotoSearchResult error:" + e);
            }
        }
    }

    @Override
    public void gotoKeyboardLoginPage(String paramsJson) {
        LogUtils.d(TAG, "gotoKeyboardLoginPage paramJson:" + paramsJson);

        JSONObject jsonObject = JsonUtils.parseJsonObject(paramsJson);
        try {
            // These defaults apply when the message cannot be parsed, and the login page still
            // opens: from is empty and there is no success toast. With a parsed message, absent
            // keys give null for both extras.
            String from = "";
            Boolean isToast = false;
            if (jsonObject != null) {
                from = jsonObject.getString("from");
                isToast = jsonObject.getBoolean("loginSuccessToast");
            }
            Intent intent = new Intent(context, LoginActivityByKey.class);
            intent.putExtra("from_s1",  from);
            intent.putExtra("login_toast", isToast);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "gotoKeyboardLoginPage:" + e);
        }
    }

    @Override
    public void gotoActivation(String params) {
        LogUtils.d(TAG, "gotoActivation params:" + params);
        if (params != null && !params.equalsIgnoreCase("undefined") && !params.equalsIgnoreCase("null")) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                String from = jsonObject.getString("from");

                String aid = jsonObject.getString("aid");
                String pid = jsonObject.getString("pid");
                // The generic activation page is used only when both aid and pid are empty. If
                // either is present, both are passed to the album-specific page, even if the other
                // is null.
                if (StringUtils.isEmpty(aid) && StringUtils.isEmpty(pid)) {
                    ServiceManager.getActivationRouter().startActivationPage(context, from, 9);
                } else {
                    ServiceManager.getActivationRouter().startActivationPageForAlbum(context, from, 9, aid, pid);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "startActivateActivity error:" + e);
            }
        }
    }

    @Override
    public void handleMessageToNative(String datatype, String params) {
        LogUtils.d(TAG, "handleMessageToNative params:" + params + ",datatype:" + datatype);

        // Only the skip_home data type is acted on. Any other type passes through silently, and an
        // empty type is only logged.
        if (params != null && !params.equalsIgnoreCase("undefined") && !params.equalsIgnoreCase("null")) {
            if (TextUtils.isEmpty(datatype)) {
                LogUtils.i(TAG, "onClick mDataType is null");
            } else {
                try {
                    if (datatype.equals("skip_home")) {
                        JSONObject jsonObject = JSON.parseObject(params);
                        // A missing chnId throws on unboxing and the catch logs it, so no channel
                        // switch happens.
                        int channelId = jsonObject.getInteger("chnId");

                        HomeSkipLauncher.skipToChannel(context, String.valueOf(channelId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "handleMessageToNative error:" + e);
                }
            }
        }
    }

    @Override
    public void gotoVip() {
        AlbumPlayerLauncher.launch(context);
    }

    @Override
    public void gotoHistory() {
        AlbumPlayerLauncher.launchWithDefault(context);
    }

    @Override
    public void gotoFavorite() {
        AlbumPlayerLauncher.launchWithNull(context);
    }

    @Override
    public void gotoSearch() {
        ServiceManager.getPageRouter().startSearchPage(context);
    }

    @Override
    public void gotoCommonWeb(String params) {
        ServiceManager.getPageRouter().startCommonWebPage(context, params);
    }

    @Override
    public void downloadApp(String params) {
        LogUtils.d(TAG, "downloadApp, params:" + params);

        JSONObject jsonObject = JsonUtils.parseJsonObject(params);
        if (jsonObject != null) {
            try {
                // action and data must both be JSON objects. A value of another type fails the
                // cast, and a missing action leaves actionJso null so that toJavaObject throws;
                // the catch logs either case. The "forceDownload" argument goes to the action
                // router along with the data object.
                JSONObject actionJso = (JSONObject) jsonObject.get("action");
                Action action = actionJso.toJavaObject(Action.class);
                JSONObject dataJso = (JSONObject) jsonObject.get("data");

                ServiceManager.getActionRouter().launch(context, action, dataJso, null, "forceDownload");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "downloadApp, not valid data format!" + e.toString());
            }
        } else {
            LogUtils.e(TAG, "downloadApp, jsonObject is null!");
        }
    }
}
