/*
 * Navigation contract for opening web pages from a Context. Most targets come as a plain call plus
 * a variant that takes WebIntentParams, and search and history also take a URL. Other methods take
 * an int code, a JSONObject, a URL, or source, extra and from strings. Album methods pass the
 * Album with a related list and a source key. The nested adapter supplies getInterface returning
 * itself and a cast that gives null on a mismatch.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface WebNavigator extends BaseBusinessInterface{
    public void openWithCode(Context context,int code);
    public void openWithParams(Context context, WebIntentParams params);
    public void openUrl(Context context, String url);
    public void openPage(Context context, String source, String extra, String from);
    /**
     * Takes the same string triple as openPage plus a classpath string.
     */
    public void openPageWithExtra(Context context, String source,String extra, String from,String classpath);
    public void openHome(Context context);
    public void openLogin(Context context);
    public void openLoginWithParams(Context context, WebIntentParams params);
    public void openSearch(Context context);
    public void openSearchWithParams(Context context, WebIntentParams params);
    public void openSearchUrl(Context context, String url);
    public void openHistory(Context context);
    public void openHistoryWithParams(Context context, WebIntentParams params);
    public void openHistoryUrl(Context context, String url);
    public void openFavorite(Context context);
    public void openFavoriteWithParams(Context context, WebIntentParams params);
    public void openVip(Context context);
    public void openVipWithParams(Context context, WebIntentParams params);
    public void openAlbum(Context context, Album album,ArrayList<Album> plist, String sourceKey);
    /**
     * Differs from openAlbum only by the extra source string.
     */
    public void openAlbumWithSource(Context context, Album album,ArrayList<Album> plist, String sourceKey,String source);
    /**
     * Takes a plain List and a uuid rather than an ArrayList plist, unlike the two album methods
     * above.
     */
    public void openAlbumList(Context context, List<Album> mList, String uuid,String sourceKey);
    public void openJson(Context context, JSONObject params);
    public void openSettings(Context context, WebIntentParams params);
    
    public static abstract class WebNavigatorAdapter implements WebNavigator {
        public static WebNavigator cast(Object obj) {
            if (obj == null || !(obj instanceof WebNavigator))
                return null;
            return (WebNavigator) obj;
        }
        
        @Override
        public Object getInterface() {
            return this;
        }
    }
}
