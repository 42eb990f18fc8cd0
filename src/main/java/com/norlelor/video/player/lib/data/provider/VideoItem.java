/*
 * Models one playable video for the player around an Album record. It merges metadata from play
 * history, server, EPG, push data and other items into that album and caches derived names, VIP
 * and picture fields in its own members. Related lists (episodes, recommendations, super albums,
 * source trailers) become child VideoItem objects, and their set methods announce a fill to
 * registered listeners through the inner dispatcher with an event code. The bitstream list is
 * sorted and filtered by source type and player profile, and start and end positions come from the
 * profile's skip setting, preview limits, history and an explicit start time. Episode lists are
 * guarded by mLock, star data by mStarInfoLock and source trailers by mTrailerLock, while the
 * super list synchronizes on the item itself.
 */
package com.norlelor.video.player.lib.data.provider;

import android.text.TextUtils;
import android.util.SparseArray;

import com.norlelor.report.LogRecord;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.sdk.player.PlayerCapability;
import com.norlelor.sdk.util.ListenerList;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.Cast;
import com.norlelor.tvapi.tv2.model.Episode;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.type.CornerMark;
import com.norlelor.tvapi.vrs.result.ApiResultVideoInfo;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.lib.share.sdk.player.data.PlaylistSettings;
import com.norlelor.video.lib.share.sdk.util.convert.Convertible;
import com.norlelor.video.player.lib.PlayerSdkManager;
import com.norlelor.video.player.lib.data.VideoChecker;
import com.norlelor.video.player.lib.utils.DataUtils;
import com.norlelor.video.player.lib.utils.ListUtils;
import com.norlelor.video.player.lib.utils.NumberUtils;
import com.norlelor.video.player.lib.utils.PlayerLog;
import com.norlelor.video.player.lib.utils.StringUtils2;
import com.norlelor.video.player.lib.utils.SysUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Most getters read straight through to mAlbum, so any method that rewrites mAlbum's fields
 * (copyFrom, AllCopyFrom, updatePushInfo, updatePlayHistory and the setters) changes what every
 * later getter returns. The cached members mAlbumName, mVideoName, mShortName, mIsVip and
 * mIsFlower are refreshed only where updateMVar runs or where a method sets them directly. Fields
 * marked transient (current bitstream, dispatcher, vid map) are left out of Java serialization, so
 * listeners and the selected bitstream are not carried by a serialized copy.
 */
public class VideoItem implements Convertible, IVideo, Serializable, Cloneable {
    private static final long serialVersionUID = -3151368508101331361L;
    private InteractiveMarketingData mAdResult;
    private String mAlbumDetailPic;
    private Album mAlbum;
    private String mAlbumName;
    private String mAlbumOriginPrice = "";
    private AlbumType mAlbumType;
    private String mAttrsArea;
    private String mAttrsBucket;
    private String mAttrsEventId;
    /**
     * Holds the sorted, filtered result of updateBitStreamList. getAllBitStreams hands out this
     * same list object rather than a copy, so callers see later updates.
     */
    private List<BitStream> mBitStreamList = new ArrayList();
    /**
     * Set only by setBodan and read through isBodanFilled. Nothing in this class resets it to
     * false.
     */
    private boolean mBodanFilled = false;
    private List<IVideo> mCarouseProgramList;
    private TVChannelCarousel mChannelCarousel;
    private transient BitStream mCurBitStream;
    private Album mCurrentCarouseProgram;
    /**
     * Copy-on-write so getEpisodeForSource and toString can iterate it without the lock.
     * setEpisodes appends to it under mLock. copyVideoListFrom may replace it with another item's
     * snapshot list.
     */
    private List<IVideo> mCurrentEpisodeVideos = new CopyOnWriteArrayList();
    private IStarValuePoint mCurrentStar;
    /**
     * Receives every data-change event this item raises. Listeners are attached through
     * addListener and removeListener.
     */
    private transient DataChangeDispatcher mDispatcher = new DataChangeDispatcher();
    /**
     * Only grows. setEpisodeMaxOrder ignores any order that is not larger than the current value,
     * and copyVideoListFrom overwrites it directly.
     */
    private int mEpisodeMaxOrder;
    private int mEpisodeTotalCount;
    private Map<String, Object> mExtraInfo;
    private String mExtralImageUrl;
    private String mFeatureChnid;
    private String mFeatureQpid;
    private String mFeatureTvqid;
    private String mFocus;
    private String mFstFrmCover;
    private boolean mFromSingleVideoLoop = false;
    private int mHeaderTime;
    private String mIChannelId;
    private boolean mIsAlbumCoupon = false;
    private boolean mIsAlbumSinglePay = false;
    private boolean mIsAlbumVip = false;
    private boolean mIsDolby;
    private boolean mIsEpisodeListFilled = false;
    private boolean mIsFlower;
    private boolean mIsH211;
    private boolean mIsLiveTrailer;
    private boolean mIsLiveVipShowTrailer = false;
    private boolean mIsPicVertical;
    private boolean mIsPreview;
    private boolean mIsVip;
    private boolean mIsVipAuthorized;
    private String mLiveCID;
    private String mLiveT;
    private String mLiveU;
    private Map<Integer, String> mLiveUrls;
    /**
     * Holds just the batch added by the most recent setEpisodes call that appended to a
     * source-type album's existing episodes, so listeners receiving event 7 can read only the new
     * entries through getLastedEpisode.
     */
    private List<IVideo> mLastedEpisodeVideos = new CopyOnWriteArrayList();
    /**
     * Guards the reads and writes of mCurrentEpisodeVideos that need a consistent view: appending
     * in setEpisodes, snapshotting in getEpisodeVideos and the scans in getEpisodeIndex and
     * getEpisodeForSource.
     */
    private final Object mLock = new Object();
    private String mPictureUrl;
    private long mPlayLength;
    private int mPlayStartTime;
    /**
     * Starts at -1 until setPlaylistTreeHashCode assigns a value. Nothing here derives it.
     */
    private int mPlaylistCode = -1;
    /**
     * Compared with 3 and 4 in copyVideoListFrom to decide which data to copy.
     * setSourceTrailerList tags each trailer it builds with 4.
     */
    private int mPlaylistSource = 0;
    private String mPreferStarID;
    private int mPreviewTime;
    private int mPreviewType = 0;
    private InteractiveMarketingData mResult;
    private boolean mSuperFilled = false;
    private List<IVideo> mSuperList = new ArrayList();
    private String mVarietyName;
    private String mVideoName;
    /**
     * Not serialized. The video-copy constructor clones the source's map, so the two items do not
     * share one SparseArray.
     */
    private transient SparseArray<String> mVrsVidMap;
    /**
     * Built in each constructor from this object's identity hash and, in most of them, the album's
     * hash, so log lines from different items and albums can be told apart.
     */
    private final String TAG;
    private IVideoProvider mProvider;
    private SourceType mSourceType;
    private PlayerConfig2 mProfile;
    private List<IStarValuePoint> mStarList;
    /**
     * One lock covers the current star, the star list and the preferred star id. A getter called
     * during a setter on another thread sees either the old or the new value of that field.
     */
    private final Object mStarInfoLock = new Object();
    private int mTailerTime;
    /**
     * Free-form key/value store behind setValue and getValue. The video-copy constructor carries
     * over only the "aiwatch_tag_names" entry.
     */
    private Map<String, Object> mValueMap = new HashMap();
    /**
     * Guards adding to and copying mSourceTrailerList. The clear at the start of
     * setSourceTrailerList runs outside it.
     */
    private final Object mTrailerLock = new Object();
    private List<IVideo> mSourceTrailerList = new CopyOnWriteArrayList();
    private String mAlbumPrice = "";
    private String mCouponCount = "";
    private String mIkanChannelName;
    private boolean mIsFavored;
    private String mShortName;
    private String mSourceUpdateTime;

    /**
     * Fans a single data-change event out to every listener held by the inherited ListenerList.
     * VideoItem itself only calls onVideoDataChanged on this object and never calls the listeners
     * directly.
     */
    private class DataChangeDispatcher extends ListenerList<IVideo.OnVideoDataChangedListener> implements IVideo.OnVideoDataChangedListener {
        public void onVideoDataChanged(int type) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(VideoItem.this.TAG, "onVideoDataChanged(" + type + ")");
            }
            Iterator it = this.mListeners.iterator();
            while (it.hasNext()) {
                ((IVideo.OnVideoDataChangedListener) it.next()).onVideoDataChanged(type);
            }
        }
    }

    /** Orders bitstreams by definition, then by audio type. */
    class BitStreamComparator implements Comparator {
        BitStreamComparator() {
        }

        /**
         * Delegates to compareBitStreams. Sorting with this comparator gives ascending definition,
         * and within one definition ascending audio type.
         */
        public int compare(Object o1, Object o2) {
            return compareBitStreams((BitStream) o1, (BitStream) o2);
        }

        /**
         * A lower definition always sorts first, whatever the audio type. Audio type only breaks
         * ties between equal definitions. Example: (definition 4, audio 1) against (definition 5,
         * audio 0) returns -1. (definition 4, audio 1) against (definition 4, audio 0) returns 1.
         * Equal definition and audio type return 0.
         */
        public int compareBitStreams(BitStream bitStream1, BitStream bitStream2) {
            if (bitStream1.getDefinition() <= bitStream2.getDefinition()) {
                if (bitStream1.getDefinition() == bitStream2.getDefinition()) {
                    if (bitStream1.getAudioType() > bitStream2.getAudioType()) {
                        return 1;
                    }
                    if (bitStream1.getAudioType() == bitStream2.getAudioType()) {
                        return 0;
                    }
                    if (bitStream1.getAudioType() < bitStream2.getAudioType()) {
                        return -1;
                    }
                } else if (bitStream1.getDefinition() < bitStream2.getDefinition()) {
                    return -1;
                }
                return 0;
            }
            return 1;
        }
    }

    /**
     * The tag is built before the profile check and reads album.hashCode(), so album must be
     * non-null. The source type is stored before initVideoItem because initVideoItem marks
     * CAROUSEL albums as live.
     */
    public VideoItem(SourceType sourceType, Album album, PlayerConfig2 profile) {
        this.TAG = "Player/Lib/Data/VideoItem@" + Integer.toHexString(hashCode()) + " -album1@" + Integer.toHexString(album.hashCode());
        if (profile == null) {
            throw new IllegalArgumentException("profile can't be null");
        }
        mSourceType = sourceType;
        initVideoItem(album, profile);
    }

    /**
     * A null provider is accepted. mSourceType then stays null until getSourceType substitutes
     * COMMON or setProvider supplies one, so the carousel live flag in initVideoItem is not
     * applied.
     */
    public VideoItem(IVideoProvider provider, Album album, PlayerConfig2 profile) {
        if (profile == null) {
            throw new IllegalArgumentException("profile can't be null");
        }
        mProvider = provider;
        if (mProvider != null) {
            mSourceType = mProvider.getSourceType();
        }
        this.TAG = "Player/Lib/Data/VideoItem@" + Integer.toHexString(hashCode()) + " -album0@" + Integer.toHexString(album.hashCode());
        initVideoItem(album, profile);
    }

    /**
     * Builds a new item from another video. clone relies on it, and it requires a non-null
     * profile, video, album and provider, checked in that order. Values such as preview state and
     * flower are assigned after initVideoItem because initVideoItem's copyFrom has already set
     * mIsFlower from the album. Here the other video's flag takes precedence.
     */
    public VideoItem(IVideoProvider provider, IVideo video, PlayerConfig2 profile) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("VideoItem", "VideoItem init");
        }
        if (profile == null) {
            throw new IllegalArgumentException("profile can't be null");
        } else if (video == null || video.getAlbum() == null) {
            throw new IllegalArgumentException("video or video.getalbum can't be null");
        } else if (provider == null) {
            throw new IllegalArgumentException("provider can't be null");
        } else {
            mProvider = provider;
            mSourceType = mProvider.getSourceType();
            this.TAG = "Player/Lib/Data/VideoItem@" + Integer.toHexString(hashCode()) + " -album2@" + Integer.toHexString(video.getAlbum().hashCode());
            initVideoItem(video.getAlbum(), profile);
            mAlbumType = video.getAlbumType();
            mIsPreview = video.isPreview();
            mPreviewTime = video.getPreviewTime();
            mPreviewType = video.getPreviewType();
            mIsFlower = video.isFlower();
            setValue("aiwatch_tag_names", video.getValue("aiwatch_tag_names"));
            // Runs the other item's bitstreams through this item's sort and filter. mIsLiveTrailer
            // still has its default false at this point, so the live-trailer filter branch is
            // never chosen here.
            updateBitStreamList(video.getAllBitStreams());
            if (video.getVrsVidMap() != null) {
                setVrsVidMap(video.getVrsVidMap().clone());
            }
            // A null current bitstream is ignored by setCurrentBitStream, leaving mCurBitStream
            // null as well.
            setCurrentBitStream(video.getCurrentBitStream());
            setCurrentStar(video.getCurrentStar());
            setStarList(video.getStarList());
            setUserPreferStarID(video.getUserPreferStarID());
        }
    }

    /**
     * The live flag is written onto the caller's album before the copy, so the caller's object
     * changes too. copyFrom then merges the same album into the copy, which passes the qpId guard
     * trivially and runs updateMVar to fill the cached names and VIP flag. setAlbumDetailPic
     * finally forces the copy's pic to the caller's pic.
     */
    private void initVideoItem(Album album, PlayerConfig2 profile) {
        if (mSourceType == SourceType.CAROUSEL) {
            album.isLive = 1;
        }
        mAlbum = album.copy();
        mAlbumType = album.getType();
        mProfile = profile;
        copyFrom(album);
        setAlbumDetailPic(album.pic);
    }

    /**
     * Lightweight constructor for child items built by setEpisodes and setSourceTrailerList. It
     * keeps the given album without copying it and skips copyFrom, so mAlbumName, mVideoName and
     * mShortName stay null and only mIsVip is derived.
     */
    private VideoItem(IVideoProvider provider, Album album, AlbumType type, PlayerConfig2 profile) {
        mProvider = provider;
        if (mProvider != null) {
            mSourceType = mProvider.getSourceType();
        }
        mAlbum = album;
        mAlbumType = type;
        mProfile = profile;
        // Same VIP rule as updateMVar: single pay, VIP for account or coupon. Any one of them
        // makes the item VIP.
        mIsVip = mAlbum.isSinglePay() || mAlbum.isVipForAccount() || mAlbum.isCoupon();
        this.TAG = "Player/Lib/Data/VideoItem@" + Integer.toHexString(hashCode()) + " -Episode@";
    }

    /**
     * Keeps the given album without copying it and does not check the profile or run copyFrom.
     * Cached names, mIsVip and the live-trailer flag therefore keep their defaults until set.
     */
    public VideoItem(IVideoProvider provider, Album album, PlayerConfig2 profile, boolean isTrailer) {
        this.TAG = "Player/Lib/Data/VideoItem@" + Integer.toHexString(hashCode()) + " -albumFor@" + Integer.toHexString(album.hashCode());
        mProvider = provider;
        if (mProvider != null) {
            mSourceType = mProvider.getSourceType();
        }
        mAlbum = album;
        mAlbumType = album.getType();
        mProfile = profile;
    }

    private void updateVarietyName(String meta) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "updateVarietyName() " + meta);
        }
        // Falls back to a fixed default label when the given text is empty.
        this.mVarietyName = StringUtils2.isAllEmpty(meta) ? "综艺节目" : meta;
    }

    /**
     * Chooses between the tall and wide artwork. Channels 1, 2 and 4 start as vertical and all
     * others as horizontal. A source-type album or a BO_DAN item then forces horizontal. Example:
     * chnId 2, not source type, source COMMON gives vertical and mPictureUrl = album.tvPic. chnId
     * 6 gives album.pic.
     */
    private void updatePictureUrl(Album album) {
        boolean isVertical = true;
        if (!(album.chnId == 1 || album.chnId == 4)) {
            isVertical = album.chnId == 2;
        }
        this.mIsPicVertical = isVertical;
        if (this.mIsPicVertical && album.isSourceType()) {
            this.mIsPicVertical = false;
        }
        if (mSourceType == SourceType.BO_DAN) {
            this.mIsPicVertical = false;
        }
        this.mPictureUrl = this.mIsPicVertical ? album.tvPic : album.pic;
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "updatePictureUrl: isVertical=" + this.mIsPicVertical + ", mPictureUrl=" + this.mPictureUrl);
        }
    }

    /**
     * Merges a play-history record into the local album. When the record is missing or belongs to
     * another album, a series simply restarts at order 1. When qpId and tvQid match, the history
     * order and vid are adopted.
     */
    public void updatePlayHistory(Album album) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "updateVrsPlayHistory() begin local:" + NumberUtils.albumToString(this.mAlbum));
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "updateVrsPlayHistory() from:" + NumberUtils.albumToString(album));
        }
        if (album == null || album.qpId == null || !album.qpId.equals(this.mAlbum.qpId)) {
            if (LogUtils.mIsDebug) {
                LogUtils.e(this.TAG, "updateVrsPlayHistory() info not right");
            }
            if (isTvSeries()) {
                this.mAlbum.order = 1;
            }
        } else {
            boolean isTvidSame = StringUtils2.equalsNullSafe(this.mAlbum.tvQid, album.tvQid);
            if (isTvidSame) {
                if (isTvSeries()) {
                    this.mAlbum.order = album.order;
                }
                if (!StringUtils2.isAllEmpty(album.vid)) {
                    this.mAlbum.vid = album.vid;
                }
                // History play time is taken only when the local time is still unset (negative)
                // and no explicit start time was given. Example: local -1, mPlayStartTime 0,
                // history 45 gives 45.
                if (this.mAlbum.playTime < 0 && this.mPlayStartTime <= 0) {
                    this.mAlbum.playTime = album.playTime;
                }
                // A play time of exactly 0, from history or already local, is stored as -2.
                // getVideoPlayTime then returns -2 instead of 0.
                if (this.mAlbum.playTime == 0) {
                    this.mAlbum.playTime = -2;
                }
            } else if (LogUtils.mIsDebug) {
                LogUtils.d(this.TAG, "updateVrsPlayHistory(): tvid not same");
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.TAG, "updateVrsPlayHistory() end local:" + NumberUtils.albumToString(this.mAlbum));
            }
        }
    }

    /**
     * The loop only builds debug output. The map itself is stored by reference.
     */
    public void setVrsVidMap(SparseArray<String> map) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setVrsVidMap(" + map + ")");
        }
        this.mVrsVidMap = map;
        if (LogUtils.mIsDebug && this.mVrsVidMap != null) {
            int size = this.mVrsVidMap.size();
            for (int i = 0; i < size; i++) {
                LogUtils.d(this.TAG, "setVrsVidMap() " + i + " [" + this.mVrsVidMap.keyAt(i) + "]=" + this.mVrsVidMap.valueAt(i));
            }
        }
    }

    public SparseArray<String> getVrsVidMap() {
        return this.mVrsVidMap;
    }

    public IVideoProvider getProvider() {
        return this.mProvider;
    }

    public Album getAlbum() {
        return this.mAlbum;
    }

    public int getChannelId() {
        return this.mAlbum.chnId;
    }

    /**
     * Carousel items take the channel name from the album. All other sources use the name given to
     * setChannelName, which stays null until set.
     */
    public String getChannelName() {
        return mSourceType == SourceType.CAROUSEL ? this.mAlbum.chnName : this.mIkanChannelName;
    }

    public String getAlbumId() {
        return this.mAlbum.qpId;
    }

    public String getAlbumName() {
        return this.mAlbumName;
    }

    public String getAlbumPic() {
        return this.mAlbum.pic;
    }

    public String getAlbumTvPic() {
        return this.mAlbum.tvPic;
    }

    public String getIssueTime() {
        return this.mAlbum.time;
    }

    /**
     * For STARTUP_AD the length set by setPlayLength is used as is. Otherwise the album's len
     * string, in seconds, is parsed and converted to milliseconds. Example: "120" gives 120000. An
     * unparsable value gives -1, and "0" gives 0 because only positive values are scaled.
     */
    public long getPlayLength() {
        LogUtils.d(this.TAG, "getPlayLength=" + this.mPlayLength);
        long length;
        if (mSourceType == SourceType.STARTUP_AD) {
            length = this.mPlayLength;
        } else {
            // album length is in seconds
            length = NumberUtils.parseLongOrDefault(this.mAlbum.len, -1L);
            if (length > 0) {
                length *= 1000;
            }
        }
        return length;
    }

    public int getTvSets() {
        return this.mAlbum.tvsets;
    }

    public int getTvCount() {
        return this.mAlbum.tvCount;
    }

    public void setTvCount(int count) {
        this.mAlbum.tvCount = count;
    }

    public String getSourceCode() {
        return this.mAlbum.sourceCode;
    }

    public boolean isSourceType() {
        return this.mAlbum.isSourceType();
    }

    public String getTvId() {
        return this.mAlbum.tvQid;
    }

    public String getVid() {
        return this.mAlbum.vid;
    }

    public boolean is3d() {
        return this.mAlbum.is3D();
    }

    /**
     * A source-type album never counts as a series here, even when its series flag is set. This
     * gates the order handling in getPlayOrder, setPlayOrder and updatePlayHistory.
     */
    public boolean isTvSeries() {
        return this.mAlbum.isSeries() && !this.mAlbum.isSourceType();
    }

    public int getPlayOrder() {
        // Returns -1 for anything that is not a series, whatever order the album holds.
        int order = isTvSeries() ? this.mAlbum.order : -1;
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "getPlayOrder() return " + order + ", series=" + isTvSeries());
        }
        LogRecord.d(this.TAG, "getPlayOrder() return " + order + ", series=" + isTvSeries());
        return order;
    }

    /**
     * The album keeps play time in seconds. Positive values are scaled to milliseconds, and zero
     * or negative markers pass through unchanged. Example: 90 gives 90000, and -2 stays -2.
     */
    public int getVideoPlayTime() {
        return this.mAlbum.playTime > 0 ? this.mAlbum.playTime * 1000 : this.mAlbum.playTime;
    }

    public String getEventId() {
        return this.mAlbum.eventId;
    }

    public boolean isExclusive() {
        return this.mAlbum.isExclusivePlay();
    }

    public boolean isVip() {
        return this.mIsVip;
    }

    public boolean isPreview() {
        return this.mIsPreview;
    }

    public int getPreviewTime() {
        return this.mPreviewTime;
    }

    public int getPreviewType() {
        return this.mPreviewType;
    }

    public int getTailerTime() {
        return this.mTailerTime;
    }

    public int getHeaderTime() {
        return this.mHeaderTime;
    }

    public int getPlayStartTime() {
        return this.mPlayStartTime;
    }

    public void setPlayStartTime(int startTime) {
        this.mPlayStartTime = startTime;
    }

    public String getVideoName() {
        return this.mVideoName;
    }

    /**
     * Turns a comma-separated list into a sorted int array. Example: "3,1,2" gives [1, 2, 3]. Null
     * or empty input returns null rather than an empty array.
     */
    private static int[] castBitStreamStr(String bsStr) {
        int[] ints = null;
        if (!TextUtils.isEmpty(bsStr)) {
            String[] strs = bsStr.split(",");
            if (strs != null && strs.length > 0) {
                ints = new int[strs.length];
                for (int i = 0; i < strs.length; i++) {
                    ints[i] = NumberUtils.parseInt(strs[i]);
                }
                Arrays.sort(ints);
            }
        }
        return ints;
    }

    /**
     * Merges another album into the local one only when the source has a qpId and the local qpId
     * is empty or the same. Otherwise it returns without touching anything. Fields follow three
     * policies: some are always overwritten, some are filled only while still empty locally, and
     * name, shortName, tvsets and tvCount are taken only when the source has a non-empty or
     * positive value.
     */
    public void copyFrom(Album from) {
        if (from == null || from.qpId == null || !(TextUtils.isEmpty(this.mAlbum.qpId) || from.qpId.equals(this.mAlbum.qpId))) {
            if (LogUtils.mIsDebug) {
                LogUtils.e(this.TAG, "copyFrom: return =!!, mAlbum.qpId=" + this.mAlbum.qpId);
            }
            return;
        }
        if (this.mAlbum.chnId <= 0) {
            this.mAlbum.chnId = from.chnId;
        }
        this.mAlbum.chnId = from.chnId;
        this.mAlbum.order = from.order;
        if (StringUtils2.isAllEmpty(this.mAlbum.chnName)) {
            this.mAlbum.chnName = from.chnName;
        }
        if (!StringUtils2.isAllEmpty(from.name)) {
            this.mAlbum.name = from.name;
        }
        if (!StringUtils2.isAllEmpty(from.shortName)) {
            this.mAlbum.shortName = from.shortName;
        }
        // tvName is copied only when the local tvQid was already set, equals the source's tvQid
        // and the source's tvName is non-empty. It is computed before the tvQid fill below, so a
        // tvQid filled in by this call does not also bring in the tvName.
        boolean isChange = (StringUtils2.isAllEmpty(this.mAlbum.tvQid) || !this.mAlbum.tvQid.equals(from.tvQid)) ? false : !StringUtils2.isAllEmpty(from.tvName);
        if (TextUtils.isEmpty(this.mAlbum.tvQid)) {
            this.mAlbum.tvQid = from.tvQid;
        }
        if (isChange) {
            this.mAlbum.tvName = from.tvName;
        }
        this.mAlbum.time = from.time;
        if (!StringUtils2.isAllEmpty(from.pic) && StringUtils2.isAllEmpty(this.mAlbum.pic)) {
            this.mAlbum.pic = from.pic;
        }
        if (!StringUtils2.isAllEmpty(from.tvPic) && StringUtils2.isAllEmpty(this.mAlbum.tvPic)) {
            this.mAlbum.tvPic = from.tvPic;
        }
        // A local len that is missing, unparsable or not positive is replaced by the source's len,
        // even if that one is also empty.
        if (NumberUtils.parseIntOrDefault(this.mAlbum.len, -1) <= 0) {
            this.mAlbum.len = from.len;
        }
        if (!StringUtils2.isAllEmpty(from.score) && StringUtils2.isAllEmpty(this.mAlbum.score)) {
            this.mAlbum.score = from.score;
        }
        if (!StringUtils2.isAllEmpty(from.pCount) && StringUtils2.isAllEmpty(this.mAlbum.pCount)) {
            this.mAlbum.pCount = from.pCount;
        }
        this.mAlbum.sourceCode = from.sourceCode;
        this.mAlbum.is3D = from.is3D;
        this.mAlbum.isSeries = from.isSeries;
        this.mAlbum.addTime = from.addTime;
        if (StringUtils2.isAllEmpty(this.mAlbum.eventId)) {
            this.mAlbum.eventId = from.eventId;
        }
        this.mAlbum.site = from.site;
        if (StringUtils2.isAllEmpty(this.mAlbum.bkt)) {
            this.mAlbum.bkt = from.bkt;
        }
        if (StringUtils2.isAllEmpty(this.mAlbum.area)) {
            this.mAlbum.area = from.area;
        }
        this.mAlbum.exclusive = from.exclusive;
        this.mAlbum.isPurchase = from.isPurchase;
        // Zero or negative counts from the source never overwrite the local ones.
        if (from.tvsets > 0) {
            this.mAlbum.tvsets = from.tvsets;
        }
        if (from.tvCount > 0) {
            this.mAlbum.tvCount = from.tvCount;
        }
        this.mAlbum.vipInfo = from.vipInfo;
        this.mAlbum.type = from.type;
        this.mAlbum.drm = from.drm;
        this.mAlbum.vipType = from.vipType;
        this.mAlbum.epVipType = from.epVipType;
        if (!StringUtils2.isAllEmpty(from.sourceCode)) {
            this.mAlbum.sourceCode = from.sourceCode;
        }
        if (StringUtils2.isAllEmpty(this.mAlbum.vid)) {
            this.mAlbum.vid = from.vid;
        }
        this.mAlbum.contentType = from.contentType;
        this.mAlbum.sourceCode = from.sourceCode;
        // Runs last so the cached names, VIP and flower flags reflect the source album that was
        // just merged.
        updateMVar(from);
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "COPY END: " + DataUtils.describeAlbum(this.mAlbum));
        }
    }

    /**
     * Recomputes the cached members from the given album, not from mAlbum. After copyFrom they
     * therefore follow the source even where the merge kept the local value.
     */
    private void updateMVar(Album from) {
        this.mAlbumName = from.getAlbumSubName();
        this.mIsVip = from.isSinglePay() || from.isVipForAccount() || from.isCoupon();
        this.mIsFlower = from.isFlower();
        this.mVideoName = from.getAlbumSubTvName();
        this.mShortName = from.shortName;
    }

    /**
     * Applies server-side details only for the same qpId. sourceCode and time are kept when the
     * server's value is empty, while tvName, tvPic and pic are always replaced, null included.
     */
    public void updateTvServerInfo(Album serverAlbum) {
        if (serverAlbum != null && serverAlbum.qpId != null && serverAlbum.qpId.equals(this.mAlbum.qpId)) {
            Album album = this.mAlbum;
            if (!StringUtils2.isAllEmpty(serverAlbum.sourceCode)) {
                album.sourceCode = serverAlbum.sourceCode;
            }
            if (!StringUtils2.isAllEmpty(serverAlbum.time)) {
                album.time = serverAlbum.time;
            }
            album.tvName = serverAlbum.tvName;
            album.tvPic = serverAlbum.tvPic;
            album.pic = serverAlbum.pic;
        }
    }

    /**
     * Writes the EPG-derived fields straight into mAlbum, forcing it to be a series and using the
     * EPG name as both name and tvName. It then passes mAlbum to copyFrom on itself. The qpId
     * check always passes, and the main effect is that updateMVar refreshes the cached fields.
     */
    public void copyFrom(EPGData epgData) {
        if (epgData != null) {
            Album epgAlbum = epgData.toAlbum();
            LogUtils.w(this.TAG, "copyFrom EPGData():" + epgAlbum.toString());
            Album album = this.mAlbum;
            album.tvQid = epgAlbum.tvQid;
            album.contentType = epgData.getContentType();
            album.name = epgAlbum.name;
            album.len = epgAlbum.len;
            try {
                album.order = epgAlbum.order;
            } catch (Exception e) {
                LogUtils.w(this.TAG, "copyFrom():" + epgAlbum.toString());
            }
            album.pic = epgAlbum.pic;
            album.tvName = epgAlbum.name;
            album.time = epgAlbum.time;
            album.isSeries = 1;
            album.shortName = epgAlbum.shortName;
            album.tvIsPurchase = epgAlbum.tvIsPurchase;
            album.vipInfo = epgAlbum.vipInfo;
            copyFrom(album);
        }
    }

    public void setVrsAlbumId(String id) {
        this.mAlbum.qpId = id;
    }

    public void setVrsTvId(String id) {
        this.mAlbum.tvQid = id;
    }

    public void setVrsVid(String id) {
        this.mAlbum.vid = id;
    }

    /**
     * Two items are equal only when qpId, tvQid and vid all match, with two nulls counting as a
     * match. Example: qpId "A", tvQid null, vid "v" equals another item with "A", null, "v", but
     * not one with "A", "t", "v". An item whose album is null equals nothing.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof VideoItem)) {
            return false;
        }
        VideoItem item = (VideoItem) obj;
        if (this.mAlbum == null) {
            return false;
        }
        boolean equals = (this.mAlbum.qpId == null && item.getAlbumId() == null) || (this.mAlbum.qpId != null && this.mAlbum.qpId.equals(item.getAlbumId()));
        boolean result = true & equals;
        equals = (this.mAlbum.tvQid == null && item.getTvId() == null) || (this.mAlbum.tvQid != null && this.mAlbum.tvQid.equals(item.getTvId()));
        result &= equals;
        equals = (this.mAlbum.vid == null && item.getVid() == null) || (this.mAlbum.vid != null && this.mAlbum.vid.equals(item.getVid()));
        result &= equals;
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "equals: " + this.mAlbum.qpId + ":" + item.getAlbumId() + ", " + this.mAlbum.tvQid + ":" + item.getTvId() + ", " + this.mAlbum.vid + ":" + item.getVid());
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "equals: result=" + result);
        }
        return result;
    }

    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Matches on album id alone. A null local qpId returns false even when the other id is null
     * too.
     */
    public boolean equalAlbum(IVideo o) {
        boolean result = false;
        if (!(o == null || this.mAlbum.qpId == null || !this.mAlbum.qpId.equals(o.getAlbumId()))) {
            result = true;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "equalAlbum() return " + result + ", me=" + this.mAlbum.qpId + ", in=" + (o != null ? o.getAlbumId() : "NULL"));
        }
        return result;
    }

    public boolean equalAlbum(Album o) {
        if (o == null || this.mAlbum.qpId == null || !this.mAlbum.qpId.equals(o.qpId)) {
            return false;
        }
        return true;
    }

    /**
     * Matches single videos by tvQid only. A null local tvQid never matches.
     */
    public boolean equalVideo(IVideo other) {
        if (other == null || this.mAlbum.tvQid == null || !this.mAlbum.tvQid.equals(other.getTvId())) {
            return false;
        }
        return true;
    }

    public boolean equalVrsTv(Album other) {
        if (other == null || this.mAlbum.tvQid == null || !this.mAlbum.tvQid.equals(other.tvQid)) {
            return false;
        }
        return true;
    }

    public boolean isTrailer() {
        return this.mIsLiveTrailer;
    }

    public void setIsTrailer(boolean isTrialer) {
        this.mIsLiveTrailer = isTrialer;
    }

    public void setIsPreview(boolean isPreview) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setIsPreview(" + isPreview + ")");
        }
        this.mIsPreview = isPreview;
    }

    public void setPreviewTime(int time) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setPreviewTime(" + time + ")");
        }
        this.mPreviewTime = time;
    }

    public void setPreviewType(int previewtype) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setPreviewType(" + previewtype + ")");
        }
        this.mPreviewType = previewtype;
    }

    /**
     * The header time arrives in milliseconds and is mirrored to the album in whole seconds by
     * integer division. Example: 1500 gives startTime 1.
     */
    public void setHeaderTime(int time) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setHeaderTime(" + time + ")");
        }
        this.mHeaderTime = time;
        this.mAlbum.startTime = time / 1000;
    }

    /**
     * Same split as the header time. Example: 125900 ms is kept as is and stored as endTime 125.
     */
    public void setTailerTime(int time) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setTailerTime(" + time + ")");
        }
        this.mTailerTime = time;
        this.mAlbum.endTime = time / 1000;
    }

    public void setTvSeries(boolean isSeries) {
        this.mAlbum.isSeries = isSeries ? 1 : 0;
    }

    public void setAlbumName(String name) {
        this.mAlbum.name = name;
        this.mAlbumName = name;
    }

    public void setTvId(String qpId) {
        this.mAlbum.tvQid = qpId;
    }

    public void setIChannelId(String channelId) {
        this.mIChannelId = channelId;
    }

    public boolean isEpisodeFilled() {
        return this.mIsEpisodeListFilled;
    }

    /**
     * Returns a snapshot taken under mLock, so callers can change the returned list without
     * touching the item.
     */
    public List<IVideo> getEpisodeVideos() {
        List arrayList;
        synchronized (this.mLock) {
            arrayList = new ArrayList(this.mCurrentEpisodeVideos);
        }
        return arrayList;
    }

    public String getTvName() {
        return this.mAlbum.tvName;
    }

    public String getVarietyName() {
        return this.mVarietyName;
    }

    public String getPictureUrl() {
        return this.mPictureUrl;
    }

    public boolean isPictureVertical() {
        return this.mIsPicVertical;
    }

    /**
     * Unlike updatePictureUrl this applies no channel or source-type rules. It just picks tvPic
     * for vertical and pic otherwise from the current album.
     */
    public void setPictureVertical(boolean isVertical) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, ">> setPictureVertical(" + isVertical + ")");
        }
        this.mIsPicVertical = isVertical;
        this.mPictureUrl = this.mIsPicVertical ? this.mAlbum.tvPic : this.mAlbum.pic;
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setPictureVertical: result url=" + this.mPictureUrl);
        }
    }

    public void setVarietyName(String name) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setVarietyName(" + name + ")");
        }
        updateVarietyName(name);
    }

    /**
     * Preview length caps playback first. With the profile's tailer skipping on, a positive tailer
     * time replaces the end when there was no cap or the tailer comes earlier. Example: preview
     * 360000 and tailer 300000 give 300000. No preview and tailer 0 give -1. The history time is
     * read only for the log lines.
     */
    public int getEndTime() {
        boolean skipTailerSetting = this.mProfile.isSkipTailer();
        boolean preview = isPreview();
        int previewTime = getPreviewTime();
        int endTime;
        if (preview && previewTime > 0) {
            endTime = previewTime;
        } else {
            endTime = -1;
        }
        int tailerTime = getTailerTime();
        if (skipTailerSetting && tailerTime > 0 && ((endTime > 0 && endTime > tailerTime) || endTime == -1)) {
            endTime = tailerTime;
        }
        int historyPlayTime = getVideoPlayTime();
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "getEndTime() skip=" + skipTailerSetting + ", preview=" + preview + ", tailer=" + tailerTime + ", previewTime=" + previewTime + ", history=" + historyPlayTime + " return " + endTime);
        }
        LogRecord.d(this.TAG, "getEndTime() skip=" + skipTailerSetting + ", preview=" + preview + ", tailer=" + tailerTime + ", previewTime=" + previewTime + ", history=" + historyPlayTime + " return " + endTime);
        return endTime;
    }

    public CornerMark getCornerMark() {
        CornerMark cornerMark = this.mAlbum.getCornerMark();
        LogUtils.d(this.TAG, "album=" + this.mAlbum + ",getCornerMark=" + cornerMark);
        LogRecord.d(this.TAG, "album=" + this.mAlbum + ",getCornerMark=" + cornerMark);
        return cornerMark;
    }

    public CornerMark getVarietyMark() {
        CornerMark highestCornerMark = this.mAlbum.getHighestCornerMark(CornerMark.CORNERMARK_VIP);
        LogUtils.d(this.TAG, "album=" + this.mAlbum + ",getVarietyMark=" + highestCornerMark);
        return highestCornerMark;
    }

    /**
     * Returns 0 when any loaded episode has the same order as this item's play order, otherwise
     * -1. It is a found/not-found flag, not a list position. For non-series items the play order
     * is -1, so only an episode with order -1 matches.
     */
    public int getEpisodeIndex() {
        synchronized (this.mLock) {
            for (IVideo episodeVideo : this.mCurrentEpisodeVideos) {
                int order = episodeVideo.getAlbum().order;
                if (getPlayOrder() == order) {
                    return 0;
                }
            }
            return -1;
        }
    }

    /**
     * The result of super.clone() is discarded. The returned item comes from the video-copy
     * constructor, which throws IllegalArgumentException when mProvider is null. Episode,
     * recommendation and super lists are not part of that copy; copyVideoListFrom carries them
     * over.
     */
    public IVideo clone() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "VideoItem clone! ");
        }
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new VideoItem(this.mProvider, this, this.mProfile);
    }

    /**
     * Reads mAlbum directly, so it needs a non-null album. Play time is printed in milliseconds,
     * as getVideoPlayTime would return it.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("VideoItem@").append(this.TAG).append("{");
        stringBuilder.append("qpId=").append(this.mAlbum.qpId);
        stringBuilder.append(", tvQid=").append(this.mAlbum.tvQid);
        stringBuilder.append(",selectedTags=").append((String) getValue("aiwatch_tag_names"));
        stringBuilder.append(", mPlaylistSource=").append(this.mPlaylistSource);
        stringBuilder.append(", mPlaylistCode=").append(this.mPlaylistCode);
        stringBuilder.append(", mIsTrailer=").append(this.mIsLiveTrailer);
        stringBuilder.append(", mSourceType=").append(this.mSourceType);
        stringBuilder.append(", getType()=").append(this.mAlbum.getType());
        stringBuilder.append(", albumName=").append(getAlbumName());
        stringBuilder.append(", tvName=").append(this.mAlbum.tvName);
        stringBuilder.append(", isSeries()=").append(this.mAlbum.isSeries());
        stringBuilder.append(", sourceCode=").append(this.mAlbum.sourceCode);
        stringBuilder.append(", playOrder=").append(this.mAlbum.order);
        stringBuilder.append(", getAlbumSubName()=").append(this.mAlbum.getAlbumSubName());
        stringBuilder.append(", isVip=").append(this.mIsVip);
        stringBuilder.append(", isAlbumDetailVip=").append(this.mIsAlbumVip);
        stringBuilder.append(", isPurchase()=").append(this.mAlbum.isPurchase());
        stringBuilder.append(", isPreview=").append(this.mIsPreview);
        stringBuilder.append(", previewTime=").append(this.mPreviewTime);
        stringBuilder.append(", isExclusive()=").append(this.mAlbum.isExclusivePlay());
        stringBuilder.append(", pic=").append(this.mAlbum.pic);
        stringBuilder.append(", tvPic=").append(this.mAlbum.tvPic);
        stringBuilder.append(", fstFrmCover=").append(this.mFstFrmCover);
        stringBuilder.append(", issueTime=").append(this.mAlbum.time);
        stringBuilder.append(", playCount=").append(this.mAlbum.pCount);
        stringBuilder.append(", playLength=").append(this.mAlbum.len);
        stringBuilder.append(", default definition=").append(this.mAlbum.vid);
        stringBuilder.append(", channelId=").append(this.mAlbum.chnId);
        stringBuilder.append(", channelName=").append(this.mAlbum.chnName);
        stringBuilder.append(", iChannelId=").append(this.mIChannelId);
        stringBuilder.append(", liveChannelId=").append(this.mAlbum.live_channelId);
        stringBuilder.append(", startTime=").append(this.mAlbum.startTime);
        stringBuilder.append(", endTime=").append(this.mAlbum.endTime);
        stringBuilder.append(", headerTime=").append(this.mHeaderTime);
        stringBuilder.append(", tailTime=").append(this.mTailerTime);
        stringBuilder.append(", mIsEpisodeListFilled=").append(this.mIsEpisodeListFilled);
        stringBuilder.append(", mRecommendationsFilled=").append(this.mRecommendationsFilled);
        stringBuilder.append(", mSuperFilled=").append(this.mSuperFilled);
        stringBuilder.append(", mBodanFilled=").append(this.mBodanFilled);
        stringBuilder.append(", tvCount=").append(this.mAlbum.tvCount);
        stringBuilder.append(", tvSets=").append(this.mAlbum.tvsets);
        stringBuilder.append(", playTime=").append(this.mAlbum.playTime > 0 ? this.mAlbum.playTime * 1000 : this.mAlbum.playTime);
        stringBuilder.append(", episodes=").append(this.mCurrentEpisodeVideos == null ? "-1" : (Object) Integer.valueOf(this.mCurrentEpisodeVideos.size()));
        stringBuilder.append(", episodeMaxOrder=").append(this.mEpisodeMaxOrder);
        stringBuilder.append(", isSinglePay=").append(this.mAlbum.isSinglePay());
        stringBuilder.append(", isVipForAccount=").append(this.mAlbum.isVipForAccount());
        stringBuilder.append(", isCoupon=").append(this.mAlbum.isCoupon());
        stringBuilder.append(", isFlower=").append(this.mIsFlower);
        stringBuilder.append(", vipType=").append(this.mAlbum.vipType);
        stringBuilder.append(", epVipType=").append(this.mAlbum.epVipType);
        stringBuilder.append(", getContentType=").append(this.mAlbum.getContentType());
        stringBuilder.append(", drmType=").append(this.mAlbum.getDrmType());
        stringBuilder.append(", isIntertrustDRM=").append(getDrmType() == 101);
        stringBuilder.append(", mFeatureTvqid=").append(this.mFeatureTvqid);
        stringBuilder.append(", preferStarID=").append(this.mPreferStarID);
        stringBuilder.append(", singleLoop=").append(isFromSingleVideoLoop());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    public String toStringBrief() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("VideoItem@").append(this.TAG).append("{");
        stringBuilder.append("qpId=").append(this.mAlbum.qpId);
        stringBuilder.append(", tvQid=").append(this.mAlbum.tvQid);
        stringBuilder.append(", getType()=").append(this.mAlbum.getType());
        stringBuilder.append(", albumName=").append(getAlbumName());
        stringBuilder.append(", tvName=").append(this.mAlbum.tvName);
        stringBuilder.append(", isSeries()=").append(this.mAlbum.isSeries());
        stringBuilder.append(", sourceCode=").append(this.mAlbum.sourceCode);
        stringBuilder.append(", playOrder=").append(this.mAlbum.order);
        stringBuilder.append(", liveChannelId=").append(this.mAlbum.live_channelId);
        stringBuilder.append(", isVip=").append(this.mIsVip);
        stringBuilder.append(", isAlbumDetailVip=").append(this.mIsAlbumVip);
        stringBuilder.append(", playTime=").append(this.mAlbum.playTime);
        stringBuilder.append(", vipType=").append(this.mAlbum.vipType);
        stringBuilder.append(", epVipType=").append(this.mAlbum.epVipType);
        stringBuilder.append(", getContentType=").append(this.mAlbum.getContentType());
        stringBuilder.append(", drmType=").append(this.mAlbum.getDrmType());
        stringBuilder.append(", isIntertrustDRM=").append(getDrmType() == 101);
        stringBuilder.append(", mFeatureTvqid=").append(this.mFeatureTvqid);
        stringBuilder.append(", isSourceType=").append(this.mAlbum.isSourceType());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    public int getEpisodeMaxOrder() {
        return this.mEpisodeMaxOrder;
    }

    /**
     * Keeps the running maximum. Example: current 12, order 10 leaves 12, while order 15 raises it
     * to 15.
     */
    public void setEpisodeMaxOrder(int order) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "maxOrder is " + this.mEpisodeMaxOrder + "order = " + order);
        }
        if (this.mEpisodeMaxOrder < order) {
            this.mEpisodeMaxOrder = order;
        }
    }

    /**
     * A copy, so later setRecommendations calls do not change lists already handed out.
     */
    public List<IVideo> getRecommendations() {
        return new ArrayList(this.mRecommendations);
    }

    public boolean isRecommendationsFilled() {
        return this.mRecommendationsFilled;
    }

    public boolean isCanDownload() {
        return this.mAlbum.canDownload();
    }

    public boolean isDolby() {
        return this.mIsDolby;
    }

    public boolean is4K() {
        // True only while the selected bitstream has definition 10. Before any bitstream is set
        // this returns false.
        boolean ret = this.mCurBitStream != null && this.mCurBitStream.getDefinition() == 10;
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "is4K() return " + ret + ", mCurBitStream=" + this.mCurBitStream);
        }
        return ret;
    }

    public boolean isH211() {
        return this.mIsH211;
    }

    public BitStream getCurrentBitStream() {
        return this.mCurBitStream;
    }

    public boolean isFlower() {
        return this.mIsFlower;
    }

    public String getIChannelId() {
        return this.mIChannelId;
    }

    /**
     * A null provider is stored but leaves the previous source type in place. A non-null one
     * replaces the source type with the provider's.
     */
    public void setProvider(IVideoProvider provider) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "who set provider(" + provider + ")");
        }
        this.mProvider = provider;
        if (this.mProvider != null) {
            this.mSourceType = this.mProvider.getSourceType();
        }
    }

    /**
     * A null bitstream is ignored, so the previous selection and flags stay. The codec flag needs
     * codec type 1 plus "support_h265" in the player capability; a missing capability counts as
     * unsupported. The Dolby flag needs audio type 1 and profile audio mode 2.
     */
    public void setCurrentBitStream(BitStream bs) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setCurrentBitStream(" + bs + ") mVrsVidMap=" + this.mVrsVidMap + ", vrsVid=" + getVid() + ",Video=" + toStringBrief());
        }
        if (bs != null) {
            boolean hasH265;
            PlayerCapability capbility = PlayerSdkManager.getInstance().getCapability();
            if (capbility != null) {
                hasH265 = capbility.isSupported("support_h265");
            } else {
                hasH265 = false;
            }
            this.mCurBitStream = bs;
            this.mIsH211 = this.mCurBitStream.getCodecType() == 1 && hasH265;
            this.mIsDolby = this.mCurBitStream.getAudioType() == 1 && this.mProfile.getAudioMode() == 2;
        }
    }

    /**
     * Converts each EPG entry into a child item that inherits this album's id, source code,
     * channel and counts, and appends the batch to the current episodes rather than replacing
     * them. An empty or null list instead clears the episodes and sends event 32769. Either way
     * the list is marked filled, and listeners are called while mLock is still held.
     */
    public void setEpisodes(List<EPGData> episodes, int totalCount) {
        if (LogUtils.mIsDebug) {
            String str = this.TAG;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("setEpisodes: episodes.size=").append(ListUtils.size(episodes)).append(",mEpisodeVideos:").append(ListUtils.size(this.mCurrentEpisodeVideos)).append(", totalCount:").append(totalCount).append(",mAlbumDetailPic=").append(this.mAlbumDetailPic).append("  )");
            LogUtils.d(str, stringBuilder.toString());
        }
        synchronized (this.mLock) {
            int event;
            this.mEpisodeTotalCount = totalCount;
            if (ListUtils.size(episodes) == 0) {
                this.mCurrentEpisodeVideos.clear();
                event = 32769;
            } else {
                List<IVideo> videos = new ArrayList();
                for (EPGData epg : episodes) {
                    Album album = epg.toAlbum();
                    album.qpId = getAlbumId();
                    album.sourceCode = getSourceCode();
                    album.chnId = getChannelId();
                    album.tvCount = getTvCount();
                    album.tvsets = getTvSets();
                    album.epVipType = epg.vipType;
                    album.pic = album.pic;
                    // The focus text prefers the EPG subtitle and falls back to its name when the
                    // subtitle is empty.
                    if (StringUtils2.isAllEmpty(epg.subTitle)) {
                        album.focus = epg.name;
                    } else {
                        album.focus = epg.subTitle;
                    }
                    album.isSeries = 1;
                    album.contentType = epg.getContentType();
                    album.name = getAlbumSubName();
                    videos.add(new VideoItem(this.mProvider, album, album.getType(), this.mProfile));
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.d(this.TAG, "setEpisodes: isSourceType:" + isSourceType());
                }
                // Checked before the new batch is appended. A source-type album that already had
                // episodes gets event 7 with the batch saved in mLastedEpisodeVideos; every other
                // case gets event 1.
                if (!isSourceType() || this.mCurrentEpisodeVideos.size() <= 0) {
                    event = 1;
                } else {
                    this.mLastedEpisodeVideos.clear();
                    this.mLastedEpisodeVideos.addAll(videos);
                    event = 7;
                }
                this.mCurrentEpisodeVideos.addAll(videos);
            }
            this.mIsEpisodeListFilled = true;
            this.mDispatcher.onVideoDataChanged(event);
        }
    }

    /**
     * Declared here but initialized with the other fields at construction. The filled flag makes
     * setRecommendations a one-shot.
     */
    private boolean mRecommendationsFilled = false;
    private List<IVideo> mRecommendations = new ArrayList();

    /**
     * Only the first call takes effect. Later calls return without changing the list or notifying,
     * and in this class only copyVideoListFrom changes the flag afterwards. Albums become full
     * VideoItems, so each gets its own album copy. An empty or null input sends 32772, a non-empty
     * one sends 4.
     */
    public void setRecommendations(List<Album> recommendations) {
        if (this.mRecommendationsFilled) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.TAG, "setRecommendations() mRecommendationsFilled=" + this.mRecommendationsFilled);
            }
            LogRecord.d(this.TAG, "setRecommendations() mRecommendationsFilled=" + this.mRecommendationsFilled);
            return;
        }
        int event;
        this.mRecommendations.clear();
        if (ListUtils.size(recommendations) == 0) {
            event = 32772;
        } else {
            List<IVideo> videos = new ArrayList();
            for (Album album : recommendations) {
                videos.add(new VideoItem(this.mProvider, album, this.mProfile));
            }
            this.mRecommendations.addAll(videos);
            event = 4;
        }
        this.mRecommendationsFilled = true;
        this.mDispatcher.onVideoDataChanged(event);
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setRecommendations() size=" + this.mRecommendations.size());
        }
        LogRecord.d(this.TAG, "setRecommendations() size=" + this.mRecommendations.size());
    }

    /**
     * Marks the playlist as filled and sends event 2. The list argument is not stored, and
     * getBodanVideos reads the playlist from the provider instead.
     */
    public void setBodan(List<Album> bodans) {
        this.mBodanFilled = true;
        this.mDispatcher.onVideoDataChanged(2);
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setBodan()");
        }
        LogRecord.d(this.TAG, "setBodan()");
    }

    /**
     * Synchronized on the item, matching getSuperList. Unlike recommendations it can be refilled
     * any number of times. Empty input clears the list and sends 32776, otherwise event 8.
     */
    public synchronized void setSuperList(List<Album> superList) {
        int event;
        this.mSuperList.clear();
        if (ListUtils.size(superList) == 0) {
            event = 32776;
        } else {
            List<IVideo> videos = new ArrayList();
            for (Album album : superList) {
                videos.add(new VideoItem(this.mProvider, album, this.mProfile));
            }
            this.mSuperList.clear();
            this.mSuperList.addAll(videos);
            event = 8;
        }
        this.mSuperFilled = true;
        this.mDispatcher.onVideoDataChanged(event);
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setSuperAlbumList() size=" + this.mSuperList.size());
        }
    }

    /**
     * The inverse of getVideoPlayTime, with integer division dropping the remainder. Example:
     * 90500 is stored as 90 and read back as 90000. Zero and negative markers are stored
     * unchanged.
     */
    public void setVideoPlayTime(int time) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setVideoPlayTime(" + time + ")");
        }
        // stored in seconds on the album
        this.mAlbum.playTime = time > 0 ? time / 1000 : time;
    }

    /**
     * Ignored for anything that isn't a series, so the order of single videos and source-type
     * albums cannot be changed through here.
     */
    public void setPlayOrder(int order) {
        if (isTvSeries()) {
            this.mAlbum.order = order;
        }
    }

    public void setChannelId(int channelId) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setVrsChannelId(" + channelId + ")");
        }
        this.mAlbum.chnId = channelId;
    }

    public void setChannelName(String channelName) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setChannelName(" + channelName + ")");
        }
        this.mIkanChannelName = channelName;
    }

    public void setSourceCode(String sourceCode) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setSourceCode = " + sourceCode);
        }
        this.mAlbum.sourceCode = sourceCode;
    }

    public void setTvSbtitle(String subTitle) {
        this.mAlbum.tvName = subTitle;
    }

    public void setIssueTime(String issueTime) {
        this.mAlbum.time = issueTime;
    }

    public boolean hasDolby() {
        return false;
    }

    public boolean has4K() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "has4K() ret=" + false);
        }
        return false;
    }

    /**
     * Takes the ids from the push data only when the local ones fail validation. Names, series
     * flag, channel, counts, length and source code are always replaced. The VIP flag comes from
     * isPurchase alone, not from the three-way rule in updateMVar, and the picture URL is
     * recomputed with the pushed album's channel.
     */
    public void updatePushInfo(ApiResultVideoInfo apiResultVideoInfo) {
        if (apiResultVideoInfo == null || apiResultVideoInfo.getAlbum() == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.e(this.TAG, "updatePushInfo: info|album is null");
            }
            return;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "updatePushInfo: original mAlbum=" + NumberUtils.albumToString(this.mAlbum));
        }
        LogRecord.d(this.TAG, "updatePushInfo: original mAlbum=" + NumberUtils.albumToString(this.mAlbum));
        Album pushAlbum = apiResultVideoInfo.getAlbum();
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "updatePushInfo: pushAlbum=" + NumberUtils.albumToString(pushAlbum));
        }
        LogRecord.d(this.TAG, "updatePushInfo: pushAlbum=" + NumberUtils.albumToString(pushAlbum));
        Album album = this.mAlbum;
        if (!VideoChecker.isValidTvId(album.tvQid)) {
            album.tvQid = pushAlbum.tvQid;
        }
        this.mIsVip = pushAlbum.isPurchase();
        this.mAlbumName = pushAlbum.getAlbumSubName();
        album.tvName = pushAlbum.getAlbumSubTvName();
        // The description is dropped so no stale text from the previous album remains.
        album.desc = null;
        if (!VideoChecker.isValidVid(album.vid)) {
            // fall back to a fixed placeholder vid when neither side has a valid one
            album.vid = VideoChecker.isValidVid(pushAlbum.vid) ? pushAlbum.vid : "12345678912345678912345678912345";
        }
        album.isSeries = pushAlbum.isSeries;
        album.chnId = pushAlbum.chnId;
        updatePictureUrl(pushAlbum);
        album.tvCount = pushAlbum.tvCount;
        album.is3D = pushAlbum.is3D;
        album.exclusive = pushAlbum.exclusive;
        album.isPurchase = pushAlbum.isPurchase;
        if (!VideoChecker.isValidAlbumId(album.qpId)) {
            album.qpId = pushAlbum.qpId;
        }
        album.len = pushAlbum.len;
        album.sourceCode = pushAlbum.sourceCode;
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "updatePushInfo: updated mAlbum=" + NumberUtils.albumToString(album));
        }
        LogRecord.d(this.TAG, "updatePushInfo: updated mAlbum=" + NumberUtils.albumToString(this.mAlbum));
    }

    public AlbumType getAlbumType() {
        return this.mAlbumType;
    }

    /**
     * Stores the programs and picks as current the first one whose start and end times, parsed as
     * longs, enclose the server time. A missing or unparsable end time becomes -1 and can never
     * match. If no program matches, the previous current program is kept.
     */
    public void setCarouseProgramList(List<IVideo> videos) {
        this.mCarouseProgramList = videos;
        if (!ListUtils.isEmpty(this.mCarouseProgramList)) {
            for (IVideo video : this.mCarouseProgramList) {
                long currentTime = SysUtils.getServerTimeMillis();
                Album album = video.getAlbum();
                if (album != null && NumberUtils.parseLongOrDefault(album.sliveTime, -1) <= currentTime && currentTime <= NumberUtils.parseLongOrDefault(album.eliveTime, -1)) {
                    setCurrentCarouselProgram(album);
                    LogUtils.d(this.TAG, "setCurrentCarouselProgram() video.album=" + album + ", programId=" + album.program_id);
                    LogRecord.d(this.TAG, "setCurrentCarouselProgram() video.album=" + album + ", programId=" + album.program_id);
                    return;
                }
            }
        }
    }

    public List<IVideo> getCarouseProgramList() {
        return this.mCarouseProgramList;
    }

    public TVChannelCarousel getCarouselChannel() {
        return this.mChannelCarousel;
    }

    public void setCarouselChannel(TVChannelCarousel channel) {
        this.mChannelCarousel = channel;
    }

    public Album getCurrentCarouselProgram() {
        return this.mCurrentCarouseProgram;
    }

    public void setCurrentCarouselProgram(Album program) {
        this.mCurrentCarouseProgram = program;
    }

    public long getLiveEndTime() {
        return NumberUtils.parseLongOrDefault(this.mAlbum.eliveTime, -1);
    }

    public String getAlbumSubName() {
        return this.mAlbum == null ? null : this.mAlbum.getAlbumSubName();
    }

    public String getDirector() {
        return (this.mAlbum == null || this.mAlbum.cast == null) ? null : this.mAlbum.cast.director;
    }

    public String getMainActor() {
        return (this.mAlbum == null || this.mAlbum.cast == null) ? null : this.mAlbum.cast.mainActor;
    }

    public boolean isSeries() {
        return this.mAlbum.isSeries();
    }

    /**
     * Takes the album by reference, unlike the constructors that copy it. Carousel items are
     * flagged live, and the cached names and VIP flag are rebuilt from the new album.
     */
    public void setAlbum(Album album) {
        this.mAlbum = album;
        if (this.mSourceType == SourceType.CAROUSEL) {
            this.mAlbum.isLive = 1;
        }
        updateMVar(album);
    }

    public void setFavored(boolean isFavored) {
        this.mIsFavored = isFavored;
    }

    public boolean isFavored() {
        return this.mIsFavored;
    }

    public boolean isVipAuthorized() {
        return this.mIsVipAuthorized;
    }

    public void setVipAuthorized(boolean isAuthorized) {
        this.mIsVipAuthorized = isAuthorized;
    }

    public synchronized List<IVideo> getSuperList() {
        return new ArrayList(this.mSuperList);
    }

    public String getSourceUpdateTime() {
        return this.mSourceUpdateTime;
    }

    public void setSourceUpdateTime(String source) {
        this.mSourceUpdateTime = source;
    }

    /**
     * VIDEO type: neither series nor source gives VIDEO_SINGLE, series without source gives
     * VIDEO_EPISODE, and any source-type video gives VIDEO_SOURCE. ALBUM type: ALBUM_SOURCE for
     * source type, else ALBUM_EPISODE. Any other type, or a null album, gives VIDEO_SINGLE.
     */
    public VideoKind getKind() {
        if (this.mAlbum == null) {
            return VideoKind.VIDEO_SINGLE;
        }
        VideoKind kind = VideoKind.VIDEO_SINGLE;
        if (this.mAlbum.type == AlbumType.VIDEO.getValue()) {
            kind = (this.mAlbum.isSeries() || this.mAlbum.isSourceType()) ? (!this.mAlbum.isSeries() || this.mAlbum.isSourceType()) ? VideoKind.VIDEO_SOURCE : VideoKind.VIDEO_EPISODE : VideoKind.VIDEO_SINGLE;
        } else if (this.mAlbum.type == AlbumType.ALBUM.getValue()) {
            kind = !this.mAlbum.isSourceType() ? VideoKind.ALBUM_EPISODE : VideoKind.ALBUM_SOURCE;
        } else if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "getVideoAlbumKind  unhanlded  albumType" + this.mAlbumType);
        }
        return kind;
    }

    public String getSuperName() {
        return this.mAlbum.superName;
    }

    /**
     * Lazily stores COMMON when no source type was ever set. Later calls, and the fields that
     * compare mSourceType directly, then see COMMON too.
     */
    public SourceType getSourceType() {
        if (this.mSourceType == null) {
            this.mSourceType = SourceType.COMMON;
            if (LogUtils.mIsDebug) {
                LogUtils.e(this.TAG, "getSourceType why none?");
            }
        }
        return this.mSourceType;
    }

    public void setSuperName(String name) {
        this.mAlbum.superName = name;
    }

    public boolean addListener(IVideo.OnVideoDataChangedListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "add OnVideoDataChangedListener(" + listener + ")");
        }
        return this.mDispatcher.addListener(listener);
    }

    public boolean removeListener(IVideo.OnVideoDataChangedListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "remove OnVideoDataChangedListener(" + listener + ")");
        }
        return this.mDispatcher.removeListener(listener);
    }

    /**
     * Returns a copy of the provider's playlist, or null when there is no provider.
     */
    public List<IVideo> getBodanVideos() {
        return this.mProvider != null ? new ArrayList(this.mProvider.getPlaylist()) : null;
    }

    /**
     * DAILY_NEWS items take the name from the provider, so for that source the provider must be
     * set. Every other source uses getChannelName.
     */
    public String getBodanName() {
        return mSourceType == SourceType.DAILY_NEWS ? this.mProvider.getPlaylistName() : getChannelName();
    }

    public boolean isBodanFilled() {
        return this.mBodanFilled;
    }

    public boolean isSuperFilled() {
        return this.mSuperFilled;
    }

    public boolean isLiveVipShowTrailer() {
        return this.mIsLiveVipShowTrailer;
    }

    public void setLiveVipShowTrailer(boolean isTrailer) {
        this.mIsLiveVipShowTrailer = isTrailer;
    }

    public Cast getCast() {
        return this.mAlbum.cast;
    }

    public long getSuperId() {
        return this.mAlbum.superId;
    }

    public boolean isAlbumVip() {
        return this.mIsAlbumVip;
    }

    public void setAlbumVip(boolean isVip) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setAlbumVip(" + isVip + ")");
        }
        this.mIsAlbumVip = isVip;
    }

    public void setCast(Cast cast) {
        this.mAlbum.cast = cast;
    }

    public void setTvSets(int sets) {
        this.mAlbum.tvsets = sets;
    }

    public void setSuperId(long superId) {
        this.mAlbum.superId = superId;
    }

    public int getPlayTime() {
        return this.mAlbum.playTime;
    }

    public String getAlbumDetailPic() {
        return this.mAlbumDetailPic;
    }

    /**
     * Also overwrites the album's own pic. getAlbumPic therefore returns the detail picture
     * afterwards.
     */
    public void setAlbumDetailPic(String pic) {
        this.mAlbumDetailPic = pic;
        this.mAlbum.pic = pic;
    }

    public void setIsLive(boolean isLive) {
        if (isLive) {
            this.mAlbum.isLive = 1;
        } else {
            this.mAlbum.isLive = 0;
        }
    }

    public boolean shouldUpDateBitStream() {
        return false;
    }

    public boolean isAlbumCoupon() {
        return this.mIsAlbumCoupon;
    }

    public void setAlbumCoupon(boolean isCoupon) {
        this.mIsAlbumCoupon = isCoupon;
    }

    public String convert() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.TAG).append("{");
        stringBuilder.append("qpId=").append(this.mAlbum.qpId);
        stringBuilder.append(", tvQid=").append(this.mAlbum.tvQid);
        stringBuilder.append(", live_channelId=").append(this.mAlbum.live_channelId);
        stringBuilder.append(", vid=").append(this.mAlbum.vid);
        stringBuilder.append(", mCurBitStream=").append(this.mCurBitStream);
        stringBuilder.append(", is3D=").append(this.mAlbum.is3D);
        stringBuilder.append(", isVipAlbum=").append(this.mIsVip);
        stringBuilder.append(", isPurchase()=").append(this.mAlbum.isPurchase());
        stringBuilder.append(", isSinglePay()=").append(this.mAlbum.isSinglePay());
        stringBuilder.append(", isVipForAccount()=").append(this.mAlbum.isVipForAccount());
        stringBuilder.append(", isVipVideo()=").append(this.mAlbum.isVipVideo());
        stringBuilder.append(", getType()=").append(this.mAlbum.getType());
        stringBuilder.append(", albumName=").append(getAlbumName());
        stringBuilder.append(", tvName=").append(this.mAlbum.tvName);
        stringBuilder.append(", isSeries()=").append(this.mAlbum.isSeries());
        stringBuilder.append(", sourceCode=").append(this.mAlbum.sourceCode);
        stringBuilder.append(", playOrder=").append(this.mAlbum.order);
        stringBuilder.append(", playTime=").append(this.mAlbum.playTime > 0 ? this.mAlbum.playTime * 1000 : this.mAlbum.playTime);
        stringBuilder.append(", mAlbumType=").append(this.mAlbumType);
        stringBuilder.append(", getContentType=").append(this.mAlbum.getContentType());
        stringBuilder.append(", isIntertrustDRM=").append(getDrmType() == 101);
        stringBuilder.append(", isFromSingleMovieLoop=").append(isFromSingleVideoLoop());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Returns 0 once the episode list is filled or when the album's jump kind is DETAILS,
     * otherwise 1.
     */
    public int getFlowerShowType() {
        LogUtils.d(this.TAG, "getFlowerShowType():mIsEpisodeListFilled" + this.mIsEpisodeListFilled + "getContentType" + DataUtils.getJumpKind(this.mAlbum));
        return (this.mIsEpisodeListFilled || DataUtils.getJumpKind(this.mAlbum) == DataUtils.JumpKind.DETAILS) ? 0 : 1;
    }

    /**
     * Pulls list data from another item after a switch. For BO_DAN, CAROUSEL, LIVE, DAILY_NEWS and
     * STARTUP_AD only the trailer flag is copied. For the rest, playlist source 3 also copies the
     * channel name and detail picture. The super list and its flag are always taken, episodes only
     * when the other item has some, and recommendations plus cast only for a matching non-source
     * album or playlist source 4.
     */
    public void copyVideoListFrom(IVideo videoitem) {
        if (videoitem == null) {
            LogUtils.d(this.TAG, "copyList VideoItem video is null!!??");
            return;
        }
        LogUtils.d(this.TAG, "copyList VideoItem episodesize =" + videoitem.getEpisodeVideos().size() + videoitem.isAlbumVip() + videoitem.isAlbumCoupon());
        setIsTrailer(videoitem.isTrailer());
        if (!(mSourceType == SourceType.BO_DAN || mSourceType == SourceType.CAROUSEL || mSourceType == SourceType.LIVE || mSourceType == SourceType.DAILY_NEWS || mSourceType == SourceType.STARTUP_AD)) {
            if (getPlaylistSource() == 3) {
                LogUtils.d(this.TAG, "need copy albumPic to Histroy" + mSourceType + " getPlaylistSource " + getPlaylistSource());
                setChannelName(videoitem.getChannelName());
                setAlbumDetailPic(videoitem.getAlbumDetailPic());
            }
            setSuperId(videoitem.getSuperId());
            this.mSuperList = videoitem.getSuperList();
            this.mSuperFilled = videoitem.isSuperFilled();
            LogUtils.d(this.TAG, "copyList VideoItem getSuperList");
            if (videoitem.getEpisodeVideos().size() > 0) {
                this.mEpisodeMaxOrder = videoitem.getEpisodeMaxOrder();
                this.mEpisodeTotalCount = videoitem.getEpisodesTotalCount();
                // Replaces the copy-on-write list with the plain snapshot list returned by
                // getEpisodeVideos, shared with nothing else.
                this.mCurrentEpisodeVideos = videoitem.getEpisodeVideos();
                this.mIsEpisodeListFilled = videoitem.isEpisodeFilled();
                LogUtils.d(this.TAG, "copyList VideoItem getEpisodeVideos");
            }
            if ((!isSourceType() && videoitem.equalAlbum((IVideo) this)) || getPlaylistSource() == 4) {
                LogUtils.d(this.TAG, "same Album and no SourceType");
                if (videoitem.getRecommendations().size() > 0) {
                    this.mRecommendations = videoitem.getRecommendations();
                    this.mRecommendationsFilled = videoitem.isRecommendationsFilled();
                    LogUtils.d(this.TAG, "copyList VideoItem getRecommendations");
                }
                setCast(videoitem.getCast());
            }
        }
    }

    /**
     * Maps the album's DRM kind to this interface's codes: 2 gives 101, 3 gives 102, and every
     * other value gives 100.
     */
    public int getDrmType() {
        int drmtype = 100;
        switch (this.mAlbum.getDrmType()) {
            case 2:
                drmtype = 101;
                break;
            case 3:
                drmtype = 102;
                break;
        }
        return drmtype;
    }

    public String getExtraImageUrl() {
        return this.mExtralImageUrl;
    }

    public IStarValuePoint getCurrentStar() {
        IStarValuePoint iStarValuePoint;
        synchronized (this.mStarInfoLock) {
            iStarValuePoint = this.mCurrentStar;
        }
        return iStarValuePoint;
    }

    public List<IStarValuePoint> getStarList() {
        List list;
        synchronized (this.mStarInfoLock) {
            list = this.mStarList;
        }
        return list;
    }

    public String getUserPreferStarID() {
        String str;
        synchronized (this.mStarInfoLock) {
            str = this.mPreferStarID;
        }
        return str;
    }

    public void setExtraImageUrl(String imageUrl) {
        this.mExtralImageUrl = imageUrl;
    }

    public Map<String, Object> getExtra() {
        return this.mExtraInfo;
    }

    public String getLiveProgramId() {
        return this.mAlbum.tvQid;
    }

    /**
     * A null source type gives 0. CAROUSEL gives 3, LIVE and PUSH_LIVE give 2, and all others give
     * 0.
     */
    public int getLiveType() {
        if (mSourceType == null) {
            return 0;
        }
        switch (mSourceType) {
            case CAROUSEL:
                return 3;
            case LIVE:
            case PUSH_LIVE:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Starts at -1, or at the header time when tailer skipping is on and the header is positive.
     * History and an explicit start are consulted only when PlaylistSettings reports resume as not
     * enabled. Then a larger history time wins, and a positive explicit start overrides
     * everything. Example: header 30000, history 120000, start 0 give 120000. Start 5000 gives
     * 5000.
     */
    public int getStartPosition() {
        int startTime = -1;
        boolean skipTailerSetting = this.mProfile.isSkipTailer();
        int heardTime = getHeaderTime();
        if (skipTailerSetting && heardTime > 0) {
            startTime = heardTime;
        }
        if (!PlaylistSettings.getInstance().isResumeEnabled()) {
            int historyPlayTime = getVideoPlayTime();
            if (historyPlayTime > 0 && historyPlayTime > startTime) {
                startTime = historyPlayTime;
            }
            if (getPlayStartTime() > 0) {
                startTime = getPlayStartTime();
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.TAG, "getStartTime() skip=" + skipTailerSetting + ", header=" + heardTime + ", history=" + historyPlayTime + " return " + startTime);
            }
        }
        return startTime;
    }

    public int getMediaType() {
        return 1;
    }

    public List<BitStream> getAllBitStreams() {
        return this.mBitStreamList;
    }

    /**
     * Sorts the caller's list in place, then filters it into mBitStreamList. The argument must not
     * be the list returned by this item's getAllBitStreams, because setAllBitStreams clears
     * mBitStreamList before reading the input.
     */
    public synchronized void updateBitStreamList(List<BitStream> bitStreamList) {
        Collections.sort(bitStreamList, new BitStreamComparator());
        setAllBitStreams(bitStreamList);
    }

    /**
     * Live trailers drop streams with a non-zero benefit type unless the control type is 1.
     * Special sources drop definition 10, any non-zero dynamic range, benefit or audio type. When
     * the profile allows all streams everything is kept, and otherwise only definition 10 is
     * dropped. Empty input leaves the list empty.
     */
    private void setAllBitStreams(List<BitStream> bitStreamList) {
        this.mBitStreamList.clear();
        if (ListUtils.isEmpty(bitStreamList)) {
            PlayerLog.logError(this.TAG, "filterBitStreams:no bitstream!!!");
            return;
        }
        for (BitStream bitStream : bitStreamList) {
            boolean isContained = false;
            if (this.mIsLiveTrailer) {
                PlayerLog.logDebug(this.TAG, "set bitStream isLiveVipShowTrailer");
                if (bitStream.getBenefitType() != 0 && bitStream.getCtrlType() != 1) {
                    isContained = true;
                }
                if (!isContained) {
                    this.mBitStreamList.add(bitStream);
                }
            } else if (DataUtils.isSpecialSource(this.mSourceType)) {
                isContained = bitStream.getDefinition() == 10 || bitStream.getDynamicRangeType() != 0 || bitStream.getBenefitType() != 0 || bitStream.getAudioType() != 0;
                if (!isContained) {
                    this.mBitStreamList.add(bitStream);
                }
            } else if (this.mProfile.isAllBitStreamsAllowed()) {
                this.mBitStreamList.add(bitStream);
            } else {
                isContained = bitStream.getDefinition() == 10;
                if (!isContained) {
                    this.mBitStreamList.add(bitStream);
                }
            }
        }
    }

    /**
     * Keeps only the streams with benefit type 0, in the sorted order of mBitStreamList.
     */
    public List<BitStream> getPlayBitStreams() {
        PlayerLog.logDebug(this.TAG, "getPlayBitStreams bitstream!!!" + ListUtils.size(this.mBitStreamList));
        List<BitStream> bitStreamList = new ArrayList();
        for (BitStream bitStream : this.mBitStreamList) {
            if (bitStream.getBenefitType() == 0) {
                bitStreamList.add(bitStream);
            }
        }
        PlayerLog.logDebug(this.TAG, "getPlayBitStreams bitstream!!!" + ListUtils.size(bitStreamList));
        return bitStreamList;
    }

    /**
     * Keeps the streams whose own VIP flag is set. This is independent of benefit type, so a
     * stream can appear here and in getPlayBitStreams.
     */
    public List<BitStream> getVipBitStreams() {
        PlayerLog.logDebug(this.TAG, "getVipBitStreams bitstream!!!" + ListUtils.size(this.mBitStreamList));
        List<BitStream> bitStreamList = new ArrayList();
        for (BitStream bitStream : this.mBitStreamList) {
            if (bitStream.isVip()) {
                bitStreamList.add(bitStream);
            }
        }
        PlayerLog.logDebug(this.TAG, "getVipBitStreams bitstream!!!" + ListUtils.size(bitStreamList));
        return bitStreamList;
    }

    public void setDrmType(int drmType) {
    }

    public void setExtra(Map<String, Object> extra) {
        this.mExtraInfo = extra;
    }

    public void setIsVip(boolean isVip) {
    }

    public void setLiveChannelId(String channelId) {
    }

    public void setLiveProgramId(String uid) {
    }

    public void setLiveType(int type) {
    }

    public void setStartPosition(int position) {
    }

    public void setMediaType(int type) {
    }

    /**
     * Read back only by getPlayLength, and only for STARTUP_AD items.
     */
    public void setPlayLength(long length) {
        LogUtils.d(this.TAG, "setPlayLength=" + length);
        this.mPlayLength = length;
    }

    /**
     * True only for STARTUP_AD items.
     */
    public boolean isOffline() {
        return mSourceType == SourceType.STARTUP_AD;
    }

    @Deprecated
    public Episode getEpisode() {
        return null;
    }

    /**
     * An item counts as live when its album is flagged live or when the provider currently reports
     * a CAROUSEL source, even if the album flag is 0.
     */
    public boolean isLive() {
        return this.mAlbum.isLive == 1 || (this.mProvider != null && this.mProvider.getSourceType() == SourceType.CAROUSEL);
    }

    public String getLiveChannelId() {
        return this.mAlbum.live_channelId;
    }

    public long getLiveStartTime() {
        return NumberUtils.parseLongOrDefault(this.mAlbum.sliveTime, -1);
    }

    /**
     * Requires all three: a series that is not source type, a BO_DAN source, and the VIDEO album
     * type held in mAlbumType.
     */
    public boolean isBodanTvSeriesVideo() {
        return isTvSeries() && mSourceType == SourceType.BO_DAN && mAlbumType == AlbumType.VIDEO;
    }

    public void setLiveUrls(Map<Integer, String> liveUrls) {
        this.mLiveUrls = liveUrls;
    }

    public Map<Integer, String> getLiveUrls() {
        return this.mLiveUrls;
    }

    public void setAlbumId(String qpId) {
        this.mAlbum.qpId = qpId;
    }

    public void setBOSS_CID(String cid) {
        this.mLiveCID = cid;
    }

    public String getBOSS_CID() {
        return this.mLiveCID;
    }

    public void setBOSS_T(String t) {
        this.mLiveT = t;
    }

    public String getBOSS_T() {
        return this.mLiveT;
    }

    public void setBOSS_U(String u) {
        this.mLiveU = u;
    }

    public String getBOSS_U() {
        return this.mLiveU;
    }

    public String getAlbumOriginPrice() {
        return this.mAlbumOriginPrice;
    }

    public String getAlbumPrice() {
        return this.mAlbumPrice;
    }

    public String getCouponCount() {
        return this.mCouponCount;
    }

    public boolean isAlbumSinglePay() {
        return this.mIsAlbumSinglePay;
    }

    public void setAlbumOriginPrice(String price) {
        this.mAlbumOriginPrice = price;
    }

    public void setAlbumPrice(String price) {
        this.mAlbumPrice = price;
    }

    public void setAlbumSinglePay(boolean isSinglePay) {
        this.mIsAlbumSinglePay = isSinglePay;
    }

    public void setCouponCount(String num) {
        this.mCouponCount = num;
    }

    public int getPlaylistSource() {
        return this.mPlaylistSource;
    }

    public void setPlaylistSource(int superSource) {
        this.mPlaylistSource = superSource;
    }

    public int getPlaylistTreeHashCode() {
        return this.mPlaylistCode;
    }

    public void setPlaylistTreeHashCode(int code) {
        this.mPlaylistCode = code;
    }

    public String getPaymarkUrl() {
        return "";
    }

    public int getVipType() {
        return 0;
    }

    public String getFocus() {
        return this.mFocus;
    }

    public void setFocus(String focus) {
        this.mFocus = focus;
    }

    /**
     * Passing true clears the episodes and the filled flag, so the next setEpisodes starts from an
     * empty list. Passing false does nothing. The clear runs without taking mLock.
     */
    public void setEpisodeStatus(boolean episodesUpdateFlag) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "setEpisodeStatus: " + episodesUpdateFlag);
        }
        if (episodesUpdateFlag) {
            this.mCurrentEpisodeVideos.clear();
            this.mIsEpisodeListFilled = false;
        }
    }

    public int getEpisodesTotalCount() {
        return this.mEpisodeTotalCount;
    }

    /**
     * Unlike copyFrom there is no qpId check and no keep-if-set rule. Every listed field is
     * overwritten with the source's value, null included, except chnId, which is taken only when
     * the local one is not positive. from must be non-null.
     */
    public void AllCopyFrom(Album from) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "AllCopyFrom: " + DataUtils.describeAlbum(from));
        }
        Album album = this.mAlbum;
        if (album.chnId <= 0) {
            album.chnId = from.chnId;
        }
        album.order = from.order;
        album.chnName = from.chnName;
        album.name = from.name;
        album.shortName = from.shortName;
        boolean isChange = !StringUtils2.isAllEmpty(album.tvQid) && album.tvQid.equals(from.tvQid) && !StringUtils2.isAllEmpty(from.tvName);
        album.tvQid = from.tvQid;
        album.tvName = from.tvName;
        album.time = from.time;
        album.pic = from.pic;
        album.tvPic = from.tvPic;
        album.len = from.len;
        album.score = from.score;
        album.pCount = from.pCount;
        album.sourceCode = from.sourceCode;
        album.is3D = from.is3D;
        album.isSeries = from.isSeries;
        album.addTime = from.addTime;
        album.eventId = from.eventId;
        album.site = from.site;
        album.bkt = from.bkt;
        album.area = from.area;
        album.exclusive = from.exclusive;
        album.isPurchase = from.isPurchase;
        album.tvsets = from.tvsets;
        album.tvCount = from.tvCount;
        album.vipInfo = from.vipInfo;
        album.type = from.type;
        album.drm = from.drm;
        album.vipType = from.vipType;
        album.epVipType = from.epVipType;
        album.sourceCode = from.sourceCode;
        album.vid = from.vid;
        album.contentType = from.contentType;
        updateMVar(from);
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "COPY END: " + DataUtils.describeAlbum(album));
        }
    }

    /**
     * Prefers the trailer list built by setSourceTrailerList. When that is empty it falls back to
     * the provider's playlist, but only if the playlist has more than one entry; otherwise it
     * returns null.
     */
    public List<IVideo> getSourceTrailerList() {
        List<IVideo> result;
        if (ListUtils.isEmpty(this.mSourceTrailerList)) {
            if (this.mProvider != null && this.mProvider.getPlaylist().size() > 1) {
                result = new ArrayList(this.mProvider.getPlaylist());
            } else {
                return null;
            }
        } else {
            synchronized (this.mTrailerLock) {
                result = new ArrayList(this.mSourceTrailerList);
            }
        }
        return result;
    }

    /**
     * Rebuilds the trailer list from albums. If a loaded episode's tvId is a suffix of this tvId,
     * that episode's data is merged in first. Each trailer album is changed to carry this
     * sourceCode and becomes a child tagged playlist source 4. When no trailer's tvId is a suffix
     * of this item's tvId, this item is placed first. Event 5 is sent even for empty input.
     */
    public void setSourceTrailerList(List<Album> albums) {
        boolean has = false;
        LogUtils.d(this.TAG, "setSourceTrailerList:" + (albums == null ? null : Integer.valueOf(albums.size())));
        this.mSourceTrailerList.clear();
        List<IVideo> trailerList = new ArrayList();
        if (!ListUtils.isEmpty(albums)) {
            VideoItem episodeVideo;
            LogUtils.d(this.TAG, "setSourceTrailerList this:" + this);
            IVideo episode = getEpisodeForSource();
            if (episode != null) {
                copyFrom(episode.getAlbum());
            }
            for (Album trailerAlbum : albums) {
                trailerAlbum.sourceCode = this.mAlbum.sourceCode;
                episodeVideo = new VideoItem(this.mProvider, trailerAlbum, trailerAlbum.getType(), this.mProfile);
                episodeVideo.setPlaylistSource(4);
                // Suffix match rather than equality. getTvId must be non-null here. Example: this
                // tvId "12345" counts as containing a trailer with tvId "345".
                if (getTvId().endsWith(episodeVideo.getTvId())) {
                    has = true;
                }
                trailerList.add(episodeVideo);
            }
            if (!has) {
                trailerList.add(0, this);
            }
            LogUtils.d(this.TAG, "setSourceTrailerList has:" + has + ", size:" + trailerList.size());
        }
        synchronized (this.mTrailerLock) {
            this.mSourceTrailerList.addAll(trailerList);
        }
        this.mDispatcher.onVideoDataChanged(5);
    }

    /**
     * Finds the first loaded episode whose tvId is a suffix of this item's tvId, or null. The
     * empty check runs outside mLock, which the copy-on-write list tolerates.
     */
    private IVideo getEpisodeForSource() {
        if (ListUtils.isEmpty(this.mCurrentEpisodeVideos)) {
            return null;
        }
        synchronized (this.mLock) {
            for (IVideo episodeVideo : this.mCurrentEpisodeVideos) {
                if (getTvId().endsWith(episodeVideo.getTvId())) {
                    LogUtils.d(this.TAG, "getEpisodeForSource tvid:" + episodeVideo.getTvId());
                    return episodeVideo;
                }
            }
            return null;
        }
    }

    /**
     * Copy of the batch recorded by the last setEpisodes call that sent event 7.
     */
    public List<IVideo> getLastedEpisode() {
        return new ArrayList(this.mLastedEpisodeVideos);
    }

    public String getFeatureChnid() {
        return this.mFeatureChnid;
    }

    public String getFeatureQpid() {
        return this.mFeatureQpid;
    }

    public String getFeatureTvqid() {
        return this.mFeatureTvqid;
    }

    public void setFeatureChnid(String chnId) {
        this.mFeatureChnid = chnId;
    }

    public void setFeatureQpid(String qpid) {
        this.mFeatureQpid = qpid;
    }

    public void setFeatureTvqid(String tvqid) {
        this.mFeatureTvqid = tvqid;
    }

    public InteractiveMarketingData getInteractiveMarketingData() {
        return this.mResult;
    }

    public void setInteractiveMarketingData(InteractiveMarketingData result) {
        this.mResult = result;
    }

    public InteractiveMarketingData getInteractiveMarketingDataForAd() {
        return this.mAdResult;
    }

    public void setInteractiveMarketingDataForAd(InteractiveMarketingData result) {
        this.mAdResult = result;
    }

    public boolean isFromSingleVideoLoop() {
        return this.mFromSingleVideoLoop;
    }

    public void setFromSingleVideoLoop(boolean singleLoop) {
        this.mFromSingleVideoLoop = singleLoop;
    }

    public String getFstFrmCover() {
        return this.mFstFrmCover;
    }

    public void setFstFrmCover(String fstFrmCover) {
        this.mFstFrmCover = fstFrmCover;
    }

    public String getAttrsArea() {
        return this.mAttrsArea;
    }

    public String getAttrsBucket() {
        return this.mAttrsBucket;
    }

    public String getAttrsEventId() {
        return this.mAttrsEventId;
    }

    public void setAttrsArea(String attrsArea) {
        this.mAttrsArea = attrsArea;
    }

    public void setAttrsBucket(String attrsBucket) {
        this.mAttrsBucket = attrsBucket;
    }

    public void setAttrsEventId(String attrsEventId) {
        this.mAttrsEventId = attrsEventId;
    }

    public String getShortName() {
        return this.mShortName;
    }

    public void setShortName(String shortName) {
        this.mShortName = shortName;
    }

    public void setCurrentStar(IStarValuePoint star) {
        synchronized (this.mStarInfoLock) {
            this.mCurrentStar = star;
        }
    }

    public void setStarList(List<IStarValuePoint> starList) {
        synchronized (this.mStarInfoLock) {
            this.mStarList = starList;
        }
    }

    public void setUserPreferStarID(String pid) {
        synchronized (this.mStarInfoLock) {
            this.mPreferStarID = pid;
        }
    }

    /**
     * The backing HashMap is not synchronized, and a null value is stored like any other.
     */
    public void setValue(String key, Object value) {
        this.mValueMap.put(key, value);
    }

    /**
     * Returns null for unknown keys. Only String values are logged.
     */
    public Object getValue(String key) {
        Object v = this.mValueMap.get(key);
        if ((v instanceof String) && LogUtils.mIsDebug) {
            LogUtils.d(this.TAG, "getValue,key= " + key + ",value=" + v);
        }
        return v;
    }
}
