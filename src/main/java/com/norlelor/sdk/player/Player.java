package com.norlelor.sdk.player;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import android.view.View;

public interface Player {
    void onSkipChange2(View footer, boolean end);
    void addListener(PlayerEventListener listener);
    void onPreviewInfoReady(PlayerEventListener eventListener, IMedia video, int path, int bitstream);
    void onAdStarted(PlayerEventListener eventListener, IMedia video, int type);
    void onCarouselAdStarted(PlayerEventListener eventListener, IMedia video, int type, boolean carouselMode);
    void onCompleted(PlayerEventListener eventListener, IMedia video);
    boolean onError(PlayerEventListener eventListener, IMedia video, ISdkError error);
    void onRendered(PlayerEventListener eventListener, IMedia video);
    void onPrepared(PlayerEventListener eventListener, IMedia video);
    void onPlayStart(PlayerEventListener eventListener, IMedia video);
    void onBuffering(PlayerEventListener eventListener, IMedia video);
    void onBufferStateChanged(PlayerEventListener eventListener, IMedia video, boolean isBuffering);
    void onVideoSizeChanged(PlayerEventListener eventListener, IMedia video);
    void onStopping(PlayerEventListener eventListener, IMedia video);
    void onPlayEnd(PlayerEventListener eventListener, IMedia video);
    void onAdInfo2(PlayerEventListener eventListener, int what, Object extra);
    String onExtraInfo(PlayerEventListener eventListener, int what, Object extra);
    void onPlayRateSupported(int isVip, boolean support);
    void onEvent(int msg, int arg);
    void onReady(int arg, IVideo video);
    default void setPlayer(IMediaPlayer arg0) {}

    interface PlayerCallbacks {

    }

    interface PlayerEventListener {

    }
}
