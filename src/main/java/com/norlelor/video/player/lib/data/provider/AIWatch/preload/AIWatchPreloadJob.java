/*
 * Hands lists of videos to the player SDK's preloader on a background thread, either queuing each
 * one for preloading or removing each one from it. Both methods take the same path: they post a
 * Runnable through ThreadUtils, skip lists that ListUtils reports empty, fetch the preloader from
 * the QosCallbacks singleton, and call it once per video in list order. If no preloader is
 * available, the videos are dropped and the only trace is a debug-build error log.
 */
package com.norlelor.video.player.lib.data.provider.AIWatch.preload;

import com.norlelor.sdk.player.PreloaderApi;
import com.norlelor.sdk.player.QosCallbacks;
import com.norlelor.sdk.player.VideoInfo;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.player.lib.utils.ListUtils;

import java.util.List;

public class AIWatchPreloadJob {

    /**
     * Returns before any preloading starts. The list reference is read later on the worker thread,
     * so changes the caller makes before the task runs affect what gets pushed.
     */
    public static void pushPreloadVideos(final List<VideoInfo> videoInfos) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (!ListUtils.isEmpty(videoInfos)) {
                    // The preloader is looked up when the task runs, not when the method is
                    // called, so it may differ from the one present at call time.
                    PreloaderApi preloader = QosCallbacks.getInstance().getVideoPreloader();
                    if (preloader != null) {
                        for (VideoInfo videoInfo : videoInfos) {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d("Player/Lib/Data/AIWatchPreloadJob@",
                                        "execPreload pushPreloadVideoBack>>。videoInfo.tvid=" + videoInfo.getTvid()
                                                + ",videoInfo.getDefinition=" + videoInfo.getDefinition() +
                                                ",videoInfo.isVip=" + videoInfo.isVip());
                            }
                            // Each video is pushed on its own call, so duplicates in the list are
                            // passed on once per occurrence.
                            preloader.pushPreloadVideoBack(videoInfo);
                            if (LogUtils.mIsDebug) {
                                LogUtils.d("Player/Lib/Data/AIWatchPreloadJob@",
                                        "execPreload pushPreloadVideoBack<<。videoInfo.tvid=" + videoInfo.getTvid()
                                                + ",videoInfo.getDefinition=" + videoInfo.getDefinition() +
                                                ",videoInfo.isVip=" + videoInfo.isVip());
                            }
                        }
                    } else if (LogUtils.mIsDebug) {
                        // Nothing is retried and the caller is not told; in non-debug builds this
                        // case is silent.
                        LogUtils.e("Player/Lib/Data/AIWatchPreloadJob@",
                                "execPreload sdk videoPreloader null for preloader");
                    }
                }
            }
        });
    }

    /**
     * Mirrors pushPreloadVideos, with the same background execution and preloader lookup, but
     * removes each video from the preloader instead of queuing it.
     */
    public static void deletePreloadVideos(final List<VideoInfo> videoInfos) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (!ListUtils.isEmpty(videoInfos)) {
                    PreloaderApi preloader = QosCallbacks.getInstance().getVideoPreloader();
                    if (preloader != null) {
                        for (VideoInfo videoInfo : videoInfos) {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d("Player/Lib/Data/AIWatchPreloadJob@",
                                        "deletePreload deletePreloadVideo>>。videoInfo.tvid=" + videoInfo.getTvid()
                                        + ",videoInfo.getDefinition=" + videoInfo.getDefinition() +
                                                ",videoInfo.isVip=" + videoInfo.isVip());
                            }
                            // Called once per list entry in order; a failure here stops the loop
                            // for the remaining videos.
                            preloader.deletePreloadVideo(videoInfo);
                            if (LogUtils.mIsDebug) {
                                LogUtils.d("Player/Lib/Data/AIWatchPreloadJob@",
                                        "deletePreload deletePreloadVideo<<。videoInfo.tvid=" + videoInfo.getTvid()
                                                + ",videoInfo.getDefinition=" + videoInfo.getDefinition() +
                                                ",videoInfo.isVip=" + videoInfo.isVip());
                            }
                        }
                    } else if (LogUtils.mIsDebug) {
                        LogUtils.e("Player/Lib/Data/AIWatchPreloadJob@",
                                "deletePreload sdk videoPreloader null for delete!");
                    }
                }
            }
        });
    }
}
