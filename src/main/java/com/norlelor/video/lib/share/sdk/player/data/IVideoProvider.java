/*
 * Contract for a source of videos for the player. It covers the source and current video, a play
 * list with a cursor moved by moveToNext and moveToPrevious, loading started through the startLoad
 * family, and carousel channel and program loads reported to nested listener types. Every default
 * does nothing or returns 0, false, null or an empty string. A few defaults forward to another
 * method (getCurrentVideo, getNextVideo, createVideo, updateAlbumsByType, addPlaylist and
 * setRequest), so overriding the target of the forward changes both methods.
 */
package com.norlelor.video.lib.share.sdk.player.data;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.params.ExtraParams;
import java.util.List;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVProgramCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;

/**
 * Where the player's videos come from: the source video, the play list and moving in it, and
 * the loading of a video's data. A provider implements what its source has; the rest answers
 * "nothing".
 */
public interface IVideoProvider {
    /**
     * Both defaults return false and register nothing, so load callbacks reach a listener only
     * through a provider that overrides addListener.
     */
    default boolean addListener(IVideoProvider.VideoLoadListener listener) { return false; }
    default boolean removeListener(IVideoProvider.VideoLoadListener listener) { return false; }
    /**
     * The default 0 is the same value that a provider positioned on its first item returns.
     */
    default int getCurrentIndex() { return 0; }
    /** The play list: its items are videos or albums as the provider keeps them. */
    default <T> List<T> getPlaylist() { return null; }
    default String getPlaylistName() { return null; }
    default String getPlaylistId() { return null; }
    default void setLoopPlay(boolean loop) {}
    default SourceType getSourceType() { return null; }
    default IVideo getSourceVideo() { return null; }
    default IVideo getFirstVideo() { return null; }
    default void clearPlaylist() {}
    default boolean hasNext() { return false; }
    default IVideo getPrevious() { return null; }
    default IVideo getCurrent() { return null; }
    /**
     * Replaces the play list with the given albums and starts at playPosition; the default ignores
     * both.
     */
    default void setPlaylist(List<Album> playList, int playPosition) {}
    default IVideo getNext() { return null; }
    default int moveToNext() { return 0; }
    default int moveToPrevious() { return 0; }
    default int indexOf(IVideo video) { return 0; }
    /**
     * The load entry points startLoad, startLoadWithParams and startLoad with ExtraParams have
     * independent empty defaults, and none forwards to another, so a provider must override each
     * form that its callers use.
     */
    default void startLoad() {}
    default void startLoadWithParams(ExtraParams videoProviderParams) {}
    default void stopLoad() {}
    default void release() {}
    default void reset() {}
    default void loadCarouselInfo(IVideoProvider.CarouselListener carouselListener, TVChannelCarousel carousel) {}
    default void loadCarouselTagChannels(TVChannelCarouselTag tag, IVideoProvider.CarouselTagListener tagListener) {}
    default void loadCarouselPrograms(TVChannelCarousel carousel, IVideoProvider.CarouselChannelListener channelListener) {}
    default boolean isPlaylistReady() { return false; }
    /**
     * updatePlayParams, switchVideo and switchPlayList return an int that defaults to 0.
     */
    default int updatePlayParams(PlayParams params) { return 0; }
    default boolean hasPlaylist() { return false; }
    default int getPlaylistSize() { return 0; }
    default List<Album> getAlbumList() { return null; }
    /** The video of an album of the playlist (the provider makes it as createVideoFromAlbum). */
    default IVideo createVideo(Album album) { return createVideoFromAlbum(album); }
    default void clearAlbumList() {}
    default void setChannelDetail(ChannelDetail channelDetail) {}
    default ChannelDetail getChannelDetail() { return null; }
    default void setAlbumList(List<Album> albums) {}
    default List<Album> getRelatedAlbums() { return null; }
    default void updateAlbums(int type, List<Album> albums) {}
    default void clearRelatedAlbums() {}
    default List<Album> getCacheRecommendList() { return null; }
    default IVideo getVideo() { return null; }
    default void setAuthOnly(boolean isAuthOnly) {}
    default IVideo getLiveVideo() { return null; }
    default void switchToLive() {}
    /**
     * Defaults to null, and createVideo forwards here, so a provider that overrides neither method
     * yields null for every album.
     */
    default IVideo createVideoFromAlbum(Album album) { return null; }
    default void startLoadPlaylist() {}
    default void startLoadCarouseProgramList(ProgramListListener listener, TVChannelCarousel channel) {}
    default void startLoadAllChannelDetail(TVChannelCarouselTag channelTagInfo, AllChannelDetailListener listener) {}
    default void startLoadCurrentChannelDetail(TVChannelCarousel channel, CurrentChannelDetailListener listener) {}
    default void startLoadPushPlaylist(List<Album> ptabinfos) {}
    default void addToPlaylist(List<Album> albums, int source) {}
    default List<IVideo> getVideoList() { return null; }
    default int getPlaylistSource() { return 0; }
    default boolean isPlaylistEmpty() { return false; }
    default void clearCache() {}
    default void setVideoList(int source, List<Album> list) {}
    default void startLoadInteractiveMarketing() {}
    default void setExtraParams(ExtraParams params) {}
    default int switchVideo(IVideo video) { return 0; }
    default int switchPlayList(PlayParams params) { return 0; }
    default void setNetworkAvailable(boolean available) {}
    default boolean isLoaded() { return false; }
    default void reload() {}
    /**
     * Registers the request through addListener and drops the boolean result; with the default
     * addListener, the request is never told anything.
     */
    default void setRequest(Request request) { addListener(request); }
    default void startLoad(ExtraParams params) {}
    default IVideo getSource() { return null; }
    /**
     * getNextVideo and getCurrentVideo are aliases of getNext and getCurrent, so overriding the
     * latter changes both.
     */
    default IVideo getNextVideo() { return getNext(); }
    default String getNewsLabelId() { return ""; }
    default IVideo getCurrentVideo() { return getCurrent(); }
    /**
     * An alias of updateAlbums with the same argument order.
     */
    default void updateAlbumsByType(int type, List<Album> albums) { updateAlbums(type, albums); }
    /**
     * Not an alias: unlike the neighbouring forms, its default does nothing.
     */
    default void updateAlbumList(List<Album> albums, int source) { }
    /**
     * An alias of addToPlaylist with the arguments swapped: the source comes first here and last
     * there.
     */
    default void addPlaylist(int source, List<Album> albums) { addToPlaylist(albums, source); }
    default List<TVProgramCarousel> getProgramList() { return null; }

    /**
     * Two deliveries for a tag, one with cached details and one with loaded details; errors carry
     * a code and a trace as strings.
     */
    interface AllChannelDetailListener {
        default void onAllChannelDetailReady(TVChannelCarouselTag tag, List<ChannelDetail> details) {}
        default void onAllChannelDetailCacheReady(TVChannelCarouselTag tag, List<ChannelDetail> details) {}
        default void onException(IVideo video, String errorCode, String errorTrace) {}
    }

    /**
     * This and the other empty callback types declare no methods; they serve as parameter types
     * for the carousel loads and, here, as the base of ChannelDataListener.
     */
    interface CarouselChangeCallback {

    }

    interface CarouselChannelListener {

    }

    interface CarouselListener {

    }

    /**
     * Adds nothing of its own; it gets the program list, current program and error callbacks from
     * CarouselProgramListener.
     */
    interface CurrentChannelDetailListener extends CarouselProgramListener {
    }

    interface CarouselProgramListener {
        default void onProgramListReady(List<TVProgramCarousel> programs) {}
        default void onCurrentProgramReady(List<TVProgramCarousel> programs) {}
        default void onException(IVideo video, String errorCode, String errorTrace) {}
    }

    interface CarouselTagListener {

    }

    interface CarouselUpdateCallback {

    }

    /** Told the channel's data once a carousel change has loaded it. */
    interface ChannelDataListener extends CarouselChangeCallback {
        /**
         * Cached and loaded channel details come through separate methods, as
         * AllChannelDetailListener does for a whole tag.
         */
        default void onCacheReady(ChannelDetail channelInfo) {}
        default void onDataReady(ChannelDetail channelInfo) {}
        default void onException(IVideo video, String errorCode, String errorTrace) {}
    }

    /** Receives the data of a load the player asked for (its Request). */
    interface DataListener extends Request {
        /**
         * These repeat VideoLoadListener's methods with identical signatures, so they override
         * them; onVideoChanged and onVideoEvent are new, and a DataListener can be passed to
         * addListener or setRequest.
         */
        default void onBasicInfoReady(IVideo video) {}
        default void onEpisodeReady(IVideo video) {}
        default void onFullEpisodeReady(IVideo video) {}
        default void onHistoryReady(IVideo video) {}
        default void onVideoChanged(IVideo video) {}
        /**
         * Same signature as VideoLoadListener.onException, so one override handles errors from
         * either type.
         */
        default void onException(int code, IVideo video, SdkException exception) {}
        default void onVideoEvent(int code, IVideo video) {}
    }

    /**
     * Reports program lists through the video itself, with separate calls for the program list and
     * the web program list.
     */
    interface ProgramListListener {
        default void onProgramListReady(IVideo video) {}
        default void onWebProgramListReady(IVideo video) {}
        default void onException(IVideo video, String errorCode, String errorTrace) {}
    }

    /** Who a load is for: the provider tells it the loaded data. */
    interface Request extends VideoLoadListener {

    }

    interface TagChangeCallback {

    }

    interface TagUpdateCallback {

    }

    /**
     * Every callback has an empty default; the state, play mode, extra type and marketing type
     * codes are passed on as they stand.
     */
    interface VideoLoadListener {
        default void onBasicInfoReady(IVideo video) {}
        default void onHistoryReady(IVideo video) {}
        default void onDetailReady(IVideo video) {}
        default void onExtraInfoReady(IVideo video) {}
        default void onPlaylistReady(IVideo video) {}
        default void onException(int extraType, IVideo video, SdkException exception) {}
        default void onPlayModeChanged(int playMode, IVideo video) {}
        default void onEpisodeReady(IVideo video) {}
        default void onFullEpisodeReady(IVideo video) {}
        default void onStateChanged(int state, IVideo video) {}
        default void onInteractiveMarketingReady(int type, IVideo video) {}
    }
}
