/*
 * Stateless helpers for the player controller. They read stream lists from a video, walk a series'
 * episode list, keep hint flags through NumberUtils, decide whether the carousel UI needs a
 * refresh, check that a video has the id it needs, and build LoadingInfo titles from a bundle, a
 * video or an album. The methods do not call one another except through shared utilities. Each
 * LoadingInfo builder returns an empty LoadingInfo rather than null when it has no input.
 */
package com.norlelor.video.player.lib.utils;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.lib.app.common.LoadingInfo;
import com.norlelor.video.player.lib.data.provider.CarouselChannelDetailCacheManager;
import com.norlelor.video.player.lib.data.provider.ChannelDetailListCacheManager;

import java.util.List;

public class ControllerUtils {
    /**
     * Returns null for a null video, otherwise every bit stream the video lists.
     */
    public static List<BitStream> fetchBitStreams(IVideo video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/App/ControllerUtils", "fetchBitStreamsFromVideo: video is " + video);
        }
        return video == null ? null : video.getAllBitStreams();
    }

    /**
     * Like fetchBitStreams but returns the video's playable bit streams, used for push devices.
     */
    public static List<BitStream> fetchPushBitStreams(IVideo video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/App/ControllerUtils", "fetchBitStreamsForPushDevice: video is " + video);
        }
        return video == null ? null : video.getPlayBitStreams();
    }

    /**
     * Returns the entry just before the first match found above index 0. Example: for episodes [A,
     * B, C], B gives A, while A gives null because nothing precedes it. A null video, an empty
     * list or no match also gives null.
     */
    public static IVideo findPreEpisode(IVideo video) {
        if (video != null) {
            List<IVideo> episodeVideos = video.getEpisodeVideos();
            if (!ListUtils.isEmpty(episodeVideos)) {
                int size = episodeVideos.size();
                for (int i = 0; i < size; i++) {
                    if (episodeVideos.get(i).equalVideo(video)) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d("Player/App/ControllerUtils", "findPreInList:" + i);
                        }
                        if (i > 0) {
                            return episodeVideos.get(i - 1);
                        }
                    }
                }
                return null;
            } else if (LogUtils.mIsDebug) {
                LogUtils.d("Player/App/ControllerUtils", "findPreInLis list is empty:");
                return null;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * True only when the first video is a series whose episode list holds an entry equalVideo to
     * the second; a non-series or empty list always gives false.
     */
    public static boolean containsEpisode(IVideo video, IVideo video2) {
        if (video != null && video2 != null && video.isTvSeries() && !ListUtils.isEmpty(video.getEpisodeVideos())) {
            for (int i = 0; i < video.getEpisodeVideos().size(); i++) {
                if (video.getEpisodeVideos().get(i).equalVideo(video2)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static void setPlayer3DHintShown(Context context, boolean shown) {
        // Stored under "player_3d_hint_shown"; only a setter exists here.
        NumberUtils.putBoolean(context, "player_3d_hint_shown", shown);
    }

    public static void setCarouselHintShown(Context context, boolean shown) {
        NumberUtils.putBoolean(context, "carousel_hint_show", shown);
    }

    /**
     * Defaults to false until setCarouselHintShown has stored a value.
     */
    public static boolean isCarouselHintShown(Context context) {
        return NumberUtils.getBoolean(context, "carousel_hint_show", false);
    }

    /**
     * Returns true when the channel list cache is over time or the carousel detail cache has
     * entries. Otherwise it returns whether the player is playing, and a null player counts as not
     * playing. Example: a fresh channel list, an empty cache and a paused player give false.
     */
    public static boolean needRefreshCarouselUI(Context context, IMediaPlayer player) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/App/ControllerUtils", "needRefreshCarouselUI(" + context + player + ")");
        }
        boolean isChannelOverTime = ChannelDetailListCacheManager.getInstance().isChannelOverTime(context, 1);
        boolean isCacheEmpty = CarouselChannelDetailCacheManager.getInstance().isCacheEmpty();
        return (isChannelOverTime || !isCacheEmpty) ? true : player != null ? player.isPlaying() : false;
    }

    /**
     * A series needs an album id and any other video needs a tv id; the missing one makes this
     * true. The video must not be null.
     */
    public static boolean isPlaybackInfoNotEnough(IVideo video) {
        boolean isAllEmpty;
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/App/ControllerUtils", "isPlaybackInfoNotEnough(" + video + ")");
        }
        if ((video.isTvSeries() && StringUtils2.isAllEmpty(video.getAlbumId())) || (!video.isTvSeries() && StringUtils2.isAllEmpty(video.getTvId()))) {
            isAllEmpty = true;
        } else {
            isAllEmpty = false;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/App/ControllerUtils", "isPlaybackInfoNotEnough() return " + isAllEmpty);
            return isAllEmpty;
        }
        return isAllEmpty;
    }

    /**
     * Prefers a serialized Album under "albumInfo", titled by its sub-TV name or, when that is
     * empty, its sub-name. Without an album it falls back to the "album_name" and "albumId"
     * strings; a null bundle leaves the LoadingInfo empty.
     */
    public static LoadingInfo createLoadingInfoFromBundle(Bundle bundle) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/App/ControllerUtils", "createFrom(" + bundle + ")");
        }
        LoadingInfo loadingInfo = new LoadingInfo();
        if (bundle != null) {
            Album album = (Album) bundle.getSerializable("albumInfo");
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/App/ControllerUtils", "createFrom() " + DataUtils.albumToString(album));
            }
            if (album != null) {
                String albumSubName = album.getAlbumSubName();
                String albumSubTvName = album.getAlbumSubTvName();
                if (StringUtils2.isAllEmpty(albumSubTvName)) {
                    albumSubTvName = albumSubName;
                }
                loadingInfo.setTitle(albumSubTvName);
                loadingInfo.setAlbumId(album.qpId);
            } else {
                loadingInfo.setTitle(bundle.getString("album_name"));
                loadingInfo.setAlbumId(bundle.getString("albumId"));
            }
        }
        return loadingInfo;
    }

    public static LoadingInfo createLoadingInfoFromVideo(IVideo iVideo) {
        LoadingInfo loadingInfo = new LoadingInfo();
        // For live sources the title comes from the provider's current video
        IVideo sourceType = iVideo != null ? iVideo.getProvider().getSourceType() == SourceType.LIVE ? iVideo.getProvider().getCurrent() : iVideo : null;
        if (sourceType != null) {
            String albumName = sourceType.getAlbumName();
            String tvName = sourceType.getTvName();
            // An empty TV name falls back to the album name.
            if (StringUtils2.isAllEmpty(tvName)) {
                tvName = albumName;
            }
            loadingInfo.setTitle(tvName);
            loadingInfo.setAlbumId(sourceType.getAlbumId());
        }
        return loadingInfo;
    }

    /**
     * Same title and id rules as the album branch of createLoadingInfoFromBundle, taking the album
     * directly.
     */
    public static LoadingInfo createLoadingInfoFromAlbum(Album album) {
        LoadingInfo loadingInfo = new LoadingInfo();
        if (album != null) {
            String albumSubName = album.getAlbumSubName();
            String albumSubTvName = album.getAlbumSubTvName();
            if (StringUtils2.isAllEmpty(albumSubTvName)) {
                albumSubTvName = albumSubName;
            }
            loadingInfo.setTitle(albumSubTvName);
            loadingInfo.setAlbumId(album.qpId);
        }
        return loadingInfo;
    }
}
