/*
 * Static helpers for paged album requests. They check a page request, answer a page past the end
 * with an empty list, shrink the total once a short page shows where the list really ends, and
 * turn an AlbumListResult into Album objects. Both checks report to the callback themselves and
 * return whether the caller should stop.
 */
package com.norlelor.video.lib.share.data.albumprovider.recommend;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumDataCallback;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The paging rules of the album lists and the layout of each channel.
 */
public class AlbumHelper {
    /** Films, series, cartoons and children's channels show upright posters; the others stills. */
    private static final Set<String> PORTRAIT_CHANNELS = new HashSet<String>(Arrays.asList("1", "2", "4", "15"));

    public static QLayoutKind layoutKindOf(String channelId) {
        // The id is trimmed first, so " 2 " still matches; a null id or any other id gives
        // LANDSCAPE.
        return channelId != null && PORTRAIT_CHANNELS.contains(channelId.trim()) ? QLayoutKind.PORTRAIT : QLayoutKind.LANDSCAPE;
    }

    public static QLayoutKind getLayoutKind(String channelId) {
        return layoutKindOf(channelId);
    }

    /** A page number from 1 and a page size above 0; otherwise the callback is told and false returned. */
    public static boolean isValidRequest(AlbumDataCallback callback, int pageNo, int pageSize) {
        if (pageNo >= 1 && pageSize > 0) {
            return true;
        }
        // A page number below 1 or a size of 0 or less is reported to the callback, which must not
        // be null.
        callback.onFailure(pageNo, new ApiException("invalid page " + pageNo + "/" + pageSize, "-1", "0", null));
        return false;
    }

    /**
     * Whether the page starts past the end of a list of the known total; such a page is answered
     * empty at once.
     */
    public static boolean isPageOutOfRange(AlbumDataCallback callback, int total, int pageNo, int pageSize) {
        // A total of 0 or less counts as unknown and never ends the list. The product is widened
        // to long so a large page number cannot overflow. For example, with total 45, page 4 and
        // size 15: 3*15 = 45 >= 45, so page 4 is answered empty.
        if (total > 0 && (long) (pageNo - 1) * pageSize >= total) {
            callback.onSuccess(pageNo, new ArrayList<Album>());
            return true;
        }
        return false;
    }

    /** A short page is the last one: the total becomes the entries up to it. */
    public static int adjustCount(int pageNo, int pageSize, List<EPGData> page, int total) {
        int size = page == null ? 0 : page.size();
        // For example, page 3, size 20 and 5 entries give 2*20+5 = 45 as the new total; a full
        // page keeps the total passed in.
        if (size < pageSize) {
            return (pageNo - 1) * pageSize + size;
        }
        return total;
    }

    public static List<Album> toAlbumList(AlbumListResult result) {
        List<Album> albums = new ArrayList<Album>();
        if (result != null && result.epg != null) {
            for (EPGData data : result.epg) {
                albums.add(data.toAlbum());
            }
        }
        return albums;
    }
}
