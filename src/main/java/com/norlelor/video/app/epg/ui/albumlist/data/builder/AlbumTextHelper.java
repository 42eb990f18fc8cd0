/*
 * Every path ends in pick, which turns a text code and layout into one of three strings and never
 * returns null; album data, channel labels and play-list labels feed it their own fields.
 */
package com.norlelor.video.app.epg.ui.albumlist.data.builder;

import android.text.TextUtils;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.tvapi.vrs.model.ChannelPlayListLabel;
import com.norlelor.video.app.epg.ui.albumlist.utils.itemclick.AlbumItemClick;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumData;

/**
 * The texts of an album card by text code: 1 its description, 2 its name, 3 its title (the short
 * name in portrait cards), anything else none.
 */
public class AlbumTextHelper {

    public static String getText(AlbumData data, int code, QLayoutKind layoutKind, boolean selected) {
        // Missing data or missing EPG data gives an empty string.
        EPGData epg = data == null ? null : data.getEpgData();
        if (epg == null) {
            return "";
        }
        // The description falls back to focus only when desc is null; an empty desc is kept.
        return pick(code, epg.desc != null ? epg.desc : epg.focus, epg.name, epg.shortName, layoutKind);
    }

    public static String getRequestParam(AlbumData data, int code, QLayoutKind layoutKind, boolean selected) {
        return getText(data, code, layoutKind, selected);
    }

    public static String getRequestParam(ChannelLabel label, int code, QLayoutKind layoutKind, boolean selected) {
        if (label == null) {
            return "";
        }
        // A label uses its album name as the description and its name for both name and short
        // name, so code 3 gives the name in every layout.
        return pick(code, label.albumName, label.name, label.name, layoutKind);
    }

    public static String getRequestParam(ChannelPlayListLabel label) {
        // Ignores any code: the name, or an empty string.
        return label == null || label.name == null ? "" : label.name;
    }

    public static String getTitle(AlbumItemClick item, QLayoutKind layoutKind) {
        return item == null ? "" : item.getTitle(layoutKind);
    }

    private static String pick(int code, String desc, String name, String shortName, QLayoutKind layoutKind) {
        String value;
        switch (code) {
            case 1:
                value = desc;
                break;
            case 2:
                value = name;
                break;
            case 3:
                // Example: code 3 in a portrait card with short name "S" gives "S"; with an empty
                // short name, or in any other layout, it gives the name.
                value = layoutKind == QLayoutKind.PORTRAIT && !TextUtils.isEmpty(shortName) ? shortName : name;
                break;
            default:
                value = null;
        }
        return value == null ? "" : value;
    }
}
