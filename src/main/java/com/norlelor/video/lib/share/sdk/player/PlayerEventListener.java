package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.epg.home.component.item.SmallWindowContract.SmallWindowContractView;

public interface PlayerEventListener {
    default void onHomeStart() {}
    default void resetStrategy() {}
    default int getMode() { return 0; }
    default boolean isFullyShown() { return false; }
    default void onBind() {}
    default void onUnbind() {}
    default void startAutoSwitch() {}
    default void setView(SmallWindowContract.SmallWindowContractView view) {}
    default void selectCurrent(boolean show) {}
    default void selectFirst(boolean clearData, boolean clearVideo) {}
    default void startAutoSwitchNow() {}
    default void setSingleDefaultCover() {}
    default void setTextChainDefaultCover() {}
    default void showTitleAndPlayIcon() {}
    default void hideTitleAndPlayIcon() {}
    default String getFocusRes() { return ""; }
    default String getTheme() { return ""; }
    default void refreshDisplay(boolean resetImmediate, boolean restartDelay, boolean switchToFullScreen) {}
    default void onVideoStarted(IVideo iVideo) {}
    default void onVideoChanged(IVideo iVideo, int i) {}
    default void onPlaybackFinished() {}
    default boolean onError(IVideo iVideo, ISdkError iSdkError) { return false; }
    default void onAdStarted() {}
    default void onAdEnd() {}
    default void onScreenModeSwitched(ScreenMode screenMode) {}
    default void onStopped() {}
    default void onPluginLoadSuccess() {}
    default void onPluginLoadFailed() {}
    default void onPluginLoading() {}
    default boolean isTouchState() { return false; }
    default void setTouchState(boolean isFocus) {}
    default void doOnShow(boolean fullShow) {}
    default void onHide() {}
    default void onVideoSwitched(IVideo video, int error) {}
    default void onPrepared() {}
    default void onError(IMediaPlayer arg0, IVideo arg1, ISdkError arg2) {}
    static void onPreparing(IMediaPlayer arg0, IMedia arg1) {}
    static void onPrepared(IMediaPlayer arg0, IMedia arg1) {}
    static void onAdStarted(IMediaPlayer arg0, IMedia arg1, int arg2, boolean arg3) {}
    static void onAdEnd(IMediaPlayer arg0, IMedia arg1, int arg2) {}
    static void onStarted(IMediaPlayer arg0, IMedia arg1, boolean arg2) {}
    static void onPaused(IMediaPlayer arg0, IMedia arg1) {}
    static void onSleeped(IMediaPlayer arg0, IMedia arg1) {}
    static void onWakeuped(IMediaPlayer arg0, IMedia arg1) {}
    static void onCompleted(IMediaPlayer arg0, IMedia arg1) {}
    static void onStopping(IMediaPlayer arg0, IMedia arg1) {}
    static void onStopped(IMediaPlayer arg0, IMedia arg1) {}
    default Object getCurrentPosition() { return null; }
    default String getDataSource() { return ""; }
    default Object getNextDataSource() { return null; }
    default Object getDuration() { return null; }

}
