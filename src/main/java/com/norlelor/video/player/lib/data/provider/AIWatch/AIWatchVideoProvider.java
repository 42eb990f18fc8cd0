/*
 * Serves the player an AIWatch playlist whose state lives entirely in the AIWatchDataManager
 * singleton: navigation, the current, next and previous items and the playlist size all delegate
 * to it, and each item becomes an IVideo through createVideoFromItem. Loading runs in two stages:
 * innerStartLoad either has the data manager fetch the list from the server with a PreloadCallback
 * or uses the list it already holds, then hands the current video to a VideoLoader whose events
 * the inner dispatcher relays to the registered VideoLoadListeners. stopLoad sets a flag that
 * turns pending fetch replies into no-ops, and release also drops the loader. Many album, carousel
 * and playlist methods of the interface are empty or return null or 0.
 */
package com.norlelor.video.player.lib.data.provider.AIWatch;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.sdk.util.ListenerList;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.tvapi.tv3.result.model.Attrs;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.AIWatchPreloader.PreloadCallback;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.ChannelDetail;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.params.ExtraParams;
import com.norlelor.video.player.lib.data.loader.VideoLoader;
import com.norlelor.video.player.lib.data.loader2.AIWatchLoader;
import com.norlelor.video.player.lib.data.provider.PlayerContextProvider;
import com.norlelor.video.player.lib.data.provider.VideoItem;
import com.norlelor.video.player.lib.utils.NumberUtils;

import java.util.List;

public class AIWatchVideoProvider implements IVideoProvider {
    private final String logTag = "Player/Lib/Data/AIWatchVideoProvider@" + this.hashCode();
    private VideoLoader currentLoader;
    private PlayerContextProvider sourceProvider;
    private PlayerConfig2 playerConfig;
    private Context context;
    /**
     * Holds the last listener passed to addListener; notifications never read it and go through
     * the dispatcher instead.
     */
    private IVideoProvider.VideoLoadListener listener = null;
    /**
     * Set by stopLoad, cleared at the start of every innerStartLoad and checked by both fetch
     * replies; volatile because those replies come back from the data manager, possibly on another
     * thread.
     */
    private volatile boolean loadStopped = false;
    /**
     * Serves twice: it is the loader's listener, and it holds the outside VideoLoadListeners it
     * relays to. It is created with the provider and attached in the constructor, so listeners
     * added before startLoad still hear the first load.
     */
    private AIDataLoadDispatcher dispatcher = new AIDataLoadDispatcher();

    /**
     * 初始化
     */
    public AIWatchVideoProvider(Context context, Bundle initData, PlayerConfig2 playerConfig) {
        this.sourceProvider = new PlayerContextProvider(context, playerConfig);
        this.playerConfig = playerConfig;
        this.context = context;
        // Starts without a video; procStartLoad sets one and reattaches the dispatcher before
        // every load.
        this.currentLoader = new AIWatchLoader(sourceProvider, null, this.playerConfig);
        this.currentLoader.setListener(this.dispatcher);
        // The data manager is one shared instance, so the playlist and its cursor are shared by
        // every provider created in the process.
        AIWatchDataManager dataManager = AIWatchDataManager.getInstance();
        dataManager.setContext(context);
        // initData must not be null. A missing key reads as -1, which resets the shared cursor to
        // the first item; any other value leaves the cursor where it was.
        int aiWatchFatherPageType = initData.getInt("ai_watch_back_to_ai_watch_father_page", -1);
        if (aiWatchFatherPageType == -1) {
            dataManager.setCurrentToFirst();
        }
    }

    /**
     * 添加videoListener回调
     */
    @Override
    public boolean addListener(IVideoProvider.VideoLoadListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "addListener(" + listener + ")");
        }

        // 保持内部的同步
        synchronized (IVideoProvider.VideoLoadListener.class) {
            this.listener = listener;
        }

        return this.dispatcher.addListener(listener);
    }

    @Override
    public boolean removeListener(IVideoProvider.VideoLoadListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "removeListener(" + listener + ")");
        }

        // 保持内部的同步
        synchronized (IVideoProvider.VideoLoadListener.class) {
            // Clears the field whichever listener is passed, even one other than the stored one,
            // while the dispatcher removes only the given listener.
            this.listener = null;
        }

        return this.dispatcher.removeListener(listener);
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public List<IVideo> getPlaylist() {
        return null;
    }

    @Override
    public String getPlaylistName() {
        return null;
    }

    @Override
    public String getPlaylistId() {
        return null;
    }

    @Override
    public void setLoopPlay(boolean loop) {

    }

    @Override
    public SourceType getSourceType() {
        return SourceType.AIWATCH;
    }

    @Override
    public IVideo getSourceVideo() {
        return null;
    }

    @Override
    public IVideo getFirstVideo() {
        return null;
    }

    @Override
    public void clearPlaylist() {

    }

    @Override
    public boolean hasNext() {
        return AIWatchDataManager.getInstance().hasNext();
    }

    @Override
    public IVideo getPrevious() {
        // Null whenever the data manager returns null or an item without EPG data, per
        // createVideoFromItem's early exits.
        IVideo video = createVideoFromItem(AIWatchDataManager.getInstance().getPreviousItem());
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getPre=" + video);
        }
        return video;
    }

    @Override
    public IVideo getCurrent() {
        // Builds a new VideoItem on each call, so two calls for the same item return distinct
        // objects.
        IVideo video = createVideoFromItem(AIWatchDataManager.getInstance().getCurrentItem());
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getCurrent=" + video);
        }
        return video;
    }

    @Override
    public void setPlaylist(List<Album> playList, int playPosition) {

    }

    @Override
    public IVideo getNext() {
        IVideo video = createVideoFromItem(AIWatchDataManager.getInstance().getNextItem());
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getNext=" + video);
        }
        return video;
    }

    @Override
    public int moveToNext() {
        return AIWatchDataManager.getInstance().moveToNext();
    }

    @Override
    public int moveToPrevious() {
        return AIWatchDataManager.getInstance().moveToPrevious();
    }

    @Override
    public int indexOf(IVideo video) {
        return 0;
    }

    @Override
    public void startLoad() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "startLoad");
        }
        // No params and no forced refetch: the server is queried only if decideGetFromServer says
        // so.
        this.innerStartLoad(null, false);
    }

    @Override
    public void startLoad(ExtraParams videoProviderParams) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "startLoadWithParams,videoProviderParams=" + videoProviderParams);
        }
        // Any params object, even one without key 0, forces getFromServer to be called.
        this.innerStartLoad(videoProviderParams, true);
    }

    @Override
    public void stopLoad() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "stopLoad()");
        }
        // Set first, so a fetch reply arriving while the loader is being detached already sees the
        // stop and returns.
        loadStopped = true;
        if (currentLoader != null) {
            // Detaching before cancelling keeps events from the cancelled job away from the
            // dispatcher. The loader itself is kept, so a later startLoad reuses it, since
            // procStartLoad reattaches the dispatcher.
            currentLoader.setListener(null);
            currentLoader.cancelLoad();
        }
    }

    @Override
    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "release vip=" + playerConfig.isVip(context));
        }
        // Unlike stopLoad, this nulls the loader, so later fetch replies and loads start nothing;
        // loadStopped is not set, so replies still run up to the loader check.
        releaseCurrentLoader();

        dispatcher.clear();

        // 保持内部的同步
        synchronized (IVideoProvider.VideoLoadListener.class) {
            this.listener = null;
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void loadCarouselInfo(IVideoProvider.CarouselListener carouselListener, TVChannelCarousel carousel) {

    }

    @Override
    public void loadCarouselTagChannels(TVChannelCarouselTag tag, IVideoProvider.CarouselTagListener tagListener) {

    }

    @Override
    public void loadCarouselPrograms(TVChannelCarousel carousel, IVideoProvider.CarouselChannelListener channelListener) {

    }

    @Override
    public boolean isPlaylistReady() {
        return AIWatchDataManager.getInstance().isPlaylistReady();
    }

    @Override
    public int updatePlayParams(PlayParams params) {
        return 0;
    }

    @Override
    public boolean hasPlaylist() {
        return AIWatchDataManager.getInstance().hasItems();
    }

    @Override
    public int getPlaylistSize() {
        return AIWatchDataManager.getInstance().getPlaylistSize();
    }

    @Override
    public List<Album> getAlbumList() {
        return null;
    }

    @Override
    public IVideo createVideo(Album album) {
        return null;
    }

    @Override
    public void clearAlbumList() {

    }

    @Override
    public void setChannelDetail(ChannelDetail channelDetail) {

    }

    @Override
    public ChannelDetail getChannelDetail() {
        return null;
    }

    @Override
    public void setAlbumList(List<Album> albums) {

    }

    @Override
    public List<Album> getRelatedAlbums() {
        return null;
    }

    @Override
    public void updateAlbums(int type, List<Album> albums) {

    }

    @Override
    public void clearRelatedAlbums() {

    }

    /**
     * 拼装ai观影IVideo结构
     */
    private IVideo createVideoFromItem(AIWatchVideoItem item) {
        // Null comes back in three cases: no item, no player config, or an item without EPG data;
        // callers of every navigation getter must handle null.
        if (item == null) {
            return null;
        }

        PlayerConfig2 config = playerConfig;
        if (config == null) {
            return null;
        }

        // 解析数据
        EPGData data = item.getEpgData();
        if (data == null) {
            return null;
        }

        // The album converted from the EPG data is the base of the video; cover, playlist source
        // and attributes are added on top.
        IVideo video = new VideoItem(this, data.toAlbum(), config);
        video.setFstFrmCover(data.fstFrmCov);

        video.setPlaylistSource(0);

        Attrs attrs = item.getAttrs();

        // Area, bucket, event id and the tag label are copied only when attributes exist; the
        // label is stored under 'aiwatch_tag_names' even if getLabel returns null.
        if (attrs != null) {
            video.setAttrsArea(attrs.area);
            video.setAttrsBucket(attrs.bucket);
            video.setAttrsEventId(attrs.eventId);

            String tagName = item.getLabel();
            video.setValue("aiwatch_tag_names", tagName);
        }

        EPGData futureData;
        // Episode data wins when both are set; when neither is, null is stored under
        // 'aiwatch_feature_movie', which the debug log below reports.
        if (data.video != null) {
            // 取子集
            futureData= data.video;
        } else {
            // 取专辑
            futureData= data.album;
        }
        video.setValue("aiwatch_feature_movie", futureData);

        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "createVideoFromItem,futureData is " + (futureData==null ? "null":"not null")
                    + ",tvid=" + video.getTvId());
        }

        return video;
    }

    /**
     * AIWatch监听器实现类
     */
    private class AIDataLoadDispatcher extends ListenerList<IVideoProvider.VideoLoadListener> implements IVideoProvider.VideoLoadListener {
        /**
         * Relays only basic-info, history and exception events, each to every registered listener
         * in list order; detail, extra-info, playlist and play-mode events stop here and reach no
         * outside listener.
         */
        @Override
        public void onBasicInfoReady(IVideo video) {
            if(LogUtils.mIsDebug) {
                LogUtils.d("Player/AIWatchVideoProvider/AIDataLoadDispatcher", "onBasicInfoReady(" + NumberUtils.toLogString(video)
                        + ") listeners size=" + this.mListeners.size());
            }

            for (IVideoProvider.VideoLoadListener l : this.mListeners) {
                l.onBasicInfoReady(video);
            }
        }

        @Override
        public void onHistoryReady(IVideo video) {
            if(LogUtils.mIsDebug) {
                LogUtils.d("Player/AIWatchVideoProvider/AIDataLoadDispatcher", "onHistoryReady(" + NumberUtils.toLogString(video)
                        + ") listeners size=" + this.mListeners.size());
            }

            for (IVideoProvider.VideoLoadListener l : this.mListeners) {
                l.onHistoryReady(video);
            }
        }

        @Override
        public void onDetailReady(IVideo video) {
        }

        @Override
        public void onExtraInfoReady(IVideo video) {
        }

        @Override
        public void onPlaylistReady(IVideo video) {
        }

        @Override
        public void onException(int extraType, IVideo video, SdkException exception) {
            for (IVideoProvider.VideoLoadListener l : this.mListeners) {
                l.onException(extraType, video, exception);
            }
        }

        @Override
        public void onPlayModeChanged(int playMode, IVideo video) {
        }
    }

    /* 开始加载 */
    private void procStartLoad(IVideo currentVideo) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag,
                    "procStartLoad,video=" + currentVideo, "mCurrentLoader=" + this.currentLoader);
        }
        // Sets the video and reattaches the dispatcher before load(), because stopLoad may have
        // detached it; with no loader after release the call does nothing, and a null video is
        // passed through unchecked.
        if (this.currentLoader != null) {
            this.currentLoader.setVideo(currentVideo);
            this.currentLoader.setListener(dispatcher);
            this.currentLoader.load();
        }
    }

    /**
     * 开始加载视频数据
     */
    private void innerStartLoad(ExtraParams videoProviderParams, boolean needReGetList) {
        Boolean useSelectedTags = false;
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "innerStartLoad,videoProviderParams=" + videoProviderParams
                    + ",needReGetList=" + needReGetList);
        }

        // On success, the current item is re-read from the data manager after the fetch, not
        // captured before it. On failure, the loader is started on the current item all the same;
        // without one its job fails, which reaches the VideoLoadListeners as a failed history load.
        loadStopped = false;
        PreloadCallback preloadCallback = new PreloadCallback() {
            @Override
            public void onSuccess(List<EPGData> result) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "innerStartLoad onSuccess");
                }
                // A stopLoad between request and reply makes the reply a no-op. A later
                // innerStartLoad clears the flag, though, so a reply to an earlier request that
                // arrives after it still starts a load.
                if (loadStopped) {
                    return;
                }
                startLoadVideo(getCurrent());
            }

            @Override
            public void onException(Exception e) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "innerStartLoad onException:" + e.getMessage());
                }
                if (loadStopped) {
                    return;
                }
                procStartLoad(getCurrent());
            }
        };

        // 外部指定了是否使用已设置的标签，默认是否
        if(videoProviderParams != null) {
            // Key 0 must be absent or hold a non-null Boolean: another type fails the cast, and
            // null fails when unboxed below.
            useSelectedTags = (Boolean) videoProviderParams.getOrDefault(0, false);
            if(LogUtils.mIsDebug) {
                LogUtils.d(logTag, "innerStartLoad:videoProviderParams useSelectedTags="+useSelectedTags);
            }
        } else {
            if(LogUtils.mIsDebug) {
                LogUtils.d(logTag, "innerStartLoad:videoProviderParams=null");
            }
        }

        if (needReGetList) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "innerStartLoad into reGetList");
            }
            AIWatchDataManager dataManager = AIWatchDataManager.getInstance();

            // Without params, useSelectedTags stays false and an empty label is sent instead of
            // the stored tags.
            String selectedLabel = (useSelectedTags)?dataManager.getSelectedTags():"";

            // The request is tagged with this provider's hashCode as its code, alongside the
            // shared data manager's user actions, purchase type and request type.
            AIWatchDataManager.getInstance().getFromServer(Integer.valueOf(hashCode()),
                    dataManager.getUserActions(), preloadCallback,
                    dataManager.getPurchaseType(), dataManager.getRequestType(), selectedLabel);

        } else if (AIWatchDataManager.getInstance().decideGetFromServer(Integer.valueOf(hashCode()),
                preloadCallback)) {
            // When decideGetFromServer returns true nothing more happens here; loading then
            // continues only through preloadCallback.
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "innerStartLoad:decideGetAIWatchDataFromServer");
            }
        } else {
            // Existing list: start the loader on the current item at once, with no fetch.
            IVideo currentVideo = getCurrent();
            if (currentVideo != null) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag,
                            "innerStartLoad doStartLoad,currentVideo=" + currentVideo.toStringBrief());
                }
                startLoadVideo(currentVideo);
            } else {
                LogUtils.w(logTag, "currentVideo is null");
            }
        }
    }

    private void startLoadVideo(IVideo currentVideo) {
        // A null video only logs a warning and loads nothing.
        if (currentVideo == null) {
            LogUtils.w(logTag, "currentVideo is null");
        } else {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag,
                        "startLoad() mCurrentLoader=" + this.currentLoader + currentVideo.toStringBrief());
            }

            // With no loader after release, a non-null video is dropped without a log.
            if (this.currentLoader != null) {
                if (currentVideo != null) {
                    this.procStartLoad(currentVideo);
                } else {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(logTag, "innerStartLoad null video,will wait data");
                    }
                    innerStartLoad(null, false);
                }
            }
        }
    }

    /**
     * 释放加载器
     */
    private void releaseCurrentLoader() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "releaseCurrentLoader() mCurrentLoader=" + currentLoader);
        }
        // Same detach-then-cancel order as stopLoad, plus nulling the field, which makes every
        // later procStartLoad and startLoadVideo skip loading.
        if (this.currentLoader != null) {
            currentLoader.setListener(null);
            currentLoader.cancelLoad();
            currentLoader = null;
        }
    }
}
