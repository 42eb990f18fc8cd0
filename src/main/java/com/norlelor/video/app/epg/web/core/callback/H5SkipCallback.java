/*
 * Native entry points a page can call. Methods with a string parameter take the page's JSON;
 * goBack and the parameterless goto methods take none. handleMessageToNative also takes a data
 * type string.
 */
package com.norlelor.video.app.epg.web.core.callback;

/**
 * A web page asks to open a native page; each params is the page's JSON.
 */
public interface H5SkipCallback {
    void goBack();

    void gotoDetailOrPlay(String params);

    void startPlayForLive(String params);

    void gotoAlbumList(String params);

    void gotoSubject(String params);

    void gotoMemberPackage(String paramsJson);

    void startMemberRightsPage(String paramsJson);

    void gotoMoreDailyNews(String params);

    void gotoSearchResult(String params);

    void gotoKeyboardLoginPage(String paramsJson);

    void gotoActivation(String params);

    void handleMessageToNative(String datatype, String params);

    void gotoVip();

    void gotoHistory();

    void gotoFavorite();

    void gotoSearch();

    void gotoCommonWeb(String params);

    void downloadApp(String params);
}
