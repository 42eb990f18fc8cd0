/*
 * Describes one playable item as the player sees it, extending the media player's IMedia with
 * album, episode, recommendation, carousel, bit stream, star, attribute and marketing data.
 * Instances are mutable: nearly every field has a setter, and each video keeps a link to the
 * IVideoProvider set on it. Most list data is set in a raw form and read back as IVideo items, so
 * the implementation converts it between the two.
 */
package com.norlelor.video.lib.share.sdk.player.data;

import android.util.SparseArray;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.Cast;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.vrs.result.ApiResultVideoInfo;
import com.norlelor.video.lib.share.sdk.player.SourceType;

import java.util.List;
import java.util.Map;

/**
 * A video of the player's play list: the album it belongs to, its episodes, recommendations and
 * bit streams, on top of the media data the media player reads.
 */
public interface IVideo extends IMedia {

    /**
     * How the video relates to an album or a source; getKind returns it.
     */
    enum VideoKind {
        ALBUM_EPISODE, ALBUM_SOURCE, VIDEO_EPISODE, VIDEO_SINGLE, VIDEO_SOURCE
    }

    /**
     * Notified with an int type code when the video's data changes.
     */
    interface OnVideoDataChangedListener {
        void onVideoDataChanged(int type);
    }

    void updatePlayHistory(Album album);
    SparseArray<String> getVrsVidMap();
    IVideoProvider getProvider();
    Album getAlbum();
    int getChannelId();
    String getChannelName();
    String getAlbumName();
    int getTvCount();
    String getSourceCode();
    boolean isSourceType();
    boolean isTvSeries();
    int getPlayOrder();
    int getVideoPlayTime();
    boolean isPreview();
    int getPreviewTime();
    int getPreviewType();
    int getTailerTime();
    int getHeaderTime();
    void setPlayStartTime(int startTime);
    /**
     * Two overloads fill this video's fields, one from an Album and one from an EPG data record.
     */
    void copyFrom(Album from);
    void copyFrom(EPGData epgData);
    /**
     * Comparison helpers that are separate from equals and match against another video or an
     * Album.
     */
    boolean equalAlbum(IVideo o);
    boolean equalAlbum(Album o);
    boolean equalVideo(IVideo other);
    boolean equalVrsTv(Album other);
    boolean isTrailer();
    void setIsTrailer(boolean isTrialer);
    void setIsPreview(boolean isPreview);
    void setPreviewTime(int time);
    void setAlbumName(String name);
    boolean isEpisodeFilled();
    List<IVideo> getEpisodeVideos();
    String getTvName();
    void setPictureVertical(boolean isVertical);
    int getEndTime();
    /**
     * Declared public and typed IVideo, so callers can clone through the interface without a cast.
     */
    IVideo clone();
    String toStringBrief();
    int getEpisodeMaxOrder();
    void setEpisodeMaxOrder(int order);
    List<IVideo> getRecommendations();
    boolean isRecommendationsFilled();
    BitStream getCurrentBitStream();
    boolean isFlower();
    void setProvider(IVideoProvider provider);
    void setCurrentBitStream(BitStream bs);
    /**
     * Takes raw EPG records and a total count, while getEpisodeVideos returns IVideo items.
     */
    void setEpisodes(List<EPGData> episodes, int totalCount);
    /**
     * Takes Album items, whereas getRecommendations returns IVideo items.
     */
    void setRecommendations(List<Album> recommendations);
    void setBodan(List<Album> bodans);
    void setVideoPlayTime(int time);
    void setPlayOrder(int order);
    AlbumType getAlbumType();
    void setCarouseProgramList(List<IVideo> videos);
    TVChannelCarousel getCarouselChannel();
    void setCarouselChannel(TVChannelCarousel channel);
    void setCurrentCarouselProgram(Album program);
    long getLiveEndTime();
    boolean isSeries();
    boolean isVipAuthorized();
    void setVipAuthorized(boolean isAuthorized);
    List<IVideo> getSuperList();
    VideoKind getKind();
    SourceType getSourceType();
    boolean isSuperFilled();
    boolean isLiveVipShowTrailer();
    void setLiveVipShowTrailer(boolean isTrailer);
    Cast getCast();
    long getSuperId();
    boolean isAlbumVip();
    void setSuperId(long superId);
    String getAlbumDetailPic();
    boolean isAlbumCoupon();
    void copyVideoListFrom(IVideo videoitem);
    IStarValuePoint getCurrentStar();
    List<IStarValuePoint> getStarList();
    String getUserPreferStarID();
    /**
     * These work on lists of bit streams, while getCurrentBitStream and setCurrentBitStream hold
     * the single selected stream.
     */
    List<BitStream> getAllBitStreams();
    void updateBitStreamList(List<BitStream> bitStreamList);
    List<BitStream> getPlayBitStreams();
    String getLiveChannelId();
    long getLiveStartTime();
    /**
     * The play list source is an int code, kept alongside a hash code of the play list tree; both
     * have setters.
     */
    int getPlaylistSource();
    void setPlaylistSource(int superSource);
    int getPlaylistTreeHashCode();
    void setPlaylistTreeHashCode(int code);
    void setEpisodeStatus(boolean episodesUpdateFlag);
    int getEpisodesTotalCount();
    List<IVideo> getSourceTrailerList();
    /**
     * As with the recommendations, the setter takes Album items and the getter returns IVideo
     * items.
     */
    void setSourceTrailerList(List<Album> albums);
    String getFeatureChnid();
    String getFeatureTvqid();
    InteractiveMarketingData getInteractiveMarketingData();
    boolean isFromSingleVideoLoop();
    void setFromSingleVideoLoop(boolean singleLoop);
    String getFstFrmCover();
    void setFstFrmCover(String fstFrmCover);
    String getAttrsArea();
    String getAttrsBucket();
    String getAttrsEventId();
    void setAttrsArea(String attrsArea);
    void setAttrsBucket(String attrsBucket);
    void setAttrsEventId(String attrsEventId);
    String getShortName();
    void setCurrentStar(IStarValuePoint star);
    void setStarList(List<IStarValuePoint> starList);
    void setUserPreferStarID(String pid);
    /**
     * An open key-value slot for extra data that has no dedicated accessor; values are untyped, so
     * readers must cast them.
     */
    void setValue(String key, Object value);
    Object getValue(String key);

    /**
     * The channel id setters differ: setIChannelId takes text, while setChannelId takes the int
     * that getChannelId returns.
     */
    void setIChannelId(String channelId);
    void setChannelName(String channelName);
    /**
     * Updates the video's fields from a video info API result.
     */
    void updatePushInfo(ApiResultVideoInfo apiResultVideoInfo);
    void setAlbum(Album album);
    void setFeatureChnid(String chnId);
    void setFeatureTvqid(String tvqid);
    /**
     * There are two setters for marketing data, one of them for ads, but only one getter.
     */
    void setInteractiveMarketingData(InteractiveMarketingData result);
    void setInteractiveMarketingDataForAd(InteractiveMarketingData result);
    void setChannelId(int channelId);
}
