/*
 * Builds anonymous AlbumProvider objects that fetch pages through TVApi.albumList and hand results
 * or errors to the callback along with the page number that was asked for. It also supplies fixed
 * start-screen settings: the ad switch and the welcome drawable.
 */
package com.norlelor.video.app.epg.provider;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.result.ApiResultAlbumList;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumDataCallback;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumProvider;

/**
 * The album lists of the app and the start screen's settings: albums come a page at a time from
 * the album list API; the start screen shows its welcome picture and may show an ad.
 */
public class AlbumDataProvider {
    /** Album lists of channel 1 unless a page asks for another. */
    private static final String DEFAULT_CHANNEL = "1";

    public static AlbumProvider getProvider() {
        // The no-argument form asks for channel 1, all tags and an empty user id.
        return getProvider(DEFAULT_CHANNEL, null, "");
    }

    /** The albums of a channel, or of one tag of it (null: all), as the user sees them. */
    public static AlbumProvider getProvider(final String channelId, final String tagId, final String userId) {
        return new AlbumProvider() {
            @Override
            public void loadAlbums(final int pageNo, int pageSize, final AlbumDataCallback callback) {
                TVApi.albumList.call(new IApiCallback<ApiResultAlbumList>() {
                    @Override
                    public void onSuccess(ApiResultAlbumList result) {
                        // A null result passes a null list, so the callback must accept a missing
                        // page rather than an empty one.
                        callback.onDataLoaded(pageNo, result != null ? result.getAlbumList() : null);
                    }

                    @Override
                    public void onException(ApiException e) {
                        // Errors are reported with the same page number, so the callback can tell
                        // which page failed.
                        callback.onDataError(pageNo, e);
                    }
                }, channelId, tagId, "", String.valueOf(pageNo), String.valueOf(pageSize), userId);
            }

            @Override
            public int getDataType() {
                // Every provider built here reports data type 0.
                return 0;
            }
        };
    }

    public static boolean isStartScreenAdEnabled() {
        // Always true, so nothing in this class turns the start-screen ad off.
        return true;
    }

    public static int getWelcomeImageResId() {
        return R.drawable.epg_welcome;
    }
}
