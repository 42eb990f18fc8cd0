/*
 * Fetches the current and next programme for carousel channels from the nextProgramCarousel API
 * and stores each result in CarouselChannelDetailCacheManager, which every read goes through. A
 * single-channel request goes through fetchChannelDetail and ChannelDetailCallback. A tag request
 * keeps the polling manager's over-time channels that belong to the tag, splits their ids into
 * comma-joined batches of 30, and walks the batches through ChannelDetailListCallback, which
 * stores each response and then requests the next batch. The shared lock serialises both fetch
 * paths and the cache-wide read, while pageIndex, pageCount and idBatches carry the batch walk's
 * state from one callback to the next.
 */
package com.norlelor.video.player.lib.data.provider;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.tvapi.tv2.model.TVNextProgramCarousel;
import com.norlelor.tvapi.tv2.model.TVProgramCarousel;
import com.norlelor.tvapi.tv2.result.ApiResultTVNextProgramListCarousel;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.task.TaskBuilder;
import com.norlelor.video.lib.share.sdk.player.data.ChannelDetail;
import com.norlelor.video.player.lib.utils.ListUtils;
import com.norlelor.video.player.lib.utils.StringUtils2;
import com.norlelor.video.player.lib.utils.stats.StatsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarouselChannelDetailProvider {
    /**
     * The channel whose single-detail request is in progress. ChannelDetailCallback reads both
     * fields to build and key its cache entry, so they must be set before callSync.
     */
    private String currentChannelId;
    private TVChannelCarousel currentChannel;

    /**
     * Holds the list last returned by getAllChannelDetailsFromCache. Each call replaces it
     * wholesale, so the initial capacity matters only until the first call.
     */
    private List<ChannelDetail> channelDetails = new ArrayList<>(1000);
    /**
     * pageCount is the number of id batches for the current tag fetch, and pageIndex is the batch
     * being requested. The list callback advances pageIndex and stops chaining once it reaches
     * pageCount.
     */
    private int pageCount;
    private int pageIndex;
    private List<String> idBatches;

    /**
     * Separate collectors, so that single-channel and batch requests are reported under different
     * identifiers.
     */
    private StatsAdapter singleRequestStats = new StatsAdapter();
    private StatsAdapter listRequestStats = new StatsAdapter();

    /**
     * Both fetch paths issue their API calls while holding this lock, so a tag fetch and a single
     * fetch never overlap, and neither overlaps with the cache-wide read.
     */
    private final Object lock = new Object();
    private static CarouselChannelDetailProvider instance;

    private CarouselChannelDetailProvider(){
    }

    public synchronized static CarouselChannelDetailProvider getInstance(){
        if (instance == null){
            instance = new CarouselChannelDetailProvider();
        }
        return instance;
    }

    /**
     * Reads only the cache, keyed by the channel id as a decimal string. It returns null when
     * there is no entry or the entry holds no detail.
     */
    public ChannelDetail getChannelDetailFromCache(TVChannelCarousel channel){
        ChannelDetail channelDetail = null;
        String channelId = String.valueOf(channel.id);
        CarouselChannelDetailCacheModel deatil = CarouselChannelDetailCacheManager.getInstance().getCacheModel(channelId);
        if (deatil != null){
            channelDetail = deatil.getDetail();
        }
        if(LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask","getChannelDetailFromCache"+channelDetail);
        }
        return channelDetail;
    }

    /**
     * Issues one request and then returns whatever the cache holds for the channel. After a
     * failure or an empty response, this is the older entry or null.
     */
    public ChannelDetail fetchChannelDetail(TVChannelCarousel channel) {
        currentChannel = channel;
        currentChannelId = String.valueOf(currentChannel.id);
        synchronized (lock){
            if(LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask","getChannelDetail Lock is "+lock);
            }
            // Assigned again inside the lock, because another thread's fetch may have overwritten
            // these fields while this one waited. Without this, the callback could key its entry
            // to the wrong channel.
            currentChannel = channel;
            currentChannelId = String.valueOf(currentChannel.id);
            singleRequestStats.setIdentifiers("vrs_nextProgramCarousel",currentChannelId);
            TVApi.nextProgramCarousel.callSync(new ChannelDetailCallback(),currentChannelId,"0");
        }
        return getChannelDetailFromCache(channel);
    }

    class ChannelDetailCallback implements IApiCallback<ApiResultTVNextProgramListCarousel> {

        @Override
        public void onSuccess(ApiResultTVNextProgramListCarousel apiResultTVNextProgramListCarousel) {
            handleChannelDetail(apiResultTVNextProgramListCarousel);
        }

        @Override
        public void onException(ApiException e) {
            // A failure only records the error code and timings. The cache is left alone, so
            // fetchChannelDetail returns the previous entry.
            TaskBuilder task = new TaskBuilder();
            task.setErrorCode(e.getCode())
                    .setParseTime(e.getParseTime())
                    .setRequestTimes(e.getRequestTimes());
            singleRequestStats.setListener(task);
        }

        public void handleChannelDetail(ApiResultTVNextProgramListCarousel result){
            if (result == null){
                if (LogUtils.mIsDebug) {
                    LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask","result is null"+ result);
                }
                return;
            }
            // Timings are recorded before the data check, so responses with no channel data still
            // count as completed requests.
            TaskBuilder taskBuilder = new TaskBuilder();
            taskBuilder.setParseTime(result.getParseTime()).setRequestTimes(result.getRequestTimes());
            singleRequestStats.addSyncCallback(taskBuilder);

            // The detail wraps currentChannel, not anything from the response, so it relies on the
            // fields set under the lock.
            ChannelDetail detail =  new ChannelDetail(currentChannel);
            if (result.data == null|| result.data.isEmpty() || result.data.get(0) == null){
                if (LogUtils.mIsDebug) {
                    LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask","no Channel?!! "+result);
                }
                return;
            }

            // Reached only when data holds a non-null first element.
            List<TVProgramCarousel> live = result.data.get(0).live;
            // live[0] becomes the current programme and live[1] the next, and any further entries
            // are ignored. An empty live list still caches a detail with neither set, replacing
            // any older entry.
            if(!ListUtils.isEmpty(live)){
                if (LogUtils.mIsDebug) {
                    LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask","setCurrent "+live.get(0));
                }
                detail.setCurrent(live.get(0));
                if (live.size() > 1){
                    detail.setNext(live.get(1));
                }
            }
            CarouselChannelDetailCacheManager.getInstance().setCacheModel(currentChannelId,detail);
            if (LogUtils.mIsDebug){
                LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask","getChannelDetail from web."+detail);
            }
        }
    }

    /**
     * Rebuilds the list from the cache for the channels known to ChannelDetailListCacheManager.
     * The field itself is returned, so a later call swaps in a new list rather than changing this
     * one.
     */
    public List<ChannelDetail> getAllChannelDetailsFromCache(){
        if(LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask","getAllChannelDetailsFromCache");
        }
        synchronized (lock){
            channelDetails = CarouselChannelDetailCacheManager.getInstance().getCacheChannelDetails(ChannelDetailListCacheManager.getInstance().getChannels());
        }
        return channelDetails;
    }

    /**
     * Called only with a non-empty list, so at least one batch exists and only batch 0 is
     * requested here. The callback chains the rest.
     */
    private void fetchChannelDetailsFromTvApi(List<TVChannelCarousel> channels) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask","fetchChannelDetailFromTVAPI" +ListUtils.size(channels));
        }
        idBatches = new ArrayList<>();

        StringBuffer idList = new StringBuffer();
        pageCount = 0;
        pageIndex = 0;
        //统计所有的channelId
        for (int i = 1; i <= ListUtils.size(channels); i++) {
            idList = idList.append(channels.get(i - 1).id + ",");
            if (i % 30 == 0) {//每30个id为一批
                pageCount++;
                String idStr = idList.toString();
                if (!StringUtils2.isAllEmpty(idStr)) {
                    // Drops the trailing comma that each append leaves.
                    idStr = idStr.substring(0, idStr.length() - 1);
                }
                idBatches.add(idStr);
                idList = new StringBuffer();
            }
        }
        // Adds the leftover batch when the size is not a multiple of 30. For example, 65 channels
        // give batches of 30, 30 and 5 with pageCount 3, while 60 give two batches and skip this
        // block.
        if (ListUtils.size(channels) % 30 != 0) {
            pageCount++;
            String channelIds = idList.toString();
            if (!StringUtils2.isAllEmpty(channelIds)) {
                channelIds = channelIds.substring(0, channelIds.length() - 1);
            }
            idBatches.add(channelIds);
        }

        String idBatch = idBatches.get(pageIndex);
        if(LogUtils.mIsDebug){
            LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask","fetchChannelDetailFromTVAPI" + pageCount+"channelIdList is "+
                                                          ListUtils.size(idBatches)+"-idList="+idBatch);
        }
        listRequestStats.setIdentifiers("vrs_nextProgramCarousel","allChannelDetail");
        TVApi.nextProgramCarousel.callSync(new ChannelDetailListCallback(),idBatch,"0");
    }

    /**
     * 拉取某个tag内所有频道的详情
     * @param tag 频道标签
     * @return 频道详情列表
     */
    public List<ChannelDetail> fetchAllChannelDetailsInTag(TVChannelCarouselTag tag){
        if (LogUtils.mIsDebug){
            LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask","fetchAllChannelDetailsInTag" + tag);
        }
        synchronized (lock){
            CopyOnWriteArrayList<TVChannelCarousel> overTimeChannelList =
                    CarouselChannelDetailPollingManager.getInstance().getOverTimeChannelList();
            // When the polling manager has no over-time channels, the list is refreshed once and
            // read again. If it is still empty, no request is made and only the cache is returned.
            if (ListUtils.isEmpty(overTimeChannelList)){
                if (LogUtils.mIsDebug){
                    LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask","mOverTimeChannels is empty");
                }
                CarouselChannelDetailPollingManager.getInstance().updateOverTimeChannelList();
                overTimeChannelList =
                        CarouselChannelDetailPollingManager.getInstance().getOverTimeChannelList();
            }
            if (!ListUtils.isEmpty(overTimeChannelList)){

                List<TVChannelCarousel> channelList = new ArrayList<>();

                for (TVChannelCarousel overTimeChannel:overTimeChannelList){
                    // A tag with no cid entries matches nothing. The check sits inside the loop,
                    // so it logs once per over-time channel.
                    if(ListUtils.isEmpty(tag.cid)){
                        LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask","what is this!? "+tag);
                        continue;
                    }
                    // A channel is added once for each matching id, so a repeated id in tag.cid
                    // adds it more than once.
                    for (String channelId :tag.cid){
                        if (overTimeChannel.id == Long.valueOf(channelId)){
                            channelList.add(overTimeChannel);
                        }
                    }
                }

                if(!ListUtils.isEmpty(channelList)){
                    fetchChannelDetailsFromTvApi(channelList);
                }
            }
        }
        // Returns the cache-wide list for all known channels, not just this tag's channels.
        return getAllChannelDetailsFromCache();
    }

    class ChannelDetailListCallback implements IApiCallback<ApiResultTVNextProgramListCarousel> {

        @Override
        public void onSuccess(ApiResultTVNextProgramListCarousel apiResultTVNextProgramListCarousel) {
            handleChannelDetailList(apiResultTVNextProgramListCarousel);
        }

        @Override
        public void onException(ApiException e) {
            if (LogUtils.mIsDebug) {
                LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask","onException"+e);
            }
            TaskBuilder task = new TaskBuilder();
            task.setErrorCode(e.getCode())
                    .setParseTime(e.getParseTime())
                    .setRequestTimes(e.getRequestTimes());
            listRequestStats.setListener(task);
        }

        public void handleChannelDetailList(ApiResultTVNextProgramListCarousel result){
            if (result == null){
                if (LogUtils.mIsDebug) {
                    LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask","result is null"+ result);
                }
                return;
            }
            TaskBuilder taskBuilder = new TaskBuilder();
            taskBuilder.setParseTime(result.getParseTime()).setRequestTimes(result.getRequestTimes());
            listRequestStats.addSyncCallback(taskBuilder);
            // Null data is only logged. The loop below treats it as empty, and pageIndex still
            // advances, so the walk continues to the next batch.
            if ((result.data == null) && LogUtils.mIsDebug){
                LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask","no Channel?!! "+result);
            }
            if(LogUtils.mIsDebug){
                LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask","ListUtils.getCount(result.data) "+ListUtils.size(result.data));
            }
            // A null data list is treated as empty.
            for (TVNextProgramCarousel program : result.data != null ? result.data : new ArrayList<TVNextProgramCarousel>()){
                // Each programme entry is matched back to its channel through the list cache by
                // cid, and the detail is stored under that same cid string.
                TVChannelCarousel depended = ChannelDetailListCacheManager.getInstance()
                        .getChannelById(Long.valueOf(program.cid));

                ChannelDetail detail =  new ChannelDetail(depended);

                List<TVProgramCarousel> live = program.live;
                if(!ListUtils.isEmpty(live)){
                    if (LogUtils.mIsDebug) {
                        LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask","setCurrent "+live.get(0));
                    }
                    detail.setCurrent(live.get(0));
                    if (live.size() > 1){
                        detail.setNext(live.get(1));
                    }
                }
                CarouselChannelDetailCacheManager.getInstance().setCacheModel(program.cid,detail);

            }

            // Runs once per response, so pageIndex moves forward by one per batch.
            pageIndex = pageIndex + 1;
            if (pageIndex < pageCount){
                String idBatch = idBatches.get(pageIndex);
                listRequestStats.setIdentifiers("vrs_nextProgramCarousel","allChannelDetail");
                // Synchronous and nested: the next batch completes inside this callback.
                TVApi.nextProgramCarousel.callSync(new ChannelDetailListCallback(),idBatch,"0");
            }
        }
    }

}
