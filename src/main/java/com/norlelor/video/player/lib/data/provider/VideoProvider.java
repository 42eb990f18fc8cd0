/*
 * Builds one playable video and a loader for it from a launch Bundle, then keeps a tree of
 * playlists stored under small integer slots that decides what plays next. Loader events reach
 * every registered VideoLoadListener through the inner dispatcher. Each playlist-ready event
 * updates the matching playlist and schedules background work that either preloads the next item's
 * details or builds a further playlist (episodes, trailers, related, super or recommended).
 * Several of those helpers block the calling thread on a ConditionVariable for up to 30 seconds
 * while a network task finishes. The expected order is construct, addListener, startLoad, then
 * switchVideo or moveToNext as playback goes on, and release at the end, which may leave the tree
 * registered for the next provider. sourceType, playlistTree and videoListCache are shared state
 * that these calls change as the user moves between lists.
 */
package com.norlelor.video.player.lib.data.provider;

import android.content.Context;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.report.LogRecord;
import com.norlelor.sdk.player.AdCacheManager;
import com.norlelor.sdk.util.CollectionUtils;
import com.norlelor.sdk.util.ListenerList;
import com.norlelor.sdk.util.task.ContextCancellable;
import com.norlelor.sdk.util.task.JobResult;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.job.Job;
import com.norlelor.video.lib.share.sdk.player.BIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.ChannelDetail;
import com.norlelor.video.lib.share.sdk.player.data.EpisodeDataSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.PlaylistSettings;
import com.norlelor.video.lib.share.sdk.player.data.SourceConfig;
import com.norlelor.video.lib.share.sdk.player.data.job.JobCallback;
import com.norlelor.video.lib.share.sdk.player.data.job.JobNotifier;
import com.norlelor.video.lib.share.sdk.player.params.ExtraParams;
import com.norlelor.video.player.lib.AdCacheManagerInnerProxy;
import com.norlelor.video.player.lib.data.DataEventBus;
import com.norlelor.video.player.lib.data.job.CheckLiveVipVideoForShowTrailerJob;
import com.norlelor.video.player.lib.data.loader.AllCarouselChannelDetailLoader;
import com.norlelor.video.player.lib.data.loader.BodanLoader;
import com.norlelor.video.player.lib.data.loader.BodanTwoPhaseLoader;
import com.norlelor.video.player.lib.data.loader.CarouselCurrentAndNextLoader;
import com.norlelor.video.player.lib.data.loader.CarouselProgramListLoader;
import com.norlelor.video.player.lib.data.loader.CarouselVideoLoader;
import com.norlelor.video.player.lib.data.loader.CommonVideoLoader;
import com.norlelor.video.player.lib.data.loader.DailyNewsLoader;
import com.norlelor.video.player.lib.data.loader.DetailTrailerLoader;
import com.norlelor.video.player.lib.data.loader.EmptyVideoLoader;
import com.norlelor.video.player.lib.data.loader.InteractiveMarketingLoader;
import com.norlelor.video.player.lib.data.loader.LiveLoader;
import com.norlelor.video.player.lib.data.loader.LiveTwoPhaseLoader;
import com.norlelor.video.player.lib.data.loader.LocalAdLoader;
import com.norlelor.video.player.lib.data.loader.LoaderContext;
import com.norlelor.video.player.lib.data.loader.MultiLoader;
import com.norlelor.video.player.lib.data.loader.OutsideLoader;
import com.norlelor.video.player.lib.data.loader.PlaylistLoader;
import com.norlelor.video.player.lib.data.loader.PushPlaylistLoader;
import com.norlelor.video.player.lib.data.loader.PushTwoPhaseLoader;
import com.norlelor.video.player.lib.data.loader.VideoLoader;
import com.norlelor.video.player.lib.data.loader.VodLoader;
import com.norlelor.video.player.lib.utils.DataUtils;
import com.norlelor.video.player.lib.utils.ListUtils;
import com.norlelor.video.player.lib.utils.NumberUtils;
import com.norlelor.video.player.lib.utils.StringUtils2;
import com.norlelor.video.player.lib.utils.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VideoProvider implements IVideoProvider {
    /**
     * The instance hash code is appended so log lines from two providers alive at once can be told
     * apart.
     */
    private final String logTag = "Player/Lib/Data/VideoProvider@" + hashCode();
    private Context appContext;
    private SourceConfig sourceConfig;
    private PlayerConfig2 playerConfig;
    private LoaderContext sourceProvider;
    /**
     * Static, so it is shared by every provider: each constructor and each release overwrites it
     * with the current VIP state, and release compares the live state against it to decide whether
     * the cached playlist tree may be kept for reuse.
     */
    private static boolean lastStatus;
    /**
     * Read from the bundle with -1 as the default when the key is absent; only the BO_DAN loader
     * receives it.
     */
    private int outPageResultCode;
    /**
     * Mutated in place by most methods, but replaced outright by switchToLive, switchSource and
     * the plain branch of switchPlayList, which drops every side playlist the old tree held.
     */
    private PlaylistTree playlistTree;
    /**
     * The video last handed to createSourceLoader2, which may be a trailer built there instead of
     * the caller's video; getVideo returns it, while getCurrent reads the playlist instead.
     */
    private IVideo currentVideo;
    private PlayParams playParams;
    private String playListId;
    private String playListName;
    private SourceType sourceType;
    /**
     * Last result stored by switchVideo or by result 3 of moveToNext; getCurrent and
     * loadNextPlayList treat the value 3 specially, so it must stay in step with the tree's
     * contents.
     */
    private int switchType;

    /**
     * Set only by the LIVE branch of createSourceLoader2; switchToLive dereferences it, so that
     * method needs a provider that went through the LIVE path.
     */
    private IVideo liveVideo;
    /**
     * First album of the bundle's live playlist, set in initData; the live branches build a
     * trailer video from it when it is not null.
     */
    private Album liveAlbum;
    /**
     * Start and end times copied from the live video, compared against server time in milliseconds
     * to choose between the live stream and the trailer.
     */
    private long liveStartTime;
    private long liveEndTime;

    /**
     * Upper bound in milliseconds for every blocking wait below; after it expires the caller
     * carries on with whatever the callback has filled in so far.
     */
    private final long timeoutMillis = 30000;

    /**
     * The one loader whose events feed the dispatcher for the main video; stopLoad, startLoad and
     * releaseCurrentLoader act only on this one, not on the side loaders started by other methods.
     */
    private VideoLoader currentLoader;
    /**
     * Listener given to almost every loader created here, so their results fan out to all
     * listeners registered through addListener.
     */
    private DataLoadDispatcher dispatcher = new DataLoadDispatcher();
    /**
     * The listener most recently added, guarded by listenerLock; loadNextPlayList calls it
     * directly, outside the dispatcher, once a further playlist is ready.
     */
    private VideoLoadListener controllerListener = null;

    /**
     * Copied from playParams in the constructor; when true and detailOriAlbum is set,
     * loadNextPlayList builds trailer, related or super lists instead of the recommend list.
     */
    private boolean isDetailEpisode;

    /**
     * Copied from playParams; while true, startLoadNext never builds a further playlist once the
     * normal list is exhausted.
     */
    private boolean isHomeAd;

    /**
     * Album of the detail page that started playback; it picks the branch in loadNextPlayList and
     * is passed to PlaylistTreeManager, and moveToNext replaces it with the current album for some
     * result codes.
     */
    private Album detailOriAlbum = null;
    /**
     * Read and written only through the synchronized accessors below, so the monitor of this
     * provider guards it.
     */
    private ChannelDetail dataListener;

    /**
     * Guards controllerListener, which is read from the background thread in loadNextPlayList and
     * written from addListener, removeListener and release.
     */
    private Object listenerLock = new Object();

    // receives the live VIP check result and starts the matching live loader
    private final JobCallback loadCallback = new JobCallback() {
        @Override
        public void onJobDone(JobResult<IVideo> result) {
            // The job's data is passed on unchanged and dereferenced there, so the job has to
            // deliver the live video it was given.
            startLoadVipLiveForTrailerLoader(result.getData());
        }
    };

    /**
     * Only prepares state; no loader is started, so the caller must call startLoad. initData runs
     * first because it sets sourceType and playParams, which createSourceLoader2 and everything
     * after it read.
     */
    public VideoProvider(Context appContext, Bundle bundleParams, SourceConfig sourceConfig,
            PlayerConfig2 playerConfig) {
        // Keeping the application context rather than the caller's context means the provider does
        // not pin an activity.
        this.appContext = appContext.getApplicationContext();
        this.sourceConfig = sourceConfig;
        this.playerConfig = playerConfig;
        this.sourceProvider = new PlayerContextProvider(this.appContext, this.playerConfig);
        // Snapshot of VIP status that release later compares against to decide whether cached
        // playlists are still valid.
        lastStatus = this.playerConfig.isVip(this.appContext);
        LogUtils.d(logTag, "sLastStaus = " + lastStatus);
        IVideo video = initData(bundleParams);
        // The constructor calls setListener on this result directly, so every source type reaching
        // here has to map to a loader in createSourceLoader2.
        this.currentLoader = createSourceLoader2(video);
        this.currentLoader.setListener(dispatcher);
        // A video carries the hash of the tree that getCurrent stamped on it; release registers
        // ready trees under that hash, so a new provider launched with such a video takes over the
        // earlier tree. -1 means the video was never stamped.
        if (video.getPlaylistTreeHashCode() != -1
                && PlaylistTreeRegistry.get(video.getPlaylistTreeHashCode()) != null) {
            LogUtils.d(logTag, "initPlaylistTree from cache" + video.getPlaylistTreeHashCode());
            this.playlistTree = PlaylistTreeRegistry.get(video.getPlaylistTreeHashCode());
            LogUtils.d(logTag, "initPlaylistTree from cache" + this.playlistTree);
        } else {
            LogUtils.d(logTag, "initPlaylistTree " + video.getPlaylistTreeHashCode());
            // Starting a fresh tree drops every tree registered by earlier providers, so at most
            // the reused one survives.
            PlaylistTreeRegistry.clear();
            // The tree is seeded with the loader's video rather than the local one, because
            // createSourceLoader2 may have swapped in a trailer video for LIVE.
            Playlist playlist = new Playlist(this, this.currentLoader.getVideo2(), 0);
            this.playlistTree = new PlaylistTree(playlist);
        }
        // The daily-news list becomes the normal playlist once the tree exists, so the playlist is
        // set even if the index lookup in initData failed.
        if (this.sourceType == SourceType.DAILY_NEWS) {
            // Same bundle key read in initData; the unchecked cast assumes the sender stored a
            // list of Album.
            List<Album> dailyList = (List<Album>) bundleParams.getSerializable("playlist");
            if (!ListUtils.isEmpty(dailyList)) {
                addToPlaylist(dailyList, 2);
            }
        }
        if (playParams != null) {
            this.isDetailEpisode = playParams.isDetailEpisode;
            this.isHomeAd = playParams.isHomeAd;
            // The continue-play list is added only when a normal playlist exists and the source is
            // neither COMMON nor OUTSIDE; it goes in with source code 2, as for the daily-news
            // list.
            if (!ListUtils.isEmpty(playParams.continuePlayList)) {
                if (this.playlistTree.getNormalPlaylist() != null && SourceType.COMMON != this.sourceType
                        && SourceType.OUTSIDE != this.sourceType) {
                    addToPlaylist(playParams.continuePlayList, 2);
                    this.playListName = playParams.playListName;
                    // getCurrent reads the tree, so the list is attached to the playlist's current
                    // item, which need not be the local video.
                    getCurrent().setBodan(playParams.continuePlayList);
                }
            }
            this.playListId = playParams.playListId;
            LogUtils.d(logTag, "mPlaylistId = " + this.playListId);
        }
        // A live launch whose bundle video is already marked as a trailer makes that video the
        // current item of the normal playlist.
        if (this.sourceType == SourceType.LIVE) {
            if (video.isTrailer()) {
                LogUtils.d(logTag, "switch to Live trailer");
                this.playlistTree.getNormalPlaylist().switchVideo(video);
            }
        }
        if (this.sourceType == SourceType.CAROUSEL) {
            // Polling started here is stopped in release only while sourceType is still CAROUSEL.
            LogUtils.d(logTag, "PollingManager on = ");
            CarouselChannelDetailPollingManager.getInstance().startPolling();
        }
    }

    /**
     * Reads the launch bundle, stores playParams, sourceType, outPageResultCode and detailOriAlbum
     * on the provider, builds the starting video through createVideo and then applies per-source
     * adjustments. The returned video is never null, because createVideo falls back to an empty
     * Album.
     */
    private IVideo initData(Bundle bundle) {
        IVideo video = null;
        Album album = null;
        Album outAlbum = null;

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "initData begin(" + bundle + ")");
        }

        LogRecord.d(logTag, "initData begin(" + bundle + ")");

        // May be null; the source-type branches below check it before use, except the LIVE branch,
        // which replaces it.
        this.playParams = (PlayParams) bundle.getSerializable("play_list_info");
        SourceType sourceType = NumberUtils.getSourceType(bundle);
        // Default -1 when the bundle has no such key.
        this.outPageResultCode = bundle.getInt("outpageresultcode", -1);

        // Seconds; a value of 0 or below, including the default -1, leaves the video's start time
        // alone.
        int startPlayTime = bundle.getInt("start_playtime", -1);
        this.sourceType = sourceType;
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "initData mSourceType(" + this.sourceType + ")");
        }
        LogRecord.d(logTag, "initData mSourceType(" + this.sourceType + ")");
        this.detailOriAlbum = (Album) bundle.getSerializable("detailorigenalalbum");
        LogRecord.d(logTag, "initData mDetailOriAlbum(" + DataUtils.describeAlbum(this.detailOriAlbum) + ")");

        IVideo tempVideo = (IVideo) bundle.getSerializable("albumdetailvideo");
        // A video passed in the bundle is wrapped in a new VideoItem bound to this provider, so
        // callbacks reach this instance.
        IVideo outVideo = tempVideo == null ? null : new VideoItem(this, tempVideo, this.playerConfig);
        LogRecord.d(logTag, "initData outVideo(" + outVideo + ")");

        outAlbum = (Album) bundle.getSerializable("albumInfo");
        LogRecord.d(logTag, "initData outAlbum("
                + DataUtils.describeAlbum(outAlbum) + ")");

        // Used only by the detail source types inside createVideo; the DAILY_NEWS branch reuses
        // the variable for its own album.
        album = this.playParams != null ? this.playParams.clickedAlbum : null;

        LogRecord.d(logTag, "initData mSourceType(" + this.sourceType + ")");

        video = createVideo(this.sourceType, outVideo, outAlbum, album);
        // Every fresh video starts as a full, non-preview play with its episode status set.
        video.setProvider(this);
        video.setIsPreview(false);
        video.setPreviewTime(0);
        video.setEpisodeStatus(true);

        if (startPlayTime > 0) {
            // Converted to milliseconds, e.g. start_playtime 90 gives a start of 90000.
            video.setPlayStartTime(startPlayTime * 1000);
        }

        int out_bundleID = bundle.getInt("episodePlayOrder", -1);
        // The bundle's play order applies only when the video has none, i.e. its order is 0 or
        // below; the bundle default is -1.
        if (video.getPlayOrder() <= 0) {
            video.setPlayOrder(out_bundleID);
        }

        switch (this.sourceType) {
        case DETAIL_TRAILERS:
            LogRecord.d(logTag, "into mSourceType DETAIL_TRAILERS)");
            if (this.playParams != null) {
                // chnid is parsed with Integer.parseInt, so a non-empty value that is not a
                // decimal number throws NumberFormatException out of the constructor.
                video.setFeatureTvqid(this.playParams.tvqid);
                if (!StringUtils2.isAllEmpty(this.playParams.chnid)) {
                    video.setChannelId(Integer.parseInt(this.playParams.chnid));
                }
                // Source 4 is the value loadNextPlayList tests to build the episode list for a
                // trailer.
                video.setPlaylistSource(4);
                video.setIsTrailer(true);
            }
            break;
        case COMMON:
            LogRecord.d(logTag, "into mSourceType COMMON)");
            break;
        case DAILY_NEWS:
            LogRecord.d(logTag, "into mSourceType DAILY_NEWS)");
            // Any failure here, such as a null list or an index past its end, is caught and leaves
            // album null, so the video from createVideo is kept; e.g. listindex 5 on a 3-item list
            // keeps the albumInfo video.
            List<Album> playlist = (List<Album>) bundle.getSerializable("playlist");
            album = null;
            int listindex = 0;
            try {
                listindex = bundle.getInt("listindex");
                album = playlist.get(listindex);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "DAILY_NEWS =" + listindex);
                }
            } catch (Exception e) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "DAILY_NEWS catch =" + listindex);
                }
            }
            if (album != null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "DAILY_NEWS DAILY_NEWSalbum =" + album);
                }
                video = new VideoItem(this, album, this.playerConfig);
            }
            break;
        case BO_DAN:
            LogRecord.d(logTag, "into mSourceType BO_DAN)");
            if (this.playParams != null) {
                this.playParams.continuePlayList = this.playParams.continuePlayList;
                if (this.playParams.continuePlayList != null) {
                    // playIndex is clamped to the list, e.g. -1 or 7 on a 5-item list both give
                    // index 0.
                    int index = this.playParams.playIndex;
                    if (index < 0 || index >= this.playParams.continuePlayList.size()) {
                        index = 0;
                    }
                    if (this.playParams.isPicVertical) {
                        video = new VideoItem(this, this.playParams.continuePlayList.get(index), this.playerConfig);
                    } else {
                        video = new VideoItem(this, this.playParams.continuePlayList.get(index), this.playerConfig);
                    }
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "BO_DAN index =" + index + " video=" + video.toStringBrief());
                    }
                } else if (LogUtils.mIsDebug) {
                    LogUtils.e(logTag, "error: mSourceParams.continuePlayList = null");
                }
            } else if (LogUtils.mIsDebug) {
                LogUtils.e(logTag, "error: mSourceParams = null");
            }
            break;
        case OUTSIDE:
        case VOD:
            LogRecord.d(logTag, "into mSourceType OUTSIDE,VOD)");
            break;
        case DETAIL_RELATED:
            LogRecord.d(logTag, "into mSourceType DETAIL_RELATED)");
            // Like the trailer branch, but the channel id is also stored as a string feature id
            // and the playlist source is 5.
            if (this.playParams != null) {
                video.setFeatureTvqid(this.playParams.tvqid);
                video.setFeatureChnid(this.playParams.chnid);
                if (!StringUtils2.isAllEmpty(this.playParams.chnid)) {
                    video.setChannelId(Integer.parseInt(this.playParams.chnid));
                }
                video.setPlaylistSource(5);
            }
            break;
        case CAROUSEL:
            LogRecord.d(logTag, "into mSourceType CAROUSEL)");
            // Server-time fetch is started early because carousel playback depends on server time,
            // and the fetch is asynchronous.
            SysUtils.fetchServerTimeAsync();
            TVChannelCarousel carouselChannel = (TVChannelCarousel) bundle.getSerializable("carouselChannel");
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "newchannel  =" + carouselChannel);
            }
            // The channel may be null when the bundle lacks it; it is stored on the video as is.
            video.setCarouselChannel(carouselChannel);
            break;
        case PUSH_VOD:
        case PUSH_LIVE:
            LogRecord.d(logTag, "into mSourceType PUSH_VOD,Push_live)");
            // Push bundles carry ids as strings. fillOutInfo copies them onto the video, and
            // applyBundleParams then updates the player config.
            fillOutInfo(bundle, video);
            DataUtils.applyBundleParams(bundle, playerConfig);
            break;
        case LIVE:
            LogRecord.d(logTag, "into mSourceType LIVE)");
            // A cast failure is caught and printed, leaving the list null so the branch below is
            // skipped.
            List<Album> livelist = null;
            try {
                livelist = (ArrayList<Album>) bundle.getSerializable("playlist");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!ListUtils.isEmpty(livelist)) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "flower for live");
                }

                for (Album lives : livelist) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "name = " + lives.name + ", albumId = " + lives.qpId + ", tvId = " + lives.tvQid);

                    }
                    LogRecord.d(logTag, "name = " + lives.name + ", albumId = " + lives.qpId + ", tvId = " + lives.tvQid);

                }
                // The bundle's play params are replaced by a fresh object holding only the live
                // list, so ids such as playListId from the bundle are lost for LIVE launches.
                this.playParams = new PlayParams();
                this.playParams.continuePlayList = livelist;
                // The first album becomes the trailer source that createSourceLoader2 falls back
                // to before the live starts.
                this.liveAlbum = livelist.get(0);
            }
            break;
        case STARTUP_AD:
            LogRecord.d(logTag, "into mSourceType STARTUP_AD)");
            {
                String url = bundle.getString("url");
                // The JSON map's duration is in seconds and is turned into milliseconds; e.g. "15"
                // gives 15000, while a missing map, missing key or unparseable value gives 0.
                HashMap<String, Object> param = (HashMap<String, Object>) bundle.getSerializable("startup_ad_json");
                long length = 0;
                if (param != null) {
                    Object duration = param.get("duration");
                    if (duration != null) {
                        length = NumberUtils.parseLong(duration.toString(), 0L) * 1000L;
                    }
                }
                Map<String, Object> extra = new HashMap<String, Object>();
                // The remote url is replaced by the path of its cached local file, so the ad plays
                // from disk.
                String loaclUrl = AdCacheManagerInnerProxy.getInstance().getCacheFilePath(
                        new AdCacheManager.AdCacheItem(url, 1));
                extra.put("url", loaclUrl);
                extra.put("duration", String.valueOf(length));
                video.setExtra(extra);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "length=" + length + ", loaclUrl=" + loaclUrl
                            + ", url=" + url);
                }
            }
            break;
        default:
            break;
        }
        video.setUserPreferStarID(bundle.getString("just_care_star_id"));
        BIRecommendParams params = (BIRecommendParams) bundle.getSerializable("bi_recommend");
        // Each recommendation attribute falls back to an empty string when the bundle has no
        // bi_recommend entry.
        String area = params == null ? "" : params.getArea();
        String eventId = params == null ? "" : params.getEventId();
        String bucket = params == null ? "" : params.getBucket();
        video.setAttrsArea(area);
        video.setAttrsEventId(eventId);
        video.setAttrsBucket(bucket);
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "initData end(" + video + ")");
        }
        LogRecord.d(logTag, "initData end(" + video + ")");
        return video;
    }

    /**
     * Picks the starting video: a bundle video always wins; otherwise detail sources use the
     * clicked album and every other source uses the albumInfo album. When the chosen album is null
     * an empty Album is wrapped, so the result is never null.
     */
    private IVideo createVideo(SourceType sourceType, IVideo currentVideo, Album album,
            Album clickedAlbum) {
        switch (sourceType) {
        case DETAIL_TRAILERS:
        case DETAIL_RELATED:
            if (currentVideo == null) {
                if (clickedAlbum != null) {
                    // clickedAlbum was read from this.playParams.clickedAlbum in initData, so the
                    // field and the parameter are the same album here.
                    currentVideo = new VideoItem(this, this.playParams.clickedAlbum, this.playerConfig);
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "createVideo clickedAlbum("
                                + DataUtils.describeAlbum(clickedAlbum) + ")");
                    }
                } else {
                    currentVideo = new VideoItem(this, new Album(), this.playerConfig);
                }
            }
            break;
        default:
            if (currentVideo == null) {
                if (album != null) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "createVideo album("
                                + DataUtils.describeAlbum(album) + ")");
                    }
                    currentVideo = new VideoItem(this, album, this.playerConfig);
                } else {
                    currentVideo = new VideoItem(this, new Album(), this.playerConfig);
                }
            }
            break;
        }
        return currentVideo;
    }

    /**
     * Copies the string fields of a push bundle onto the video. The album and tv ids replace
     * existing ones only when non-empty, the album name is always set even when null, and the
     * history string becomes the play time, -1 when it does not parse.
     */
    private void fillOutInfo(Bundle bundle, IVideo video) {
        String vrsAlbumId = bundle.getString("vrsAlbumId");
        String vrsTvId = bundle.getString("vrsTvId");
        String vrsVid = bundle.getString("vrsVid");
        String albumName = bundle.getString("album_name");
        if (this.sourceType == SourceType.PUSH_VOD) {
            video.setIsLive(false);
        } else if (this.sourceType == SourceType.PUSH_LIVE) {
            video.setIsLive(true);
            video.setLiveProgramId(vrsTvId);
        }

        String videoProgress = bundle.getString("history");
        int videoPlayTime = NumberUtils.parseInt(videoProgress, -1);

        if (!StringUtils2.isAllEmpty(vrsAlbumId)) {
            video.setAlbumId(vrsAlbumId);
        }
        if (!StringUtils2.isAllEmpty(vrsTvId)) {
            video.setTvId(vrsTvId);
        }

        video.setVideoPlayTime(videoPlayTime);
        video.setAlbumName(albumName);
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "fillOutInfo() vrsAlbumId=" + vrsAlbumId + ", vrsTvId=" + vrsTvId + ", videoProgress=" + videoProgress + ", vrsVid=" + vrsVid
                    + ", albumName=" + albumName);
        }
        LogRecord.d(logTag, "fillOutInfo() vrsAlbumId=" + vrsAlbumId + ", vrsTvId=" + vrsTvId + ", videoProgress=" + videoProgress + ", vrsVid=" + vrsVid
                + ", albumName=" + albumName);
    }

    /**
     * Maps sourceType to a loader and records the video it uses in currentVideo. A source type
     * without a case leaves the loader null. For LIVE the video may be replaced by a trailer built
     * from liveAlbum, so callers should read the loader's video rather than assume their own.
     */
    private VideoLoader createSourceLoader2(IVideo video) {
        LogRecord.d(logTag, "createSourceLoader mSourceType:" + this.sourceType);
        VideoLoader loader = null;
        switch (this.sourceType) {
        case DETAIL_TRAILERS:
        case DETAIL_RELATED:
            loader = new DetailTrailerLoader(this.sourceProvider, video);
            break;
        case COMMON:
            loader = new CommonVideoLoader(this.sourceProvider, video, this.sourceConfig, this.playerConfig);
            break;
        case DAILY_NEWS:
            loader = new DailyNewsLoader(this.sourceProvider, video);
            break;
        case BO_DAN:
            loader = new BodanLoader(this.sourceProvider, video, this.playParams,
                    this.sourceConfig, this.playerConfig, this.outPageResultCode);
            break;
        case OUTSIDE:
            loader = new OutsideLoader(this.sourceProvider, video, this.sourceConfig,
                    this.playerConfig);
            break;
        case CAROUSEL:
            loader = new CarouselVideoLoader(this.sourceProvider, video);
            break;
        case PUSH_VOD:
        case PUSH_LIVE:
            loader = new MultiLoader(this.sourceProvider, video, this.playerConfig);
            break;
        case VOD:
            loader = new VodLoader(this.sourceProvider, video, this.sourceConfig, this.playerConfig);
            break;
        case LIVE:
            // Starts a server-time refresh, then reads the current server time in milliseconds to
            // pick the live loader.
            SysUtils.fetchServerTimeAsync();
            this.liveVideo = video;
            this.liveStartTime = video.getLiveStartTime();
            this.liveEndTime = video.getLiveEndTime();
            long nowTime = SysUtils.getServerTimeMillis();
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "mLiveEndTime = " + this.liveEndTime + ", mLiveStartTime"
                        + this.liveStartTime + ",nowTime=" + nowTime + ", video");
            }
            // Decision for live: ended (end <= now) plays the live video; otherwise VIP content
            // goes through the VIP check, and for non-VIP content the live video plays once
            // started, the trailer before. E.g. start 1000, end 5000: now 3000 plays live, now 500
            // plays the trailer.
            if (this.liveEndTime <= nowTime) {
                loader = new LiveLoader(this.sourceProvider, this.liveVideo, this.playerConfig);
            } else {
                if (this.liveVideo.isVip()) {
                    // When the loader context is enabled, an empty placeholder loader is returned
                    // now and the real loader is chosen later in startLoadVipLiveForTrailerLoader,
                    // once the check job reports back through loadCallback.
                    if (sourceProvider.isEnabled()) {
                        loader = new EmptyVideoLoader(sourceProvider, this.liveVideo);
                        // Posted to the main looper, so the job is created and dispatched on the
                        // main thread whichever thread built the loader.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Job job = new CheckLiveVipVideoForShowTrailerJob(
                                        liveVideo,
                                        loadCallback,
                                        playerConfig.getCookie(),
                                        sourceProvider.getDeviceId(),
                                        sourceProvider.getUserId());
                                job.setAsync(true);
                                // The job is both posted on the event bus and dispatched through a
                                // JobNotifier whose cancellable is tied to the loader context.
                                DataEventBus.getInstance().post(job);

                                new JobNotifier().dispatch(new ContextCancellable(sourceProvider.getContext()), job);
                            }
                        });

                    } else {
                        // Without the check, a VIP live that has not ended is marked to show the
                        // trailer, built from liveAlbum when one exists.
                        liveVideo.setLiveVipShowTrailer(true);
                        if (liveAlbum != null) {
                            video = new VideoItem(this, liveAlbum, this.playerConfig);
                            video.setIsTrailer(true);
                        }
                        loader = new LiveLoader(this.sourceProvider, video, this.playerConfig);
                    }
                } else {
                    // Not VIP: once the start time has passed the stream itself is played.
                    if (this.liveStartTime <= nowTime) {
                        loader = new LiveLoader(this.sourceProvider, this.liveVideo, this.playerConfig);
                    } else {
                        // Before the start, the trailer from liveAlbum plays; without a liveAlbum
                        // the live video itself is passed to the loader.
                        if (liveAlbum != null) {
                            video = new VideoItem(this, liveAlbum, this.playerConfig);
                            video.setIsTrailer(true);
                        }
                        loader = new LiveLoader(this.sourceProvider, video, this.playerConfig);
                    }
                }
            }
            break;
        case STARTUP_AD:
            loader = new LocalAdLoader(sourceProvider, video);
            break;
        default:
            break;
        }
        // The returned loader and currentVideo always refer to the same video, which is the
        // replacement trailer when one was built above.
        this.currentVideo = video;
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "createSourceLoader() return "
                    + (loader != null ? loader.getLogTag() + DataUtils.getHashTag(loader) : "NULL")
                    + ", video=" + video);
        }
        LogRecord.d(logTag,
                "createSourceLoader() return "
                        + (loader != null ? loader.getLogTag() + DataUtils.getHashTag(loader) : "NULL")
                        + ", video=" + video);
        return loader;
    }

    private String describeVideo(IVideo video) {
        return video != null ? video.toStringBrief() : "NULL";
    }

    /**
     * Blocks the calling thread until the trailer's album id task calls back or 30 seconds pass.
     * The list holds qpId then sourceCode on success and stays empty on failure or timeout, so
     * callers test for emptiness before reading both entries.
     */
    private List<String> fetchTrueAlbumId(IVideo video) {
        final List<String> s = new ArrayList<String>();
        ConditionVariable lock = new ConditionVariable();
        FetchAlbumIdTaskForTrailer task = new FetchAlbumIdTaskForTrailer(video);
        task.setCallback(new FetchAlbumIdTaskForTrailer.Callback() {
            @Override
            public void onAlbumIdFetched(String qpId, String sourceCode) {
                s.add(qpId);
                s.add(sourceCode);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "fetchTrueAlbumId: onsuccess" + qpId + ",sourceCode->"
                            + sourceCode);
                }
                lock.open();
            }

            @Override
            public void onException(ApiException e) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "fetchTrueAlbumId: onFailed" + e);
                }
                lock.open();
            }
        });
        task.execute();
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "fetchTrueAlbumId: block" + lock);
        }
        lock.block(timeoutMillis);
        return s;
    }

    /**
     * Synchronized, so overlapping background runs from startLoadNext are serialized. Step one
     * builds a side playlist chosen by the current situation; step two runs only if getNext still
     * finds nothing and builds a recommend playlist from currentRecommend or detailOriAlbum. It
     * blocks on network work and must run off the main thread.
     */
    private synchronized void loadNextPlayList(int switchType) {
        LogUtils.d(logTag, "loadNextPlayList: start");
        Playlist playlist = this.playlistTree.getNormalPlaylist();
        // A tree without a normal playlist counts as source 0, which selects none of the special
        // branches below.
        int playlistsource = -1;
        if (playlist != null) {
            playlistsource = playlist.getSource();
        } else {
            playlistsource = 0;
        }

        IVideo currentVideo = getCurrent();

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "loadNextPlayList: start: ->," + "source=" + playlistsource + "<-"
                    + playlist + ",switchType=" + switchType);
        }
        if (currentVideo != null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "loadNextPlayList: currentVideo=" + currentVideo.toStringBrief()
                        + ",isSourceType()=" + currentVideo.isSourceType() + ",chanelId=" + currentVideo.getChannelId());
            }
        }
        IVideo nextVideo = null;
        // base video for the second step; stays null when the first step needs no follow-up
        IVideo currentRecommend = null;
        Album currentClickedAlbum = null;
        // After a trailer-to-normal switch (type 3) on a source-type video from a source channel,
        // the current video gets a fresh normal playlist and its own loader instead of a further
        // list.
        if (currentVideo != null && currentVideo.isSourceType() && switchType == 3 && DataUtils
                .isSourceChannel(currentVideo.getChannelId())) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "loadNextPlayList isSourceType，startloadTrailer");
            }
            Playlist episodePlaylist = new Playlist(this, currentVideo, 0);
            this.playlistTree.putPlaylist(0, episodePlaylist);
            // Replaces currentLoader and starts it immediately, so the current video is reloaded
            // as a normal item.
            currentLoader = createSourceLoader2(currentVideo);
            currentLoader.setListener(dispatcher);
            currentLoader.load();
        } else {
            // Normal list built from trailers: the episode list of the real album is needed next,
            // taken from slot 4 when it exists.
            if (playlistsource == 4) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "loadNextPlayList source from PLAYLIST_FROM_TRAILER,prepare EpisodeList:"
                            + getCurrent().isEpisodeFilled());
                }
                if (this.playlistTree.getPlaylist(4) != null) {
                    currentRecommend = this.playlistTree.getPlaylist(4).getCurrentVideo();
                } else {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList no episode playlist --> fill");
                    }
                    // Blocks for up to 30 seconds; an empty result ends the method early without
                    // notifying any listener.
                    List<String> ids = fetchTrueAlbumId(getCurrent());

                    if (ListUtils.isEmpty(ids)) {
                        return;
                    }

                    String qpId = ids.get(0);
                    String sourceCode = ids.get(1);

                    // Here the current video's tv id is matched against each episode's tvQid
                    // below.
                    String tvId = getCurrent().getTvId();

                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList Album info is  found "
                                + " albumId->" + qpId
                                + ",sourceCode->" + sourceCode
                                + ",tvId->" + tvId);
                    }

                    EpisodeDataSource sources = new PlayerDataSourceFactory().createDataSource(qpId);
                    // Fetched episodes come first and cached ones follow, e.g. 10 new and 20
                    // cached give 30 entries; when the fetch returns nothing the list stays empty
                    // even if the cache holds episodes.
                    List<EPGData> episodelist = sources.getEpisodes(sourceCode, tvId, getCurrent().isVipAuthorized());
                    List<EPGData> olderEpgs = sources.getCachedEpisodes(getCurrent().isVipAuthorized());
                    int maxOrder = sources.getMaxOrder();

                    List<EPGData> epgs = new ArrayList<EPGData>();
                    if (!ListUtils.isEmpty(episodelist)) {
                        epgs.addAll(episodelist);
                        epgs.addAll(olderEpgs);
                    }

                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList Album info is found list " + CollectionUtils.size(epgs));
                    }

                    List<Album> episodeAlbumList = new ArrayList<Album>();
                    // the last episode matching the current id wins
                    Album targetAlbum = null;
                    for (int i = 0; i < epgs.size(); i++) {
                        Album local = epgs.get(i).toAlbum();
                        // Each episode album is stamped with the real album id, source code and
                        // channel 6 so it resolves as an episode of that album.
                        local.qpId = qpId;
                        local.sourceCode = sourceCode;
                        local.chnId = 6;
                        episodeAlbumList.add(local);
                        // tvId is compared with the episode's tvQid as strings; a null tvId
                        // matches nothing unless the helper treats two nulls as equal.
                        if (StringUtils2.equalsNullSafe(tvId, String.valueOf(epgs.get(i).getTvQid()))) {
                            targetAlbum = local;
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(logTag, "loadNextPlayList Album info is  found -> "
                                        + DataUtils.describeAlbum(local));
                            }
                        }
                    }

                    if (targetAlbum != null) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList final found  ->" + tvId);
                        }
                        // The matching episode becomes the base of step two and the current item
                        // of a new slot-4 playlist holding all episodes.
                        IVideo videoSelected = createVideoFromAlbum(targetAlbum);
                        videoSelected.setEpisodeStatus(true);
                        videoSelected.setEpisodes(epgs, maxOrder);
                        videoSelected.setEpisodeMaxOrder(maxOrder);
                        currentRecommend = videoSelected;
                        Playlist episodePlaylist = new Playlist(this, videoSelected, 4);
                        episodePlaylist.setAlbums(episodeAlbumList, 3);
                        episodePlaylist.setCurrentAlbum(targetAlbum);
                        PlaylistTreeManager.putEpisodeList(this.playlistTree, episodePlaylist);
                    } else {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList error->" + tvId);
                        }
                        currentRecommend = null;
                    }
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList prepare EpisodeList:  end");
                    }
                }
            } else if (this.detailOriAlbum != null && (this.isDetailEpisode || playlistsource == 5)) {
                currentRecommend = getCurrent();
                if (this.detailOriAlbum.isSourceType()) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList mDetailOriAlbum.isSourceType(),prepare TralerList:");
                    }
                    // An existing slot-3 list is kept as is.
                    if (this.playlistTree.getPlaylist(3) != null) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList TRAILER is not empty!");
                        }
                    } else {
                        List<Album> trailers = null;
                        if (!ListUtils.isEmpty(trailers)) {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(logTag, "loadNextPlayList getPlaylist(TRAILER) is not null");
                            }
                            IVideo videoSelected = createVideoFromAlbum(trailers.get(0));
                            videoSelected.copyVideoListFrom(getCurrent());
                            videoSelected.setBodan(null);
                            videoSelected.setPlaylistSource(4);
                            Playlist episodePlaylist = new Playlist(this, videoSelected, 3);
                            episodePlaylist.setAlbums(null, 4);
                            episodePlaylist.onPlaylistReady(null);

                            episodePlaylist.setTrailerTvId(getCurrent().getTvId());
                            PlaylistTreeManager.putTrailerList(this.playlistTree, episodePlaylist);
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(logTag, "loadNextPlayList putTrailerPlaylist:");
                            }
                        } else {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(logTag, "loadNextPlayList trailerlist is none:");
                            }
                        }
                    }
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList prepare TralerList: end");
                    }
                } else if (playlistsource == 5) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList source from PLAYLIST_FROM_RELATED");
                    }
                    LogUtils.d(logTag, "loadNextPlayList prepare SuperList FOR related:");
                    // A super list is built only when slot 1 is empty; getSuperNext blocks on up
                    // to two network waits.
                    if (this.playlistTree.getPlaylist(1) != null) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList SUPER is not empty!");
                        }
                    } else {
                        nextVideo = getSuperNext(this.detailOriAlbum);

                        if (nextVideo != null) {
                            Playlist episodePlaylist = new Playlist(this, nextVideo, 1);
                            this.playlistTree.putPlaylist(1, episodePlaylist);
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(logTag, "loadNextPlayList puSupertPlaylist1:");
                            }
                        }
                    }
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList prepare SuperList FOR related: end");
                    }
                } else if (this.detailOriAlbum.isSeries() && this.detailOriAlbum.chnId == 2) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList prepare RelatedList EPISODE:");
                    }
                    List<Album> relatedList = null;
                    if (this.detailOriAlbum.chnId == 2) {
                        Playlist episodePlaylist = this.playlistTree.getPlaylist(5);
                        if (episodePlaylist != null) {
                            relatedList = episodePlaylist.getAlbums();
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(logTag, "loadNextPlayList RelatedList size:" + ListUtils.size(relatedList));
                            }
                        }
                    }
                    if (ListUtils.isEmpty(relatedList)) {
                        relatedList = getRelatedList(this.detailOriAlbum);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList reget relatedList size:" + ListUtils.size(relatedList));
                        }
                    }

                    // The first related album becomes the next video, carrying the whole related
                    // list as its bodan list, and the playlist goes into the tree through
                    // putRelatedList.
                    if (!ListUtils.isEmpty(relatedList)) {
                        IVideo videoSelected = createVideoFromAlbum(relatedList.get(0));
                        videoSelected.copyVideoListFrom(getCurrent());
                        videoSelected.setBodan(relatedList);
                        videoSelected.setPlaylistSource(5);
                        Playlist episodePlaylist = new Playlist(this, videoSelected, 5);
                        episodePlaylist.setAlbums(relatedList, 5);
                        episodePlaylist.onPlaylistReady(null);
                        PlaylistTreeManager.putRelatedList(this.playlistTree, episodePlaylist);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList RelatedList is ok");
                        }
                    } else {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList RelatedList is none:, prepare super");
                        }
                        // No related albums: fall back to the super list, again only when slot 1
                        // is empty.
                        if (this.playlistTree.getPlaylist(1) != null) {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(logTag, "loadNextPlayList SUPER not empty!");
                            }
                        } else {
                            nextVideo = getSuperNext(this.detailOriAlbum);

                            if (nextVideo != null) {
                                Playlist episodePlaylist = new Playlist(this, nextVideo, 1);
                                this.playlistTree.putPlaylist(1, episodePlaylist);
                                if (LogUtils.mIsDebug) {
                                    LogUtils.d(logTag, "loadNextPlayList puSupertPlaylist2:");
                                }
                            }
                        }
                    }
                } else {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList others super prepare:");
                    }
                    // Any other detail album goes straight to the super list when slot 1 is empty.
                    if (this.playlistTree.getPlaylist(1) != null) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList next SUPER not empty!");
                        }
                    } else {
                        nextVideo = getSuperNext(this.detailOriAlbum);

                        if (nextVideo != null) {
                            Playlist episodePlaylist = new Playlist(this, nextVideo, 1);
                            this.playlistTree.putPlaylist(1, episodePlaylist);
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(logTag, "loadNextPlayList puSupertPlaylist3:");
                            }
                        }
                    }
                }
            } else {
                // Default case: build a recommend list in slot 2 unless one exists already.
                if (this.playlistTree.getPlaylist(2) != null) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList next RECOMMEND not empty!");
                    }
                } else {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList next getRecommendList...");
                    }
                    List<Album> list = this.getRecommendList(getCurrent(), 21);
                    Album recommendAlbumNext = null;
                    // Up to 21 recommendations are fetched and the first becomes next only when
                    // the list has more than one entry; e.g. a 1-item list builds nothing.
                    if (ListUtils.size(list) > 1) {
                        recommendAlbumNext = list.get(0);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList next getRecommendList ok");
                        }
                    }

                    nextVideo = null;
                    if (recommendAlbumNext != null) {
                        nextVideo = createVideoFromAlbum(recommendAlbumNext);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList next getRecommendList ok,createVideo=" + nextVideo.toStringBrief());
                        }
                    }
                    if (nextVideo != null) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList get recommendList");
                        }
                        Playlist episodePlaylist = new Playlist(this, nextVideo, 2);
                        // The whole list is stored with album source 1, and the playlist is marked
                        // ready with its first video.
                        episodePlaylist.setAlbums(list, 1);
                        episodePlaylist.onPlaylistReady(nextVideo);
                        this.playlistTree.putPlaylist(2, episodePlaylist);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList put single-video, recommendList end,recommendList.size=" + list.size());
                        }
                    }
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "loadNextPlayList put single-video, recommendList end>>");
                }

            }
        }

        // hasNext goes through getNext, so in single-video loop mode the current video counts as
        // next and step two is skipped.
        if (hasNext()) {
            nextVideo = getNext();
            // Album-type next videos get full details before playback; fetchVideoInfo blocks for
            // up to 30 seconds.
            if (nextVideo != null && nextVideo.getAlbum().getType() == AlbumType.ALBUM) {
                fetchVideoInfo(nextVideo);
            }
            synchronized (this.listenerLock) {
                if (this.controllerListener != null) {
                    this.controllerListener.onPlaylistReady(getCurrent());
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList prepare playlist step one : onPlaylistReady");
                    }
                } else {
                    if (LogUtils.mIsDebug) {
                        LogUtils.e(logTag, "loadNextPlayList mControllerListener is null??");
                    }
                }
            }

        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "loadNextPlayList prepare step two anti-single-video recommendList:");
            }

            // Step two runs only when slot 2 is still empty.
            if (this.playlistTree.getPlaylist(2) != null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "loadNextPlayList prepare step two anti-single-video recommendList:");
                }
            } else {
                if (this.detailOriAlbum != null) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList step two new logic for recommendList:"
                                + DataUtils.describeAlbum(this.detailOriAlbum));
                    }
                    // A detail album that is not source-type replaces whatever step one chose as
                    // the base; a source-type detail album keeps step one's base.
                    if (this.detailOriAlbum.isSourceType()) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList prepare step two DetailOriAlbum.isSourceType");
                        }
                    } else {
                        currentClickedAlbum = this.detailOriAlbum;
                        currentRecommend = createVideoFromAlbum(currentClickedAlbum);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList prepare step two not isSourceType,createVideo=" + currentRecommend.toStringBrief());
                        }
                    }
                }
                IVideo nextRecommend = null;
                if (currentRecommend != null) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList prepare step two getRecommendNext" + currentRecommend.toStringBrief());
                    }
                    // getRecommendNext fetches up to 60 recommendations and returns the first one
                    // that differs from the base and opens a details page.
                    nextRecommend = getRecommendNext(currentRecommend);
                    if (nextRecommend != null) {
                        // VIP albums get their details fetched before being queued, blocking for
                        // up to 30 seconds.
                        if (nextRecommend.getAlbum().getType() == AlbumType.ALBUM && nextRecommend.isVip()) {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(logTag, "loadNextPlayList prepare step two nextRecommend VIP ALBUM: should reCompelete VIP");
                            }
                            fetchVideoInfo(nextRecommend);
                        }
                        // Only the single next video is stored in slot 2, with no album list
                        // attached.
                        Playlist episodePlaylist = new Playlist(this, nextRecommend, 2);
                        this.playlistTree.putPlaylist(2, episodePlaylist);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList step two puRecommendPlaylist:nextRecommend" + nextRecommend.toStringBrief());
                        }
                        synchronized (this.listenerLock) {
                            if (this.controllerListener != null) {
                                if (LogUtils.mIsDebug) {
                                    LogUtils.d(logTag, "loadNextPlayList prepare playlist step two : onPlaylistReady");
                                }
                                this.controllerListener.onPlaylistReady(getCurrent());
                            } else {
                                if (LogUtils.mIsDebug) {
                                    LogUtils.e(logTag, "loadNextPlayList step two :mControllerListener is null??");
                                }
                            }
                        }
                    } else {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "loadNextPlayList step two :no next playlist recommend ");
                        }
                    }
                } else {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "loadNextPlayList step two :no need step two:");
                    }
                }
            }

            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "loadNextPlayList step two :prepare recommendList: end");
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "loadNextPlayList step two :done");
        }
    }

    /**
     * Asks the per-tv-id recommend provider for the list and caps it, e.g. 75 results with size 60
     * keep the first 60. The capped result also replaces recommendCache, so the cache reflects the
     * last call, whichever caller made it.
     */
    private List<Album> getRecommendList(IVideo video, int size) {
        List<Album> result = new ArrayList<Album>();
        String tvQid = video.getTvId();
        int devOrFeatureId = video.getChannelId();
        List<Album> cache = RecommendListProvider.getInstance(tvQid).
                getRecommendList(tvQid, devOrFeatureId, this.playerConfig, size);
        if (ListUtils.size(cache) > size) {
            result.addAll(cache.subList(0, size));
        } else {
            result.addAll(cache);
        }
        recommendCache.clear();
        recommendCache.addAll(result);
        return result;
    }

    /**
     * Copy-on-write, so readers of getCacheRecommendList can iterate while a background run clears
     * and refills it.
     */
    private CopyOnWriteArrayList<Album> recommendCache = new CopyOnWriteArrayList<Album>();

    @Override
    public List<Album> getCacheRecommendList() {
        LogUtils.d(logTag, "getCacheRecommendList" + ListUtils.size(recommendCache));
        // Returns the live cache itself, so callers see later refills.
        return recommendCache;
    }

    /**
     * Runs on a pool thread because loadNextPlayList blocks on network waits. With a next item in
     * the normal playlist, push, live and bodan sources preload that item's details while COMMON
     * still builds further playlists; without one, only COMMON, OUTSIDE and detail sources build a
     * new playlist, and not for home ads. Nothing happens when there is no normal playlist.
     */
    private void startLoadNext(final int switchType) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "startLoadNext mSourceType(" + String.valueOf(sourceType));
                }
                Playlist playlist = playlistTree.getNormalPlaylist();
                if (playlist != null) {
                    if (playlist.hasNext()) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "startLoadNext just load video info");
                        }
                        if (sourceType == SourceType.PUSH_VOD) {
                            startLoadPushNextVideoInfo();
                        } else if (sourceType == SourceType.LIVE) {
                            startLoadLiveNextVideoInfo();
                        } else if (sourceType == SourceType.BO_DAN) {
                            startLoadBodanNextVideoInfo();
                        } else if (sourceType == SourceType.DETAIL_TRAILERS
                                || sourceType == SourceType.DETAIL_RELATED) {
                            // nothing to preload for detail playlists
                        } else if (sourceType == SourceType.COMMON) {
                            loadNextPlayList(switchType);
                        } else if (sourceType == SourceType.OUTSIDE) {
                            // nothing to preload for outside playback
                        } else {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(logTag, "noLoadNext" + String.valueOf(sourceType));
                            }
                        }
                    } else {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "startLoadNext normal no next, prepare next Playlist" + isHomeAd);
                        }
                        if ((sourceType == SourceType.COMMON || sourceType == SourceType.OUTSIDE || sourceType == SourceType.DETAIL_TRAILERS || sourceType == SourceType.DETAIL_RELATED) && !isHomeAd) {
                            loadNextPlayList(switchType);
                        }
                    }
                }
            }
        });
    }

    @Override
    public IVideo getVideo() {
        // The video chosen at loader creation, which can differ from getCurrent after playlist
        // moves.
        return this.currentVideo;
    }

    @Override
    public void setAuthOnly(boolean isAuthOnly) {
    }

    @Override
    public boolean addListener(VideoLoadListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "addListener(" + listener + ")");
        }
        synchronized (this.listenerLock) {
            // Only the latest listener is kept here; the dispatcher below keeps all of them.
            this.controllerListener = listener;
        }
        return this.dispatcher.addListener(listener);
    }

    @Override
    public boolean removeListener(VideoLoadListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "removeListener(" + listener + ")");
        }
        synchronized (this.listenerLock) {
            // Cleared whichever listener is removed; the dispatcher removes only the given one.
            this.controllerListener = null;
        }
        return this.dispatcher.removeListener(listener);
    }

    @Override
    public boolean isPlaylistReady() {
        boolean ready = false;
        Playlist playlist = this.playlistTree.getNormalPlaylist();
        if (playlist != null) {
            // False when there is no normal playlist.
            ready = playlist.isListReady();
        }
        return ready;
    }

    @Override
    public SourceType getSourceType() {
        return this.sourceType;
    }

    @Override
    public String getPlaylistId() {
        return this.playListId;
    }

    @Override
    public String getPlaylistName() {
        return this.playListName;
    }

    @Override
    public IVideo getLiveVideo() {
        return this.liveVideo;
    }

    /**
     * Rebuilds the tree around the live video alone, then recreates and starts its loader, which
     * reruns the live timing decision against server time; needs liveVideo, which only the LIVE
     * path sets.
     */
    @Override
    public void switchToLive() {
        List<Album> albums = new ArrayList<Album>();
        albums.add(this.liveVideo.getAlbum());
        Playlist playlist = new Playlist(this, this.liveVideo, 0);
        playlist.setAlbums(albums, 2);
        this.playlistTree = new PlaylistTree(playlist);
        releaseCurrentLoader();
        this.sourceType = SourceType.LIVE;
        this.currentLoader = createSourceLoader2(this.liveVideo);
        startLoad();
    }

    @Override
    public IVideo createVideoFromAlbum(Album album) {
        // Each call wraps the album in a new VideoItem bound to this provider and its player
        // config.
        return new VideoItem(this, album, this.playerConfig);
    }

    @Override
    public void startLoadPlaylist() {
        // Runs only while a current loader exists; the playlist loader itself is a separate object
        // that is not kept in currentLoader, so stopLoad does not reach it.
        if (currentLoader != null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "startLoadPlaylist() mCurrentLoader=" + currentLoader + getCurrent());
            }
            VideoLoader loader = new PlaylistLoader(this.sourceProvider, getCurrent(),
                    this.playerConfig, this.playParams);
            loader.setListener(dispatcher);
            loader.load();
        }
    }

    @Override
    public void startLoadCarouseProgramList(ProgramListListener listener, TVChannelCarousel channel) {
        // Carousel loaders report to the caller's listener, not the dispatcher, so their results
        // skip onPlaylistReady and the preload it triggers.
        CarouselProgramListLoader loader = new CarouselProgramListLoader(this.sourceProvider, getCurrent(),
                channel, this.playerConfig);
        loader.setListener(listener);
        loader.startLoad();
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "startLoadCarouseProgramList(): channel=" + channel);
        }
    }

    @Override
    public void startLoadAllChannelDetail(TVChannelCarouselTag channelTagInfo, AllChannelDetailListener listener) {
        AllCarouselChannelDetailLoader loader = new AllCarouselChannelDetailLoader(channelTagInfo,
                this.sourceProvider, getCurrent());
        loader.setListener(listener);
        loader.startLoad();
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "startLoadAllChannelDetail()");
        }
    }

    @Override
    public void startLoadCurrentChannelDetail(TVChannelCarousel channel, CurrentChannelDetailListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "startLoadCurrentChannelDetail() channel=" + channel);
        }
        LogRecord.d(logTag, "startLoadCurrentChannelDetail() channel=" + channel);

        // The channel is stored on the current video before the loader is built, since the loader
        // works from that video; nothing loads when either is null.
        if (channel != null && getCurrent() != null) {
            getCurrent().setCarouselChannel(channel);
            CarouselCurrentAndNextLoader loader = new CarouselCurrentAndNextLoader(
                    this.sourceProvider, getCurrent());
            loader.setListener(listener);
            loader.startLoad();
        }
    }

    @Override
    public synchronized void setChannelDetail(ChannelDetail dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public synchronized ChannelDetail getChannelDetail() {
        return dataListener;
    }

    /**
     * Applies the VIP check result: a trailer built from liveAlbum when the trailer is to be shown
     * or the live has not started, otherwise the live video. A trailer replaces the current item
     * of the normal playlist. The loader started here is not kept in currentLoader, and the next
     * live item's details are preloaded right after.
     */
    private void startLoadVipLiveForTrailerLoader(IVideo video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">> startLoadVipLiveForTrailerLoader: video=" + video
                    + "mLiveAlbum" + this.liveAlbum);
        }
        VideoLoader loader = null;
        if (video.isLiveVipShowTrailer()) {
            if (this.liveAlbum != null) {
                video = new VideoItem(this, this.liveAlbum, this.playerConfig);
                video.setIsTrailer(true);
                this.playlistTree.getNormalPlaylist().switchVideo(video);
            }
            loader = new LiveLoader(sourceProvider, video, this.playerConfig);
        } else {
            // Same start-time rule as createSourceLoader2, read again because time has passed
            // while the job ran.
            if (this.liveStartTime <= SysUtils.getServerTimeMillis()) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "live is on" + liveVideo);
                }
                loader = new LiveLoader(sourceProvider, this.liveVideo, this.playerConfig);
            } else {
                if (this.liveAlbum != null) {
                    video = new VideoItem(this, this.liveAlbum, this.playerConfig);
                    video.setIsTrailer(true);
                    this.playlistTree.getNormalPlaylist().switchVideo(video);
                }
                loader = new LiveLoader(sourceProvider, video, this.playerConfig);
            }
        }
        loader.setListener(dispatcher);
        loader.load();
        startLoadLiveNextVideoInfo();

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "<< startLoadVipLiveForTrailerLoader: video=" + video);
        }
    }

    @Override
    public void startLoadPushPlaylist(List<Album> ptabinfos) {
        // The list must not be null, since its size is logged before use.
        LogUtils.d(logTag, "startLoadPushPlaylist:" + ptabinfos.size());
        // The push list becomes the normal playlist with source code 2 before the loader starts,
        // so the loader sees it through getCurrent.
        addToPlaylist(ptabinfos, 2);
        PushPlaylistLoader pushListLoader = new PushPlaylistLoader(this.sourceProvider, getCurrent());
        pushListLoader.setListener(dispatcher);
        pushListLoader.load();
    }

    @Override
    public void addToPlaylist(List<Album> albums, int source) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "addToPlaylist " + ListUtils.size(albums) + "source(" + source + ")");
        }
        Playlist list = this.playlistTree.getNormalPlaylist();
        if (list != null) {
            list.setAlbums(albums, source);
        } else {
            Playlist episodePlaylist = new Playlist(this, getCurrent(), 0);
            this.playlistTree.putPlaylist(0, episodePlaylist);
            episodePlaylist.setAlbums(albums, source);
        }
        synchronized (this.listLock) {
            this.videoListCache.clear();
        }
    }


    /**
     * The normal playlist a loader found (source: 1 recommend, 3 episodes, 4 trailers, 5 related);
     * null starts it over, so the loaders fetch it again.
     */
    @Override
    public void setPlaylist(List<Album> albums, int source) {
        if (albums != null) {
            addToPlaylist(albums, source);
            return;
        }
        Playlist list = this.playlistTree.getNormalPlaylist();
        if (list != null) {
            // Clears the normal playlist in place rather than removing it, so the tree keeps its
            // slot and only the albums go.
            list.clear();
        }
        synchronized (this.listLock) {
            this.videoListCache.clear();
        }
    }

    /**
     * A list a loader found beside the normal playlist: the episodes (4) or the related videos
     * (5) of the current video.
     */
    @Override
    public void addPlaylist(int source, List<Album> albums) {
        setVideoList(source, albums);
    }

    /**
     * Blocks the calling thread until the detail task calls back or 30 seconds pass. On success
     * the fetched fields are copied into the given video; on failure or timeout the video stays
     * unchanged. An album-less video throws IllegalArgumentException before any request.
     */
    private void fetchVideoInfo(final IVideo video) {
        Album album = video.getAlbum();
        if (album == null) {
            throw new IllegalArgumentException("Incoming Album is null!!");
        }
        LogUtils.d(logTag, ">> fetchVideoInfo");
        ConditionVariable lock = new ConditionVariable();
        FetchVideoInfoTask task = new FetchVideoInfoTask(album);
        task.setCallback(new FetchVideoInfoTask.Callback() {
            @Override
            public void onAlbumInfo(Album album) {
                // keep the local picture
                album.tvPic = null;
                video.copyFrom(album);

                lock.open();
                LogUtils.d(logTag, "fetchVideoInfo open" + String.valueOf(lock));
            }

            @Override
            public void onException(ApiException e) {
                lock.open();
                LogUtils.d(logTag, "fetchVideoInfo onFailed open " + String.valueOf(lock));
            }

            @Override
            public void onError(String message) {
                lock.open();
                LogUtils.d(logTag, "fetchVideoInfo onFailed open " + String.valueOf(lock));
            }
        });
        task.fetchVideoInfo();
        LogUtils.d(logTag, ">> fetchVideoInfo block" + lock);
        lock.block(timeoutMillis);
    }

    /**
     * Blocks for up to 30 seconds; returns the related albums on success and an empty list for a
     * null album, a failure or a timeout.
     */
    private List<Album> getRelatedList(Album album) {
        LogUtils.d(logTag, "getRelatedList");
        final List<Album> relatedList = new ArrayList<Album>();
        if (album != null) {
            LogUtils.d(logTag, ">> getRelatedList");
            ConditionVariable lock = new ConditionVariable();
            RelatedListTask getRelatedList = new RelatedListTask(album, this.playerConfig);
            getRelatedList.setCallback(new RelatedListTask.Callback() {
                @Override
                public void onSuccess(List<Album> data) {
                    relatedList.addAll(data);
                    lock.open();
                }

                @Override
                public void onFailure(ApiException e) {
                    lock.open();
                }
            });
            getRelatedList.execute();
            LogUtils.d(logTag, ">> getRelatedList block" + lock);
            lock.block(timeoutMillis);
        } else {
            LogUtils.e(logTag, "Incoming Album is null!!");
        }
        return relatedList;
    }

    private IVideo getRecommendNext(IVideo source) {
        LogUtils.d(logTag, "func:getRecommendNext in:" + source);
        IVideo nextRecommend = null;
        List<Album> list = this.getRecommendList(source, 60);
        // Stops at the first album that is not the source album itself and opens a details page;
        // returns null when none qualifies.
        for (Album album : list) {
            boolean isEqual = source.equalAlbum(album);
            DataUtils.JumpKind kind = DataUtils.getJumpKind(album);
            LogUtils.d(logTag, "func:getRecommendNext, isEqual=" + isEqual + ",kind="
                    + kind + ",album=" + album.toString());
            if (!isEqual && kind == DataUtils.JumpKind.DETAILS) {
                nextRecommend = createVideoFromAlbum(album);
                LogUtils.d(logTag, "func:getRecommendNext,create nextRecommendVideo="
                        + nextRecommend.toStringBrief());
                break;
            }
        }
        LogUtils.d(logTag, "func:getRecommendNext return " + nextRecommend);
        return nextRecommend;
    }

    /**
     * Fills the current video's super list first when it is not filled, then returns the entry
     * after the album's match, e.g. list [A, B, C] with album B gives C and album C gives null.
     * The loop does not stop on a match, so the last match with a follower wins.
     */
    private IVideo getSuperNext(Album album) {
        LogUtils.d(logTag, "getSuperNext" + album);
        IVideo next = null;
        if (getCurrent().isSuperFilled()) {
            LogUtils.d(logTag, "current is filled super");
        } else {
            LogUtils.d(logTag, "not filled completeSuper");
            fetchSuperId(album);
            // The album fetch runs only when the album's superId is positive after the id fetch.
            if (album.superId > 0L) {
                fetchSuperAlbum(album);
            }
        }
        List<IVideo> superList = getCurrent().getSuperList();
        int count = ListUtils.size(superList);
        LogUtils.d(logTag, "superCount" + count);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (superList.get(i).equalAlbum(album) && i + 1 < count) {
                    next = superList.get(i + 1);
                    LogUtils.d(logTag, "find is" + next);
                    // A series reached through the super list starts from its first episode.
                    if (next.isTvSeries()) {
                        next.setPlayOrder(1);
                        LogUtils.d(logTag, "compete order 1");
                    }
                }
            }
        } else {
            LogUtils.d(logTag, "getSuperNext return count < 0 ");
        }
        LogUtils.d(logTag, "getSuperNext return " + next);
        return next;
    }

    /**
     * Runs the task and then waits up to 30 seconds; ConditionVariable stays open once opened, so
     * a task that calls back before block is reached does not hang.
     */
    private void fetchSuperId(Album album) {
        if (album == null) {
            throw new IllegalArgumentException("Incoming Album is null!!");
        }
        LogUtils.d(logTag, ">> fetchSuperId" + album);
        ConditionVariable lock = new ConditionVariable();
        SuperIdFetchTask task = new SuperIdFetchTask(album);
        task.setCallback(new SuperIdFetchTask.SuperIdCallback() {
            @Override
            public void onSuccess() {
                lock.open();
                LogUtils.d(logTag, "fetchSuperId open" + String.valueOf(lock));
            }

            @Override
            public void onFailure(ApiException e) {
                LogUtils.d(logTag, ">> fetchSuperId TaskListener onFailed, e=" + e);
                lock.open();
            }
        });
        task.run();
        LogUtils.d(logTag, ">> fetchSuperId block" + lock);
        lock.block(timeoutMillis);
    }

    /**
     * Same wait pattern as fetchSuperId, with a task built from the same album.
     */
    private void fetchSuperAlbum(Album album) {
        if (album == null) {
            throw new IllegalArgumentException("Incoming Album is null!!");
        }
        LogUtils.d(logTag, ">> fetchSuperAlbum" + album);
        ConditionVariable lock = new ConditionVariable();
        SuperIdFetchTask task = new SuperIdFetchTask(album);
        task.setCallback(new SuperIdFetchTask.SuperIdCallback() {
            @Override
            public void onSuccess() {
                lock.open();
                LogUtils.d(logTag, "fetchSuperAlbum open" + String.valueOf(lock));
            }

            @Override
            public void onFailure(ApiException e) {
                LogUtils.d(logTag, ">> fetchSuperAlbum TaskListener onFailed, e=" + e);
                lock.open();
            }
        });
        task.run();
        LogUtils.d(logTag, ">> fetchSuperAlbum block" + lock);
        lock.block(timeoutMillis);
    }

    /**
     * Preloads the next item's details with a bodan two-phase loader; results reach listeners
     * through the dispatcher.
     */
    private void startLoadBodanNextVideoInfo() {
        if (hasNext()) {
            LogUtils.d(logTag, "startLoadBodanNextVideoInfo:");
            VideoLoader loader = new BodanTwoPhaseLoader(this.sourceProvider, getNext(),
                    this.playParams);
            loader.setListener(dispatcher);
            loader.load();
        } else {
            LogUtils.d(logTag, "startLoadBodanNextVideoInfo nonext");
        }
    }

    /**
     * Preloads the next live item's details; does nothing when getNext finds no next item.
     */
    private void startLoadLiveNextVideoInfo() {
        if (hasNext()) {
            LogUtils.d(logTag, "startLoadLiveNextVideoInfo:");
            VideoLoader loader = new LiveTwoPhaseLoader(this.sourceProvider, getNext());
            loader.setListener(dispatcher);
            loader.load();
        } else {
            LogUtils.d(logTag, "startLoadLiveNextVideoInfo nonext");
        }
    }

    /**
     * Preloads the next push item's details; the loader is not kept, so stopLoad cannot cancel it.
     */
    private void startLoadPushNextVideoInfo() {
        if (hasNext()) {
            LogUtils.d(logTag, "startLoadPushNextVideoInfo:");
            VideoLoader loader = new PushTwoPhaseLoader(this.sourceProvider, getNext());
            loader.setListener(dispatcher);
            loader.load();
        } else {
            LogUtils.d(logTag, "startLoadPushNextVideoInfo nonext");
        }
    }

    /**
     * Advances the tree through PlaylistTreeManager and reacts to its result code by changing
     * sourceType, clearing the cached video list and starting the matching load. The code is
     * returned unchanged, so callers see the same value.
     */
    @Override
    public int moveToNext() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "moveToNext start()");
        }
        int ret = PlaylistTreeManager.moveToNext(this.playlistTree, this.detailOriAlbum);

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "moveToNext()" + ret);
        }

        switch (ret) {
        case 0:
            // 0 stays in the same list, so only the next item is preloaded.
            startLoadNext(ret);
            break;
        case 5:
        case 11:
        case 12:
            // These codes become COMMON and then share the handling of 1, 6 and 7, which make the
            // current album the new detail album and load a fresh playlist for it.
            sourceType = SourceType.COMMON;
            // falls through
        case 1:
        case 6:
        case 7:
            synchronized (this.listLock) {
                this.videoListCache.clear();
            }
            this.detailOriAlbum = getCurrent().getAlbum();
            startLoadPlaylist();
            break;
        case 2:
            // 2 moves into trailers; the cached list is cleared because the normal playlist now
            // differs.
            this.sourceType = SourceType.DETAIL_TRAILERS;
            synchronized (this.listLock) {
                this.videoListCache.clear();
            }
            startLoadNext(ret);
            break;
        case 3:
            // 3 is remembered in switchType so getCurrent can fall back to the episode slot.
            this.switchType = ret;
            this.sourceType = SourceType.COMMON;
            synchronized (this.listLock) {
                this.videoListCache.clear();
            }
            startLoadNext(ret);
            break;
        case 4:
            // 4 switches to COMMON but keeps the cached video list.
            this.sourceType = SourceType.COMMON;
            startLoadNext(ret);
            break;
        case 8:
            // 8 only drops the cached list; no load is started.
            synchronized (this.listLock) {
                this.videoListCache.clear();
            }
            break;
        case 9:
            // 9 and 10 both enter related playback; only 9 clears the cached list.
            this.sourceType = SourceType.DETAIL_RELATED;
            synchronized (this.listLock) {
                this.videoListCache.clear();
            }
            startLoadNext(ret);
            break;
        case 10:
            this.sourceType = SourceType.DETAIL_RELATED;
            startLoadNext(ret);
            break;
        case 13:
            this.sourceType = SourceType.COMMON;
            synchronized (this.listLock) {
                this.videoListCache.clear();
            }
            startLoadNext(ret);
            break;
        default:
            break;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "moveToNext() return " + ret);
        }
        return ret;
    }

    @Override
    public IVideo getNext() {
        IVideo result = null;
        // Single-video loop returns the current video itself with start position -1 and the loop
        // flag set, so a hasNext call also changes the current video's flags.
        if (PlaylistSettings.getInstance().isUseSingleMovieLoop()) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "getNext isUseSingleMovieLoop");
            }
            result = getCurrent();
            if (result != null) {
                result.setFromSingleVideoLoop(true);
                result.setStartPosition(-1);
            }
        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "getNext not useSingleMovieLoop");
            }
            // Otherwise the tree manager decides, using detailOriAlbum, and the result is marked
            // as not coming from the loop.
            result = com.norlelor.video.player.lib.data.provider.PlaylistTreeManager.getNext(this.playlistTree, this.detailOriAlbum);
            if (result != null) {
                result.setFromSingleVideoLoop(false);
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getNext() return " + result);
        }
        return result;

    }

    @Override
    public boolean hasNext() {
        // Computed through getNext, including its side effects on the returned video.
        boolean has = getNext() != null;
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "hasNext() return " + has);
        }
        return has;
    }

    @Override
    public IVideo getPrevious() {
        return null;
    }

    @Override
    public int moveToPrevious() {
        return 0;
    }

    @Override
    public IVideo getCurrent() {
        IVideo result = null;
        // The current item is stamped with this tree's hash so a later provider can find the tree
        // in the registry after release.
        if (this.playlistTree.getNormalPlaylist() != null) {
            result = this.playlistTree.getNormalPlaylist().getCurrentVideo();
            result.setPlaylistTreeHashCode(this.playlistTree.hashCode());
        } else {
            // After a trailer-to-normal switch there may be no normal playlist; the episode
            // playlist in slot 4 then supplies the current video, otherwise the result is null.
            if (this.switchType == 3) {
                Playlist playlist = this.playlistTree.getPlaylist(4);
                return playlist.getCurrentVideo();
            }
        }
        return result;
    }

    private final Object listLock = new Object();
    /**
     * Guarded by listLock; emptied by every change to the normal playlist and rebuilt lazily by
     * getVideoList.
     */
    private List<IVideo> videoListCache = new ArrayList<IVideo>();

    @Override
    public List<IVideo> getVideoList() {
        synchronized (this.listLock) {
            // Built only when empty and the playlist has albums; each album is wrapped anew and
            // tagged with the normal playlist's source code.
            if (this.videoListCache.isEmpty() && !isPlaylistEmpty()) {
                List<Album> list = getPlaylist();
                List<IVideo> tempList = new ArrayList<IVideo>();
                for (Album album : list) {
                    IVideo video = new VideoItem(this, album, playerConfig);
                    video.setPlaylistSource(playlistTree.getNormalPlaylist().getSource());
                    tempList.add(video);
                }
                this.videoListCache.addAll(tempList);
            }
        }
        // Returns the cache list itself, not a copy, and outside the lock.
        return this.videoListCache;
    }

    @Override
    public int getPlaylistSource() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getPlaylistSource,mPlaylistTree.getNormalPlaylist():" + this.playlistTree.getNormalPlaylist());
        }

        // 0 when there is no normal playlist.
        return this.playlistTree.getNormalPlaylist() != null ? this.playlistTree.getNormalPlaylist().getSource() : 0;
    }

    @Deprecated
    @Override
    public boolean isPlaylistEmpty() {
        // True when there is no normal playlist.
        return this.playlistTree.getNormalPlaylist() != null ? this.playlistTree.getNormalPlaylist().isAlbumListEmpty() : true;
    }

    @Deprecated
    @Override
    public int getPlaylistSize() {
        // -1 when there is no normal playlist, so callers can tell that case from an empty list,
        // which gives 0 if getAlbumCount counts the albums held.
        return this.playlistTree.getNormalPlaylist() != null ? this.playlistTree.getNormalPlaylist().getAlbumCount() : -1;
    }

    @Override
    public List<Album> getPlaylist() {
        // A new empty list when there is no normal playlist, never null.
        return this.playlistTree.getNormalPlaylist() != null ? this.playlistTree.getNormalPlaylist().getAlbums() : new ArrayList<Album>();
    }

    // leaves single-video loop mode once another video is current
    private void updateSingleVideoLoop(final IVideo video) {
        if (video != null) {
            // Compared against the stored loop tv id, which must not be null for equals to be
            // called on it.
            if (!PlaylistSettings.getInstance().getSingleLoopTvId().equals(video.getTvId())) {
                PlaylistSettings.getInstance().setUseSingleMovieLoop(false);
                video.setFromSingleVideoLoop(false);
            }
        }
    }

    @Override
    public void clearCache() {
        LogUtils.d(logTag, "clearCache");
        if (this.playlistTree.getNormalPlaylist() != null) {
            this.playlistTree.getNormalPlaylist().clear();
        }
        PlaylistTreeRegistry.clear();
        PlaylistTreeManager.clearNormalCache();
    }

    @Override
    public void setVideoList(int source, List<Album> list) {
        LogUtils.d(logTag, "setVideoList:" + source);
        switch (source) {
        case 4:
            if (this.playlistTree != null && !ListUtils.isEmpty(list) && getCurrent() != null) {
                Playlist playlist = new Playlist(this, getCurrent(), 4);
                playlist.setAlbums(list, 3);
                this.playlistTree.putPlaylist(source, playlist);
            }
            break;
        case 5:
            if (this.playlistTree != null && !ListUtils.isEmpty(list) && getCurrent() != null) {
                Playlist playlist = new Playlist(this, getCurrent(), 5);
                playlist.setAlbums(list, 5);
                this.playlistTree.putPlaylist(source, playlist);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void startLoadInteractiveMarketing() {
        IVideo video = getCurrent();
        // The loader works on a copy of the current video, so its changes do not touch the
        // playlist item.
        IVideo tempVideo = new VideoItem(this, video, this.playerConfig);
        InteractiveMarketingLoader loader = new InteractiveMarketingLoader(this.sourceProvider, tempVideo, this.playerConfig);
        loader.setListener(dispatcher);
        loader.load();
    }

    @Override
    public void setExtraParams(ExtraParams params) {
    }

    /**
     * Points the current loader at the playlist's current item before loading, so a switch or move
     * is picked up. The dispatcher is attached again because stopLoad detaches it. Nothing happens
     * after releaseCurrentLoader until a new loader is created.
     */
    @Override
    public void startLoad() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "startLoad() mCurrentLoader=" + currentLoader + getCurrent());
        }
        if (currentLoader != null) {
            if (getCurrent() != null) {
                currentLoader.setVideo(getCurrent());
                updateSingleVideoLoop(getCurrent());
            } else {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "startLoad() why current null?");
                }
            }
            currentLoader.setListener(dispatcher);
            currentLoader.load();
        }
    }

    @Override
    public void stopLoad() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "stopLoad()");
        }
        if (this.currentLoader != null) {
            // The listener is cleared before cancelling, so nothing the loader reports afterwards
            // reaches the dispatcher; the loader is kept, so startLoad can restart it.
            currentLoader.setListener(null);
            this.currentLoader.cancelLoad();
        }
    }

    /**
     * If the VIP status changed since the last snapshot, all cached playlists are dropped because
     * their contents depend on it; otherwise a ready tree is registered under its hash for the
     * next provider. Polling, the loader and all listeners are then detached.
     */
    @Override
    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "release()" + this.playlistTree);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "release vip="
                    + playerConfig.isVip(appContext) + ", series=" + currentVideo.isTvSeries()
                    + ", sLastStaus=" + lastStatus + ", mVideo" + this.currentVideo);
        }
        if (playerConfig != null && playerConfig.isVip(appContext) != lastStatus) {
            currentVideo.setEpisodeStatus(true);
            clearCache();
        } else if (this.playlistTree.getNormalPlaylist() != null && this.playlistTree.getNormalPlaylist().isListReady()) {
            // Called for its side effect of stamping the tree hash on the current video before the
            // tree is registered under that hash.
            getCurrent();
            PlaylistTreeRegistry.register(this.playlistTree.hashCode(), this.playlistTree);
        }
        // Snapshot taken again for the next comparison, by this or a later provider.
        lastStatus = playerConfig.isVip(appContext);
        if (sourceType == SourceType.CAROUSEL) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "PollingManager end = ");
            }
            CarouselChannelDetailPollingManager.getInstance().stopPolling();
        }
        releaseCurrentLoader();

        dispatcher.clear();
        synchronized (this.listenerLock) {
            this.controllerListener = null;
        }
    }

    /**
     * Forwards each loader event to every registered listener. onPlaylistReady also marks the
     * matching playlist ready and schedules the next background preload before returning.
     */
    private class DataLoadDispatcher extends ListenerList<VideoLoadListener> implements
            VideoLoadListener {

        @Override
        public void onBasicInfoReady(IVideo video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("DataLoadDispatcher", "onBasicInfoReady("
                        + describeVideo(video) + ") listeners size="
                        + mListeners.size());
            }
            for (VideoLoadListener listener : mListeners) {
                listener.onBasicInfoReady(video);
            }
        }

        @Override
        public void onHistoryReady(IVideo video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("DataLoadDispatcher", "onHistoryReady("
                        + describeVideo(video) + ") listeners size="
                        + mListeners.size() + ",Normal list:"
                        + playlistTree.getNormalPlaylist());
            }
            for (VideoLoadListener listener : mListeners) {
                listener.onHistoryReady(video);
            }
        }

        @Override
        public void onEpisodeReady(IVideo video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("DataLoadDispatcher", "onEpisodeReady("
                        + describeVideo(video) + ") listeners size="
                        + mListeners.size()
                        + ",episodeReady:" + playlistTree.getPlaylist(4));
            }
            for (VideoLoadListener listener : mListeners) {
                listener.onEpisodeReady(video);
            }
        }

        @Override
        public void onFullEpisodeReady(IVideo video) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("DataLoadDispatcher", "onFullEpisodeReady("
                        + describeVideo(video) + ") listeners size="
                        + mListeners.size()
                        + ",fullEpisodeReady:" + playlistTree.getPlaylist(4));
            }
            for (VideoLoadListener listener : mListeners) {
                listener.onFullEpisodeReady(video);
            }
        }

        @Override
        public void onPlaylistReady(IVideo video) {
            Playlist normalPlaylist = playlistTree.getNormalPlaylist();
            if (LogUtils.mIsDebug) {
                LogUtils.d("DataLoadDispatcher", "onPlaylistReady: video=" + describeVideo(video)
                        + ", listeners size=" + mListeners.size()
                        + ", sourceType=" + String.valueOf(sourceType)
                        + ", playlist=" + normalPlaylist);
            }
            // A source-type video not found in the normal list belongs to the episode list in slot
            // 4, which is then marked ready instead; push VOD always uses the normal list.
            if (sourceType != SourceType.PUSH_VOD && video.isSourceType() && normalPlaylist != null) {
                if (!normalPlaylist.findVideo(video)) {
                    normalPlaylist = playlistTree
                            .getPlaylist(4);
                }
            }
            if (normalPlaylist != null) {
                normalPlaylist.onPlaylistReady(video);
            }
            // Listeners are told after the playlist is marked ready, so they see it as ready.
            for (VideoLoadListener listener : mListeners) {
                listener.onPlaylistReady(video);
            }
            // -1 is passed as the switch type, so the trailer-to-normal branch of
            // loadNextPlayList, which needs 3, is not taken from here.
            startLoadNext(-1);
            if (LogUtils.mIsDebug) {
                LogUtils.d("DataLoadDispatcher", "copyAlbum! start" + String.valueOf(sourceType));
            }
            // For COMMON, fields of the first playlist album with the same tv are copied into the
            // reported video before the final check.
            if (sourceType == SourceType.COMMON) {
                List<Album> lists = getPlaylist();
                Iterator<Album> it = lists.iterator();
                Album album = null;
                while (it.hasNext()) {
                    album = it.next();
                    if (video.equalVrsTv(album)) {
                        video.copyFrom(album);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d("DataLoadDispatcher", "copyAlbum! end(" + describeVideo(video));
                        }
                        break;
                    }
                }
                DataUtils.checkVideo(video);
            }
        }

        @Override
        public void onException(int type, IVideo video, SdkException e) {
            for (VideoLoadListener listener : mListeners) {
                listener.onException(type, video, e);
            }
        }

        @Override
        public void onStateChanged(int state, IVideo video) {
            for (VideoLoadListener listener2 : mListeners) {
                listener2.onStateChanged(state, video);
            }
        }
    }

    private void releaseCurrentLoader() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "releaseCurrentLoader() mCurrentLoader=" + currentLoader);
        }
        // Detached before cancelling, then dropped, so startLoad does nothing until a new loader
        // is created.
        if (currentLoader != null) {
            currentLoader.setListener((VideoLoadListener) null);
            currentLoader.cancelLoad();
            currentLoader = null;
        }
    }

    /**
     * Rebuilds the loader and a fresh tree around the given video without starting the load; the
     * sourceType argument is not read, the field is used instead.
     */
    @Deprecated
    public void switchSource(IVideo video, SourceType sourceType) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "switchSource(" + video + ", " + sourceType
                    + ") mSourceType=" + this.sourceType);
        }
        LogRecord.d(logTag, "switchSource(" + video + ", " + sourceType
                + ") mSourceType=" + this.sourceType);
        releaseCurrentLoader();
        video.setProvider(this);
        this.currentLoader = createSourceLoader2(video);
        this.currentLoader.setListener(dispatcher);
        Playlist playlist = new Playlist(this, currentLoader.getVideo2(), 0);
        this.playlistTree = new PlaylistTree(playlist);
    }

    /**
     * For list-based sources, moves within the tree and returns the switch code; related-sourced
     * videos switch inside the normal playlist and give 10 on success. A video the tree cannot
     * place gives -1, which sets COMMON and restarts on a fresh tree with a clone, returning 0.
     * Carousel and other sources always restart on a fresh tree. Loaders are prepared but not
     * started; callers follow with startLoad.
     */
    @Override
    public int switchVideo(IVideo video) {
        int switchTypeRet = -1;
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "vp_switchVideo(" + video.toStringBrief()
                            + ") mSourceType=" + sourceType);
        }
        LogRecord.d(logTag, "vp_switchVideo("
                + video.toStringBrief() + ") mSourceType=" + sourceType);
        switch (sourceType) {
        case DETAIL_TRAILERS:
        case COMMON:
        case DAILY_NEWS:
        case BO_DAN:
        case OUTSIDE:
        case DETAIL_RELATED: {
            if (video.getPlaylistSource() == 5) {
                LogUtils.d(logTag, "vp_switchVideo PLAYLIST_FROM_RELATED");
                if (this.playlistTree.getNormalPlaylist().switchVideo(video)) {
                    LogUtils.d(logTag, "vp_switchVideo PLAYLIST_FROM_RELATED success");
                    switchTypeRet = 10;
                } else {
                    LogUtils.d(logTag, " vp_switchVideo PLAYLIST_FROM_RELATED failed");
                    switchTypeRet = -1;
                }

            } else {
                switchTypeRet = PlaylistTreeManager.switchVideo(this.playlistTree, video, sourceType);
            }
            this.switchType = switchTypeRet;
            synchronized (this.listLock) {
                this.videoListCache.clear();
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "vp_switchVideo  + switchType("
                                + switchTypeRet);
            }

            if (switchTypeRet == -1) {
                // Set before the check below, so a failed switch never takes the daily-news or
                // bodan branch.
                this.sourceType = SourceType.COMMON;
                LogUtils.e(logTag, "vp_switchVideo() why switch false? playlist??? current");
            } else {
                // Daily news and bodan items carry the whole normal list as their bodan list.
                if (sourceType == SourceType.DAILY_NEWS || sourceType == SourceType.BO_DAN) {
                    if (!ListUtils.isEmpty(getPlaylist())) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "vp_switchVideo getCurrent().copybodanlist() != null");
                        }
                        getCurrent().setBodan(getPlaylist());
                    } else {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "vp_switchVideo getCurrent().copybodanlist() is null");
                        }
                    }
                } else {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "vp_switchVideo do nothing ! mSourceType= "
                                + sourceType);
                    }
                }
            }

            if (video.getProvider() == null) {
                video.setProvider(this);
            }
            // Trailer-to-normal: the loader is rebuilt on the current item of the list that holds
            // the video, the normal list for source-type videos when it has them and otherwise the
            // episode list.
            if (switchTypeRet == 3) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "vp_switchVideo SWITCH_TRAILER_TO_NORMAL reloader");
                }
                releaseCurrentLoader();
                Playlist episodePlaylist = null;
                if (video.isSourceType()) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "vp_switchVideo SWITCH_TRAILER_TO_NORMAL is sourcetype,find in normal");
                    }
                    episodePlaylist = this.playlistTree.getNormalPlaylist();
                    if (!episodePlaylist.findVideo(video)) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "vp_switchVideo SWITCH_TRAILER_TO_NORMAL is sourcetype,will find in EPISODE!");
                        }
                        episodePlaylist = this.playlistTree.getPlaylist(4);
                        if (episodePlaylist.findVideo(video)) {
                            // A source-type video found only among the episodes gets its own
                            // normal playlist in slot 0.
                            Playlist normalPlaylist = new Playlist(this, video, 0);
                            this.playlistTree.putPlaylist(0, normalPlaylist);
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(logTag, "vp_switchVideo SWITCH_TRAILER_TO_NORMAL is sourcetype,find in EPISODE!!");
                            }
                        } else {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(logTag, "vp_switchVideo SWITCH_TRAILER_TO_NORMAL is sourcetype,not find in EPISODE!!");
                            }
                        }
                    }
                } else {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "vp_switchVideo SWITCH_TRAILER_TO_NORMAL not is sourcetype,use EPISODE");
                    }
                    episodePlaylist = this.playlistTree.getPlaylist(4);
                }
                IVideo currentchangedvideo = episodePlaylist.getCurrentVideo();
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "vp_switchVideo currentchangedvideo=" + currentchangedvideo.toStringBrief());
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "vp_switchVideo switchvideo=" + video.toStringBrief());
                }
                this.currentLoader = createSourceLoader2(currentchangedvideo);
                currentchangedvideo.setProvider(this);
                this.currentLoader.setListener(dispatcher);
            } else if (switchTypeRet != -1) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "vp_switchVideo other reloader,switchType="
                                    + switchTypeRet);
                }
                releaseCurrentLoader();
                this.currentLoader = createSourceLoader2(getCurrent());
                this.currentLoader.setListener(dispatcher);
                // With no further item in the normal list, a further playlist is prepared right
                // away on a pool thread.
                if (this.playlistTree.getNormalPlaylist() != null && !this.playlistTree.getNormalPlaylist().hasNext()) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "vp_switchVideo(loadNext");
                    }
                    startLoadNext(switchTypeRet);
                }
            } else {
                LogUtils.e(logTag, "vp_switchVideo() why didn't find video in playlist??? current=");
                LogRecord.e(logTag, "vp_switchVideo() why didn't find video in playlist??? current=");
                video.setProvider(this);
                // The clone keeps the current video's lists, and switchSource builds a fresh tree
                // around it.
                IVideo clone = video.clone();
                clone.copyVideoListFrom(getCurrent());
                switchSource(clone, this.sourceType);
                switchTypeRet = 0;
            }
            break;
        }
        case CAROUSEL: {
            // Carousel videos always restart on a fresh tree and report 0.
            switchSource(video, SourceType.CAROUSEL);
            switchTypeRet = 0;
            break;
        }
        default:
            video.setProvider(this);
            IVideo clone = video.clone();
            clone.copyVideoListFrom(getCurrent());
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "vp_switchVideo defualt,mSourceType="
                        + sourceType);
            }
            releaseCurrentLoader();
            switchSource(clone, sourceType);
            switchTypeRet = 0;
            break;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "vp_switchVideo return " + switchTypeRet);
        }
        return switchTypeRet;
    }

    /**
     * Copies ids and the new source type into the existing playParams, which must be non-null. A
     * detail trailer switches through switchVideo with source 4; a related item joins a playlist
     * built from slot 5's albums; any other list replaces the whole tree and starts loading at
     * playIndex.
     */
    @Override
    public int switchPlayList(PlayParams params) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">> switchPlayList: params=" + params);
        }
        LogRecord.d(logTag, ">> switchPlayList: params=" + params);
        int ret = 0;
        boolean isDetailTrailer = params.isDetailTrailer;
        boolean isDetailRelated = params.isDetailRelated;

        this.playListId = params.playListId;
        this.playListName = params.playListName;
        List<Album> list = params.continuePlayList;
        int index = params.playIndex;
        this.playParams.playIndex = params.playIndex;
        this.playParams.playListId = params.playListId;
        this.playParams.playListName = params.playListName;
        this.playParams.from = params.from;
        this.playParams.sourceType = params.sourceType;
        // The field takes the source type from params, so every branch below runs under the new
        // source type.
        sourceType = this.playParams.sourceType;
        if (isDetailTrailer) {
            Album album = params.clickedAlbum;
            IVideo nextVideo = new VideoItem(this, album, this.playerConfig);
            nextVideo.copyVideoListFrom(getCurrent());
            nextVideo.setPlaylistSource(4);
            ret = switchVideo(nextVideo);
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, ">> switchPlayList: mSourceType="
                        + sourceType + ", mSwitchtype=" + this.switchType);
            }
            synchronized (this.listLock) {
                this.videoListCache.clear();
            }
        } else if (isDetailRelated) {
            Album album = params.clickedAlbum;
            IVideo nextVideo = new VideoItem(this, album, this.playerConfig);

            releaseCurrentLoader();
            currentLoader = createSourceLoader2(nextVideo);

            nextVideo.copyVideoListFrom(getCurrent());
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, ">> switchPlayList: isDetailRelated="
                        + nextVideo);
            }
            nextVideo.setPlaylistSource(5);
            ret = -1;
            if (this.playlistTree != null) {
                // Slot 5 must already hold the related playlist; its albums become the new related
                // playlist around the clicked video.
                List<Album> relatedList = this.playlistTree.getPlaylist(5).getAlbums();
                Playlist episodePlaylist = new Playlist(this, nextVideo,
                        5);
                episodePlaylist.setAlbums(relatedList, 5);
                episodePlaylist.dumpDebugInfo();
                nextVideo.setBodan(relatedList);
                episodePlaylist.onPlaylistReady(null);
                // The tree manager's result code is returned; -1 remains only when there is no
                // tree.
                ret = PlaylistTreeManager.switchToRelated(this.playlistTree, episodePlaylist);
            }
            synchronized (this.listLock) {
                this.videoListCache.clear();
            }
        } else {
            // playIndex is not clamped here, so it must be within the list; the list becomes the
            // new normal playlist with source code 2 and loading starts at once.
            IVideo nextVideo = new VideoItem(this, list.get(index), this.playerConfig);
            releaseCurrentLoader();
            currentLoader = createSourceLoader2(nextVideo);
            Playlist episodePlaylist = new Playlist(this, nextVideo, 0);
            episodePlaylist.setAlbums(list, 2);
            this.playlistTree = new PlaylistTree(episodePlaylist);
            nextVideo.setBodan(getPlaylist());
            startLoad();
            ret = 0;
        }
        return ret;
    }
}
