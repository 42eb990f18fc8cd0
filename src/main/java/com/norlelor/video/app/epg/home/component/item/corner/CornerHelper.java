/*
 * Picks the short text for an album card's corner and reads a numeric score, from album data, a
 * channel label or an album. All methods are static and keep no state. Missing input gives an
 * empty string or 0, never null.
 */
package com.norlelor.video.app.epg.home.component.item.corner;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumData;

/**
 * The corner marks of album cards: the score, else "VIP" for paid content.
 */
public class CornerHelper {

    public static String getCornerText(AlbumData data) {
        EPGData epg = data == null ? null : data.getEpgData();
        if (epg == null) {
            return "";
        }
        // The score comes before VIP: an EPG with score "8.5" and a vipInfo gives "8.5", and one
        // with neither gives "".
        if (!TextUtils.isEmpty(epg.score)) {
            return epg.score;
        }
        return epg.vipInfo != null ? "VIP" : "";
    }

    public static String getCornerText(ChannelLabel label) {
        // Only a positive boss counts, so 0, a negative value or a null label all give "".
        return label != null && label.boss > 0 ? "VIP" : "";
    }

    /** The album's score, 0 when it has none. */
    public static float getScore(Album album) {
        if (album == null || TextUtils.isEmpty(album.score)) {
            return 0f;
        }
        // A score that does not parse, such as "N/A", also gives 0, so callers cannot tell it from
        // a missing score.
        try {
            return Float.parseFloat(album.score);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
