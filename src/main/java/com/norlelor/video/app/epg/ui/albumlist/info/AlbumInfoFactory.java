/*
 * Turns EPG data lists into album list items and answers channel and fragment-tag questions for
 * the album list page. Each channel question goes through getChannelById, which reads the shared
 * ChannelCache and logs every lookup. Name, focus and virtual checks all build on that lookup.
 * Fragment and page checks compare the tag with fixed strings, so an unknown or misspelled tag
 * simply gives false or an empty title. Item creation goes through the single eager instance,
 * while every other helper is static.
 */
package com.norlelor.video.app.epg.ui.albumlist.info;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.ChannelType;
import com.norlelor.video.app.epg.home.data.cache.ChannelCache;
import com.norlelor.video.app.epg.ui.albumlist.constant.ChannelNames;
import com.norlelor.video.app.epg.ui.albumlist.constant.FootTitles;
import com.norlelor.video.app.epg.ui.albumlist.itemclick.EpgDataItem;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumItem;
import com.norlelor.video.lib.share.uikit2.data.data.processor.ChannelIdConfig;

import java.util.ArrayList;
import java.util.List;

public class AlbumInfoFactory {
    private static final AlbumInfoFactory sInstance = new AlbumInfoFactory();

    public static AlbumInfoFactory getInstance() {
        return sInstance;
    }

    /** One list item per entry, in the layout kind, for the page's info model. */
    public List<AlbumItem> createAlbumInfos(List<EPGData> epgList, QLayoutKind layoutKind, int layoutPos, AlbumInfoModel infoModel) {
        // Never returns null: a null epgList gives an empty list. Otherwise each entry becomes one
        // EpgDataItem that shares the same layoutKind, layoutPos and infoModel.
        List<AlbumItem> items = new ArrayList<AlbumItem>();
        if (epgList != null) {
            for (EPGData data : epgList) {
                items.add(new EpgDataItem(data, layoutKind, layoutPos, infoModel));
            }
        }
        return items;
    }

    public static boolean isVirtualChannel(int channelId) {
        Channel channel = getChannelById(channelId);
        // Starts as virtual, so a channel missing from the cache counts as virtual and returns
        // true.
        ChannelType channelType = ChannelType.VIRTUAL_CHANNEL;
        if (channel != null) {
            channelType = channel.getChannelType();
        }
        return ChannelType.VIRTUAL_CHANNEL.equals(channelType);
    }

    public static boolean isChannelSearchResultCardFragment(String fragment) {
        return "ChannelSearchResultCardFragment".equals(fragment);
    }

    public static boolean isIntentDetailCardFragment(String fragment) {
        return "IntentDetailCardFragment".equals(fragment);
    }

    public static boolean isFootFragment(String fragmentTag) {
        if ("FootPlayhistoryFragment".equals(fragmentTag) || "FootFavouriteFragment".equals(fragmentTag)) {
            return true;
        }
        return false;
    }

    public static boolean isStarPage(String tag) {
        return "StarPage".equals(tag);
    }

    public static boolean isSpecialChannelId(int channelId) {
        return channelId == ChannelIdConfig.CHANNEL_ID;
    }

    public static boolean isPlaceholderCard(int channelId, String stub) {
        // Matches only a null stub; an empty stub string does not count as a placeholder.
        return 1000004 == channelId && stub == null;
    }

    public static boolean isChannelPage(int channelId, String stub) {
        return 10009 == channelId && "channel_page".equals(stub);
    }

    public static String getChannelName(int channelId) {
        // The fixed ids are checked before the cache, so these names come back even when the cache
        // lacks the channel.
        if (10006 == channelId) {
            return ChannelNames.CHANNEL_10006_NAME;
        }
        if (channelId == ChannelIdConfig.CHANNEL_ID) {
            return ChannelNames.CONFIG_CHANNEL_NAME;
        }
        Channel channel = getChannelById(channelId);
        if (channel == null) {
            // Returns an empty string rather than null for an unknown channel, so callers can use
            // the result directly.
            return "";
        }
        return channel.name;
    }

    public static Channel getChannelById(int channelId) {
        Channel channel = ChannelCache.getInstance().getChannel(channelId);
        // Logs at error level on every lookup, including hits, and reports only whether the
        // channel was found.
        LogUtils.e("AlbumInfoFactory", "getChannelByChannelId,id=" + channelId + ",channel=null:" + (channel == null));
        return channel;
    }

    public static boolean hasChannelFocus(int channelId) {
        Channel channel = getChannelById(channelId);
        // A missing channel, a null focus and an empty focus all count as no focus.
        if (channel == null || TextUtils.isEmpty(channel.focus)) {
            return false;
        }
        return true;
    }

    /**
     * A channel opens on its recommend page when the channel list gives it a focus (the headline
     * of its recommendations).
     */
    public static boolean isDefaultRecommendChannel(int channelId) {
        return hasChannelFocus(channelId);
    }

    public static String getFootFragmentTitle(String fragment) {
        if ("FootPlayhistoryFragment".equals(fragment)) {
            // Both foot fragments share one title, and any other tag gets an empty string.
            return FootTitles.FOOT_TITLE;
        }
        if ("FootFavouriteFragment".equals(fragment)) {
            return FootTitles.FOOT_TITLE;
        }
        return "";
    }
    public static boolean isSearchResultCardFragment(String fragment){
        return StringUtils.equals("ChannelSearchResultCardFragment",fragment);
    }
    public static int getSearchResultCardLimit(String fragment){
        // Gives 1500 for the search-result fragment and 0 for anything else, using the same tag
        // test as isSearchResultCardFragment; change both together.
        return StringUtils.equals("ChannelSearchResultCardFragment",fragment)?1500:0;
    }
}
