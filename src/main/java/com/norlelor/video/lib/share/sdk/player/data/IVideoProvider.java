package com.norlelor.video.lib.share.sdk.player.data;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.params.ExtraParams;
import java.util.List;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;

public interface IVideoProvider {
    boolean addListener(IVideoProvider.VideoLoadListener listener);
    boolean removeListener(IVideoProvider.VideoLoadListener listener);
    int getCurrentIndex();
    List<IVideo> getPlaylist();
    String getPlaylistName();
    String getPlaylistId();
    void setLoopPlay(boolean loop);
    SourceType getSourceType();
    IVideo getSourceVideo();
    IVideo getFirstVideo();
    void clearPlaylist();
    boolean hasNext();
    IVideo getPrevious();
    IVideo getCurrent();
    void setPlaylist(List<Album> playList, int playPosition);
    IVideo getNext();
    int moveToNext();
    int moveToPrevious();
    int indexOf(IVideo video);
    void startLoad();
    void startLoadWithParams(ExtraParams videoProviderParams);
    void stopLoad();
    void release();
    void reset();
    void loadCarouselInfo(IVideoProvider.CarouselListener carouselListener, TVChannelCarousel carousel);
    void loadCarouselTagChannels(TVChannelCarouselTag tag, IVideoProvider.CarouselTagListener tagListener);
    void loadCarouselPrograms(TVChannelCarousel carousel, IVideoProvider.CarouselChannelListener channelListener);
    boolean isPlaylistReady();
    int updatePlayParams(PlayParams params);
    boolean hasPlaylist();
    int getPlaylistSize();
    List<Album> getAlbumList();
    IVideo createVideo(Album album);
    void clearAlbumList();
    void setChannelDetail(ChannelDetail channelDetail);
    ChannelDetail getChannelDetail();
    void setAlbumList(List<Album> albums);
    List<Album> getRelatedAlbums();
    void updateAlbums(int type, List<Album> albums);
    void clearRelatedAlbums();
    List<Album> getCacheRecommendList();
    IVideo getVideo();
    void setAuthOnly(boolean isAuthOnly);
    IVideo getLiveVideo();
    void switchToLive();
    IVideo createVideoFromAlbum(Album album);
    void startLoadPlaylist();
    void startLoadCarouseProgramList(ProgramListListener listener, TVChannelCarousel channel);
    void startLoadAllChannelDetail(TVChannelCarouselTag channelTagInfo, AllChannelDetailListener listener);
    void startLoadCurrentChannelDetail(TVChannelCarousel channel, CurrentChannelDetailListener listener);
    void startLoadPushPlaylist(List<Album> ptabinfos);
    void addToPlaylist(List<Album> albums, int source);
    List<IVideo> getVideoList();
    int getPlaylistSource();
    boolean isPlaylistEmpty();
    void clearCache();
    void setVideoList(int source, List<Album> list);
    void startLoadInteractiveMarketing();
    void setExtraParams(ExtraParams params);
    int switchVideo(IVideo video);
    int switchPlayList(PlayParams params);
    default void setNetworkAvailable(boolean arg0) {}
    default boolean isLoaded() { return false; }
    default void reload() {}
    default void setRequest(Request arg0) {}
    default void startLoad(ExtraParams arg0) {}
    default IVideo getSource() { return null; }
    default boolean getNextVideo() { return false; }

    interface AllChannelDetailListener {

    }

    interface CarouselChangeCallback {

    }

    interface CarouselChannelListener {

    }

    interface CarouselListener {

    }

    interface CurrentChannelDetailListener extends CarouselProgramListener {
    }

    interface CarouselProgramListener {

    }

    interface CarouselTagListener {

    }

    interface CarouselUpdateCallback {

    }

    interface ChannelDataListener {
        default void onCacheReady(ChannelDetail channelInfo) {}
        default void onDataReady(ChannelDetail channelInfo) {}
        default void onException(IVideo video, String errorCode, String errorTrace) {}
    }

    interface DataListener {
        default void onBasicInfoReady(IVideo video) {}
        default void onEpisodeReady(IVideo video) {}
        default void onFullEpisodeReady(IVideo video) {}
        default void onHistoryReady(IVideo video) {}
        default void onVideoChanged(IVideo video) {}
        default void onException(int code, IVideo video, SdkException exception) {}
        default void onVideoEvent(int code, IVideo video) {}
    }

    interface ProgramListListener {

    }

    interface Request {

    }

    interface TagChangeCallback {

    }

    interface TagUpdateCallback {

    }

    interface VideoLoadListener {
        default void onBasicInfoReady(IVideo video) {}
        default void onHistoryReady(IVideo video) {}
        default void onDetailReady(IVideo video) {}
        default void onExtraInfoReady(IVideo video) {}
        default void onPlaylistReady(IVideo video) {}
        default void onException(int extraType, IVideo video, SdkException exception) {}
        default void onPlayModeChanged(int playMode, IVideo video) {}
    }
}
