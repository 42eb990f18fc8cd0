/*
 * Holds one play session's state for the player: the media player, its data provider and its
 * listeners are stored as given by the setters, and the bit streams are kept as a current one, a
 * default one and an ordered list. The state and seek callbacks it receives from the media player
 * all do nothing, so the stream state changes only through the stream setters and reset(). reset()
 * empties the streams but keeps the player, provider and listeners, so those carry over into the
 * next session.
 */
package com.norlelor.video.player.lib.base;

import android.content.Context;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.PlayerListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.ui.CarouselListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's view of one play session: the media player and the data provider it plays from,
 * the bit streams offered (current, default and the list) and the listeners of the session. It
 * takes the player's state and seek events; reset() starts a new session.
 */
public class PlayerEventRouter implements Player, IMediaPlayer.OnStateChangedListener, IMediaPlayer.OnSeekChangedListener {
    /**
     * The tag carries this object's identity hash in hex, so the log lines of two routers alive at
     * once can be told apart.
     */
    private final String tag = "Player/Lib/PlayerEventRouter@" + Integer.toHexString(hashCode());
    private final PlayerConfig2 profile;
    private final Context context;
    /**
     * Ordered list of the offered streams; it holds whatever setStreamAt inserted, duplicates
     * included, and removeStream drops entries from it.
     */
    private final List<BitStream> streams = new ArrayList<BitStream>();
    private IMediaPlayer player;
    private IVideoProvider videoProvider;
    private PlayerListener playerListener;
    private CarouselListener carouselListener;
    private BitStream currentStream;
    private BitStream defaultStream;

    public PlayerEventRouter(PlayerConfig2 profile, Context context) {
        this.profile = profile;
        this.context = context;
    }

    @Override
    public void setPlayer(IMediaPlayer player) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "setPlayer " + player);
        }
        this.player = player;
    }

    @Override
    public void addListener(com.norlelor.sdk.player.PlayerEventListener mediaPlayer) {
        setPlayer(mediaPlayer);
    }

    @Override
    public void setVideoProvider(IVideoProvider provider) {
        this.videoProvider = provider;
    }

    @Override
    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void setCarouselListener(CarouselListener carouselListener) {
        this.carouselListener = carouselListener;
    }

    // The player's listener kinds share these events; the session needs none of them.
    @Override
    public void onSleep(IMediaPlayer player, IMedia media) {
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia media) {
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia media) {
    }

    /**
     * Returns false for every error, and nothing about the error is recorded here.
     */
    @Override
    public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
        return false;
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia media) {
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia media) {
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia media) {
    }

    @Override
    public void onSeekCompleted(IMediaPlayer player, IMedia media, int position) {
    }

    /**
     * Only the stream state is cleared; the player, provider and listeners stay set.
     */
    @Override
    public void reset() {
        streams.clear();
        currentStream = null;
        defaultStream = null;
    }

    @Override
    public void setStream(BitStream bitStream) {
        currentStream = bitStream;
    }

    /**
     * An index past the end appends.
     */
    @Override
    public void setStreamAt(int index, BitStream bitStream) {
        // The index is clamped into 0..size before the insert. With two streams held, index 5
        // becomes 2 (appended) and index -1 becomes 0 (put first), so List.add never throws for an
        // index out of range.
        streams.add(Math.max(0, Math.min(index, streams.size())), bitStream);
    }

    @Override
    public void setStreams(BitStream currentStream, BitStream defaultStream) {
        this.currentStream = currentStream;
        this.defaultStream = defaultStream;
    }

    @Override
    public void setStreamsWithIndex(BitStream currentStream, BitStream defaultStream, int defaultStreamIndex) {
        // The fields are set first. The default stream is then also inserted into the list at the
        // clamped index, with no check for whether it is already there.
        setStreams(currentStream, defaultStream);
        setStreamAt(defaultStreamIndex, defaultStream);
    }

    @Override
    public void removeStream(BitStream stream) {
        // List.remove(Object) drops only the first entry equal to stream, and does nothing when no
        // entry matches.
        streams.remove(stream);
        // When the removed stream was the current one, the current stream falls back to the
        // default. That default is null after reset() or when no default was set.
        if (stream != null && stream.equals(currentStream)) {
            currentStream = defaultStream;
        }
    }
}
