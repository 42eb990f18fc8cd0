package com.norlelor.sdk.player;

public interface IMediaPlayer {

    interface OnAdFlagChangedListener {
    }

    interface OnAdInfoListener {
    }

    interface OnAdStateChangedListener {
    }

    interface OnBitStreamChangedListener {
    }

    interface OnBitStreamInfoListener {
    }

    interface OnBufferChangedListener {
    }

    interface OnCompletionListener {
    }

    interface OnExtraInfoListener {
    }

    interface OnHeaderTailerInfoListener {
    }

    interface OnInfoListener {
    }

    interface OnPlayNextListener {
    }

    interface OnPlaybackEventListener {
    }

    interface OnPlaybackListener {
    }

    interface OnPlayerInfoListener {
    }

    static class OnPlayerStateListener {
    }

    interface OnPreviewInfoListener {
    }

    interface OnSeekChangedListener {
    }

    interface OnSeekPreviewListener {
    }

    interface OnStarValuePointsInfoListener {
    }

    interface OnStarValuePointsInfoReadyListener {
    }

    interface OnStarsCutPlaybackStateChangedListener {
    }

    interface OnStateChangedListener {
    }

    interface OnTrackListener {
    }

    interface OnVideoSizeChangedListener {
    }

    interface OnVideoStartRenderingListener {
    }

    interface PlaybackListener {
    }

    interface PlayerEventListener {
    }

    interface StateListener {
    }
}
