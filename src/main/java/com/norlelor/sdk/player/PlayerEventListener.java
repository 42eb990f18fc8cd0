package com.norlelor.sdk.player;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public interface PlayerEventListener {
    default void onHomeStart() {}
    default void resetStrategy() {}
    default int getMode() { return 0; }
    default boolean isFullyShown() { return false; }
    default void onBind() {}
    default void onUnbind() {}
    default void startAutoSwitch() {}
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
    default Object getCurrentPosition() { return null; }
    default String getDataSource() { return ""; }
    default Object getNextDataSource() { return null; }
    default Object getDuration() { return null; }

}
