package com.norlelor.video.player.lib.base;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.video.lib.share.sdk.player.IOverlay;
import com.norlelor.video.lib.share.sdk.player.IPlayerController;
import com.norlelor.video.lib.share.sdk.player.IPlayerStateProvider;
import com.norlelor.video.lib.share.sdk.player.PlayerListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.ui.CarouselListener;

/**
 * Combines media player state, info and event callbacks with control, state queries and overlay
 * callbacks in one contract.
 */
public interface Player extends IMediaPlayer.OnPlayerStateListener, IMediaPlayer.OnPlayerInfoListener,
        IMediaPlayer.PlayerEventListener, IPlayerController, IPlayerStateProvider, IOverlay.Listener {
    void addListener(IMediaPlayer mediaPlayer);

    void reset();

    void setCarouselListener(CarouselListener carouselListener);

    void setPlayerListener(PlayerListener playerListener);

    void setStream(BitStream bitStream);

    /**
     * Places a bit stream at a given position among the streams held by the implementation.
     */
    void setStreamAt(int index, BitStream bitStream);

    void setStreams(BitStream currentStream, BitStream defaultStream);

    /**
     * Like setStreams, with the position of the default stream given explicitly.
     */
    void setStreamsWithIndex(BitStream currentStream, BitStream defaultStream, int defaultStreamIndex);

    void setVideoProvider(IVideoProvider provider);

    void removeStream(BitStream stream);
}
