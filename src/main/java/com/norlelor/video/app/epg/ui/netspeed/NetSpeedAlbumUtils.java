/*
 * Picks one album for the net-speed code, trying three sources in order: the last non-null album
 * of a given list, then the album kept in CurrentAlbumHolder, then an album-list request whose
 * first entry is stored in that holder and read back. A non-null result with no vid is given a
 * fixed vid.
 */
package com.norlelor.video.app.epg.ui.netspeed;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.result.ApiResultAlbumList;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.data.album.CurrentAlbumHolder;

import java.util.List;

public class NetSpeedAlbumUtils {
    private static String TAG = "NetSpeedUtils";

    public static Album pickAlbum(List<Album> albumlist) {
        Album album = null;
        if (!ListUtils.isEmpty(albumlist)) {
            // keeps the last non-null album of the list
            for (Album album2 : albumlist) {
                if (album2 == null) {
                    album2 = album;
                }
                album = album2;
            }
        }
        // Reached when the list is null, empty or holds only null entries.
        if (album == null) {
            LogUtils.d(TAG, "pick albumlist video");
            album = CurrentAlbumHolder.getInstance().getAlbum();
        }
        if (album == null) {
            LogUtils.i(TAG, "pick albumlist album = null, fetchAlbum");
            album = fetchAlbum();
        }
        // A null or empty vid is replaced, so a non-null result always carries a non-empty vid;
        // the result stays null only when all three sources yield nothing.
        if (album != null && TextUtils.isEmpty(album.vid)) {
            album.vid = "hhjutfithhjutfithhjutfithhjutfit";
        }
        return album;
    }

    /**
     * The album is read back from the holder, not from the callback, so the fetch counts only if
     * onSuccess stored one.
     */
    private static Album fetchAlbum() {
        TVApi.albumList.callSync(new IApiCallback<ApiResultAlbumList>() {
            @Override
            public void onSuccess(ApiResultAlbumList result) {
                onAlbumListLoaded(result);
            }

            // Only the first album of a non-empty list is kept; a null result or empty list leaves
            // the holder unchanged.
            public void onAlbumListLoaded(ApiResultAlbumList result) {
                if (result != null && !ListUtils.isEmpty(result.getAlbumList())) {
                    Album album = result.getAlbumList().get(0);
                    CurrentAlbumHolder.getInstance().setAlbum(album);
                    LogUtils.d(NetSpeedAlbumUtils.TAG, " AlbumListCheck album.name = " + album.name);
                }
            }

            // Failures are only logged, so fetchAlbum then returns whatever the holder already
            // held.
            @Override
            public void onException(ApiException e) {
                LogUtils.e(NetSpeedAlbumUtils.TAG, " AlbumListCheck ApiException code= " + e.getCode());
                LogUtils.e(NetSpeedAlbumUtils.TAG, " AlbumListCheck ApException cause= " + e.getCause());
            }
        }, "1", null, "", "1", "60", "293208302");
        return CurrentAlbumHolder.getInstance().getAlbum();
    }
}
