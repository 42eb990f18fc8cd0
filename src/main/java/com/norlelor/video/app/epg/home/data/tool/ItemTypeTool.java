/*
 * Maps an EPGData to the ItemDataType its item shows as, returning null for a null resource or for
 * one that matches no rule. The checks run in a fixed order, so a resource with an app key counts
 * as an app even when its type is VIDEO.
 */
package com.norlelor.video.app.epg.home.data.tool;

import android.text.TextUtils;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;

/**
 * The item type a resource shows as: videos, albums, playlists, people and lives by their resource
 * type; a resource with an app key is an app to recommend, one with a page url a web page.
 */
public class ItemTypeTool {

    public static ItemDataType getItemType(EPGData epgData) {
        if (epgData == null) {
            return null;
        }
        EPGData.KvPairs kv = epgData.kvPairs;
        // Checked before the type switch, so an app key outranks every resource type.
        if (kv != null && !TextUtils.isEmpty(kv.appkey)) {
            return ItemDataType.RECOMMEND_APP;
        }
        switch (epgData.getType()) {
            case VIDEO:
                return ItemDataType.VIDEO;
            case ALBUM:
                return ItemDataType.ALBUM;
            case COLLECTION:
                return ItemDataType.PLAY_LIST;
            case PERSON:
                return ItemDataType.PERSON;
            case LIVE:
                return ItemDataType.LIVE;
            case LIVE_CHANNEL:
                return ItemDataType.LIVE_CHANNEL;
            default:
                // The page url checks apply only to types outside the switch's cases; a VIDEO with
                // a page url stays VIDEO.
                if ((kv != null && !TextUtils.isEmpty(kv.pageUrl)) || !TextUtils.isEmpty(epgData.resPageUrl)) {
                    return ItemDataType.H5;
                }
                // Callers must handle null here, just as for a null resource.
                return null;
        }
    }
}
