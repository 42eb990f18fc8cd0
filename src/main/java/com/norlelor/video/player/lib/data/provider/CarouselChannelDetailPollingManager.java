/*
 * Keeps a list of carousel channels whose current program is missing or has already ended by
 * server time, and refreshes it with a check that repeats on its own background thread. The
 * singleton's constructor starts a HandlerThread with a Handler and asks SysUtils to fetch server
 * time. startPolling posts the first check; each check rebuilds the list from
 * ChannelDetailListCacheManager channels and CarouselChannelDetailCacheManager details, then
 * schedules the next check. stopPolling drops the pending check. Callers read the result through
 * getOverTimeChannelList or force an immediate check with updateOverTimeChannelList.
 */
package com.norlelor.video.player.lib.data.provider;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.norlelor.sdk.util.CollectionUtils;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.ChannelDetail;
import com.norlelor.video.player.lib.utils.PlayerDebugUtils;
import com.norlelor.video.player.lib.utils.SysUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * polling CarouselChannelDetail if over time
 */
public class CarouselChannelDetailPollingManager {
    private static CarouselChannelDetailPollingManager instance;

    /**
     * Each check clears and refills this list in place, under listLock.
     */
    private CopyOnWriteArrayList<TVChannelCarousel> overTimeChannels =
            new CopyOnWriteArrayList<TVChannelCarousel>();
    private static final int MSG_WHAT_POLLING_OVER_TIME_DETAIL = 1;
    /**
     * Default wait of 60,000 ms between checks, used when the debug setting gives zero or less.
     */
    private static final int POLLING_OVER_TIME_DETAIL_SPACE = 60 * 1000;
    private final Object listLock = new Object();
    private Handler handler;
    private HandlerThread handlerThread;


    private CarouselChannelDetailPollingManager() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CarouselChannelDetailPollingManager",
                    "CarouselChannelDetailPollingManager()");
        }
        initPolling();
    }

    public static synchronized CarouselChannelDetailPollingManager getInstance() {
        if (instance == null) {
            instance = new CarouselChannelDetailPollingManager();
        }
        return instance;
    }

    private void initPolling() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CarouselChannelDetailPollingManager",
                    "CarouselChannelDetailPollingManager.<init>");
        }
        handlerThread = new HandlerThread(
                "CarouselChannelDetailPollingManager-check");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WHAT_POLLING_OVER_TIME_DETAIL:
                        // Scheduled checks run on the HandlerThread, not on the thread that posted
                        // them.
                        checkOverTimeChannels();
                        break;

                    default:
                        break;
                }
            }
        };
        // Requested here so a server time fetch is already under way before the first check reads
        // SysUtils.getServerTimeMillis.
        SysUtils.fetchServerTimeAsync();
    }

    private void checkOverTimeChannels() {
        long serverTime = SysUtils.getServerTimeMillis();
        List<TVChannelCarousel> channels = ChannelDetailListCacheManager.getInstance()
                .getChannels();
        List<ChannelDetail> details;
        if (CollectionUtils.isEmpty(channels)) {
            if (LogUtils.mIsDebug) {
                LogUtils.e("Player/Lib/Data/CarouselChannelDetailPollingManager",
                        "channelList is null");
            }
        } else {
            details = CarouselChannelDetailCacheManager.getInstance()
                    .getCacheChannelDetails(channels);
            synchronized (listLock) {
                overTimeChannels.clear();
                for (ChannelDetail cd : details) {
                    // A channel counts as over time when it has no current program or that
                    // program's end time et is below serverTime. With serverTime 1,000,000, an et
                    // of 999,000 qualifies and an et of 1,200,000 does not.
                    if (cd.getCurrentProgram() == null || cd.getCurrentProgram().et < serverTime) {
                        long channelId = cd.getChannelId();
                        TVChannelCarousel channel = ChannelDetailListCacheManager.getInstance()
                                .getChannelById(channelId);
                        // getChannelById returns null when the id is not in the channel list, so
                        // this list can hold null entries.
                        overTimeChannels.add(channel);
                    }
                }
            }
        }
        int pollingTime = PlayerDebugUtils.getNextProgramCacheTime();
        // Example: a debug value of 30,000 gives a 30 s wait, while 0 or -1 falls back to 60,000
        // ms.
        pollingTime = pollingTime <= 0 ? POLLING_OVER_TIME_DETAIL_SPACE : pollingTime;
        // Every check reschedules itself, including the one run directly through
        // updateOverTimeChannelList, replacing any check already pending so only one chain runs.
        synchronized (listLock) {
            handler.removeMessages(MSG_WHAT_POLLING_OVER_TIME_DETAIL);
            handler.sendEmptyMessageDelayed(MSG_WHAT_POLLING_OVER_TIME_DETAIL, pollingTime);
        }
    }

    public CopyOnWriteArrayList<TVChannelCarousel> getOverTimeChannelList() {
        synchronized (listLock) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/CarouselChannelDetailPollingManager",
                        "getAllOverTimeChannelList()"
                                + CollectionUtils.size(overTimeChannels));
            }
            // Returning the CopyOnWriteArrayList itself means an iterator sees a snapshot, while
            // the next check clears and refills this same object.
            return overTimeChannels;
        }
    }

    public void updateOverTimeChannelList() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CarouselChannelDetailPollingManager",
                    "updateOverTimeChannelList()");
        }
        // Runs the check on the calling thread rather than on the handler thread.
        checkOverTimeChannels();
    }

    public void startPolling() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CarouselChannelDetailPollingManager",
                    "startPollingChannelDetail()");
        }
        handler.sendEmptyMessage(MSG_WHAT_POLLING_OVER_TIME_DETAIL);
    }

    public void stopPolling() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/CarouselChannelDetailPollingManager",
                    "stopPollingChannelDetail()");
        }
        // Only removes a check that is waiting; a check already running still posts the next one
        // when it finishes.
        handler.removeMessages(MSG_WHAT_POLLING_OVER_TIME_DETAIL);
    }
}
