/*
 * Resolves a tv id to its album with one blocking API call. If an album id came back, a second
 * blocking call lists that album's episodes, and those whose content type is not feature film are
 * kept as albums. Both calls report into local holders. The result goes to the listener, if one is
 * set, and also to the caller as the return value.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.tvapi.tv3.result.EpisodeListResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the trailers (the non-feature videos) of the album a tv id belongs to, synchronously.
 */
public class TrailerProvider {
    private static final String TAG = "Player/Lib/Data/TrailerProvider";
    private final String tvId;
    private FetchTrailerListener listener;

    public interface FetchTrailerListener {
        void onSuccess(List<Album> albums);

        void onFailed(ApiException e);
    }

    public TrailerProvider(String tvId) {
        this.tvId = tvId;
    }

    public void setFetchTrailerListener(FetchTrailerListener listener) {
        this.listener = listener;
    }

    /**
     * Never null: an empty list when the fetch failed, after the listener got the failure.
     */
    public List<Album> fetchTrailerList() {
        final List<Album> trailers = new ArrayList<Album>();
        // One-element arrays let the anonymous callbacks write their results back, since they can
        // only capture final locals. This works because callSync runs the callback before it
        // returns.
        final ApiException[] error = new ApiException[1];
        final String[] albumId = new String[1];
        ITVApi.epgInfoApi().callSync(new IApiCallback<EpgInfoResult>() {
            @Override
            public void onSuccess(EpgInfoResult result) {
                if (result != null && result.data != null) {
                    albumId[0] = result.data.toAlbum().qpId;
                }
            }

            @Override
            public void onException(ApiException e) {
                error[0] = e;
            }
        }, tvId);
        // Without an album id the episode call is skipped. A failed lookup leaves its error set,
        // while a result with no data leaves no error and yields an empty success.
        if (albumId[0] != null) {
            ITVApi.episodeListApi().callSync(new IApiCallback<EpisodeListResult>() {
                @Override
                public void onSuccess(EpisodeListResult result) {
                    if (result != null && result.epg != null) {
                        for (EPGData epg : result.epg) {
                            // Every entry other than a feature film is kept, in the order the API
                            // returned them.
                            if (epg.getContentType() != ContentType.FEATURE_FILM.getValue()) {
                                trailers.add(epg.toAlbum());
                            }
                        }
                    }
                }

                @Override
                public void onException(ApiException e) {
                    error[0] = e;
                }
            }, albumId[0], "1", "60", "2");
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "fetchTrailerList tvId=" + tvId + ", albumId=" + albumId[0] + ", size=" + trailers.size() + ", error=" + error[0]);
        }
        if (listener != null) {
            // An error from either call makes the listener get onFailed, while the caller still
            // gets the list gathered so far as the return value.
            if (error[0] != null) {
                listener.onFailed(error[0]);
            } else {
                listener.onSuccess(trailers);
            }
        }
        return trailers;
    }
}
