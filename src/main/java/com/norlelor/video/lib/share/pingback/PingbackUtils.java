/*
 * Derives pingback source strings from the page a context belongs to. An activity that reports a
 * page uses that page's enum name; anything else counts as the home page and uses the current tab
 * name. The carousel, buy and fromTag methods are pure aliases.
 */
package com.norlelor.video.lib.share.pingback;

import android.content.Context;

import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

/**
 * The "from" and tab source of the pages a click opens, by the page the click was on.
 */
public class PingbackUtils {
    /** The page the context shows; HomePage for a context that names none. */
    public static PingbackPage getPingbackPage(Context context) {
        // Non-activity contexts and activities that return null both fall back to HomePage.
        if (context instanceof QBaseActivity && ((QBaseActivity) context).getPingbackPage() != null) {
            return ((QBaseActivity) context).getPingbackPage();
        }
        return PingbackPage.HomePage;
    }

    /** "tab_" and the tab's name on the home page; the page's name elsewhere. */
    public static String getTabSource(Context context) {
        PingbackPage page = getPingbackPage(context);
        // On the home page with tab name "movie" this gives "tab_movie"; on any other page it
        // gives that page's enum name.
        return page == PingbackPage.HomePage ? "tab_" + PingBackUtils.getTabName() : page.name();
    }

    public static String getCarouselTabSource(Context context) {
        return getTabSource(context);
    }

    public static String getBuySource(Context context) {
        return getTabSource(context);
    }

    /** The tab's name followed by the suffix on the home page, the page's name elsewhere. */
    public static String getFrom(Context context, String suffix) {
        PingbackPage page = getPingbackPage(context);
        // Unlike getTabSource there is no "tab_" prefix, and a null suffix counts as empty: tab
        // "movie" with suffix "_ad" gives "movie_ad".
        return (page == PingbackPage.HomePage ? PingBackUtils.getTabName() : page.name()) + (suffix == null ? "" : suffix);
    }

    public static String buildFromTag(Context context, String suffix) {
        return getFrom(context, suffix);
    }

    /** The play parameters of a multi-subject click: its album, ids and channel. */
    public static PlayParams getPlayParams(Context context, IMultiSubjectInfoModel info) {
        PlayParams params = new PlayParams();
        // info must not be null; chnid is the channel id as text, and from uses an empty suffix,
        // giving the bare tab or page name.
        params.clickedAlbum = info.getCacheAlbum();
        params.tvqid = info.getTvqid();
        params.qpid = info.getQpid();
        params.chnid = String.valueOf(info.getChannelId());
        params.from = getFrom(context, "");
        return params;
    }
}
