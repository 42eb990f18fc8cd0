/*
 * Central fan-out for player callbacks: each field is a listener set whose single proxy is
 * installed on a player, a PlayerStateProxy, a UserReplayController or a BufferUpdater, and each
 * call on that proxy reaches the listeners added to the set. Registering and adding listeners are
 * independent, so listeners can be added before or after registerPlayer. The add methods pick the
 * set by the listener's type, and addListener(Object) spreads one object over the player sets it
 * implements.
 */
package com.norlelor.video.player.lib.app.baseplayer;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IMediaPlayer.OnBufferChangedListener;
import com.norlelor.sdk.player.IMediaPlayer.OnCompletionListener;
import com.norlelor.sdk.player.IMediaPlayer.OnInfoListener;
import com.norlelor.sdk.player.IMediaPlayer.OnSeekChangedListener;
import com.norlelor.sdk.player.IMediaPlayer.OnVideoStartRenderingListener;
import com.norlelor.sdk.player.IMediaPlayer.OnPlaybackListener;
import com.norlelor.sdk.player.IMediaPlayer.OnStateChangedListener;
import com.norlelor.sdk.player.IMediaPlayer.OnTrackListener;
import com.norlelor.sdk.player.IMediaPlayer.PlayerEventListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.OnUserReplayListener;
import com.norlelor.video.lib.share.sdk.player.component.ComponentListener;
import com.norlelor.video.lib.share.sdk.player.replay.UserReplayController;
import com.norlelor.video.player.lib.app.common.BufferUpdater;
import com.norlelor.video.player.lib.app.common.PlayerStateProxy;

public class BaseCallBackEventDispatcher {
    /**
     * Each set makes its proxy once in its constructor, so every register call hands out that same
     * proxy.
     */
    protected CallBackListenerProxy<OnStateChangedListener> stateListeners = new CallBackListenerProxy(OnStateChangedListener.class);
    /**
     * Fed both by the player's PlayerEventListener and by a PlayerStateProxy delegate, so its
     * listeners see events from either source.
     */
    protected CallBackListenerProxy<PlayerEventListener> sourceListeners = new CallBackListenerProxy(PlayerEventListener.class);
    protected CallBackListenerProxy<OnTrackListener> tracksListeners = new CallBackListenerProxy(OnTrackListener.class);
    protected CallBackListenerProxy<OnCompletionListener> completionListeners = new CallBackListenerProxy(OnCompletionListener.class);
    protected CallBackListenerProxy<ComponentListener> componentListeners = new CallBackListenerProxy(ComponentListener.class);
    protected CallBackListenerProxy<OnUserReplayListener> adListeners = new CallBackListenerProxy(OnUserReplayListener.class);
    protected CallBackListenerProxy<OnPlaybackListener> playbackListeners = new CallBackListenerProxy(OnPlaybackListener.class);
    protected CallBackListenerProxy<OnBufferChangedListener> bufferChangedListeners = new CallBackListenerProxy(OnBufferChangedListener.class);
    /**
     * Built for the listener package's OnInfoListener, the type registerPlayer casts this proxy
     * to; addIfInstance therefore accepts only objects of that type.
     */
    protected CallBackListenerProxy<OnInfoListener> mediaInfoListeners = new CallBackListenerProxy(com.norlelor.sdk.player.listener.OnInfoListener.class);
    protected CallBackListenerProxy<OnSeekChangedListener> seekChangedListeners = new CallBackListenerProxy(OnSeekChangedListener.class);
    protected CallBackListenerProxy<OnVideoStartRenderingListener> renderListeners = new CallBackListenerProxy(OnVideoStartRenderingListener.class);

    /**
     * Sets the player's listeners to null so it stops calling the proxies; the sets and their
     * listeners remain, so the dispatcher can be registered on another player.
     */
    public void unregisterPlayer(IMediaPlayer player) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/App/BaseCallBackEventDispatcher", "unregisterPlayer() player=" + player);
        }
        player.setOnStateChangedListener((OnStateChangedListener) null);
        player.setOnCompletionListener((OnCompletionListener) null);
        player.setPlayerEventListener((PlayerEventListener) null);
        player.setOnTrackListener((OnTrackListener) null);
        player.setOnBufferChangedListener((OnBufferChangedListener) null);
        player.setOnInfoListener((com.norlelor.sdk.player.listener.OnInfoListener) null);
        player.setOnSeekChangedListener((OnSeekChangedListener) null);
        player.setOnVideoStartRenderingListener((OnVideoStartRenderingListener) null);
    }

    public void registerPlayer(IMediaPlayer player) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/App/BaseCallBackEventDispatcher", "registerPlayer(" + player);
        }
        // Only the proxies are installed, so listeners added later are reached without registering
        // again.
        player.setOnStateChangedListener(this.stateListeners.getProxy());
        player.setOnCompletionListener(this.completionListeners.getProxy());
        player.setPlayerEventListener(this.sourceListeners.getProxy());
        player.setOnTrackListener(this.tracksListeners.getProxy());
        player.setOnPlaybackListener(this.playbackListeners.getProxy());
        player.setOnBufferChangedListener(this.bufferChangedListeners.getProxy());
        player.setOnInfoListener((com.norlelor.sdk.player.listener.OnInfoListener) this.mediaInfoListeners.getProxy());
        player.setOnSeekChangedListener(this.seekChangedListeners.getProxy());
        player.setOnVideoStartRenderingListener(this.renderListeners.getProxy());
    }

    public void registerEventDispatcher(PlayerStateProxy playerStateProxy) {
        // Points the state proxy's delegate at the same PlayerEventListener proxy the player gets,
        // merging both event streams into sourceListeners.
        playerStateProxy.setDelegate(this.sourceListeners.getProxy());
    }

    public boolean addPlaybackListener(OnPlaybackListener onPlaybackListener) {
        return this.playbackListeners.addListener(onPlaybackListener);
    }

    public final void registerUserReplay(UserReplayController userReplayController) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/App/BaseCallBackEventDispatcher", "registerUserReplay " + userReplayController);
        }
        // Replay events reach adListeners, which addAdListener and
        // addListener(OnUserReplayListener) both fill.
        userReplayController.setOnUserReplayListener(this.adListeners.getProxy());
    }

    public boolean addAdListener(OnUserReplayListener aop) {
        return this.adListeners.addListener(aop);
    }

    public final void registerBufferUpdater(BufferUpdater bufferUpdater) {
        // Buffer updater events go to componentListeners, which only addComponentListener fills;
        // addListener(Object) does not.
        bufferUpdater.addListener(this.componentListeners.getProxy());
    }

    /**
     * Adds to sourceListeners, the PlayerEventListener set.
     */
    public final boolean addTracksListener(PlayerEventListener playerEventListener) {
        return this.sourceListeners.addListener(playerEventListener);
    }

    public final boolean addStateListener(OnStateChangedListener stateListener) {
        return this.stateListeners.addListener(stateListener);
    }

    public final boolean addCompletionListener(OnCompletionListener onCompletionListener) {
        return this.completionListeners.addListener(onCompletionListener);
    }

    public final boolean addComponentListener(ComponentListener componentListener) {
        return this.componentListeners.addListener(componentListener);
    }

    /**
     * Adds to tracksListeners, the OnTrackListener set.
     */
    public final boolean addSourceListener(OnTrackListener sourceListener) {
        return this.tracksListeners.addListener(sourceListener);
    }

    /**
     * These overloads are chosen by the argument's static type: a listener held in an Object
     * variable goes to addListener(Object) even if it implements one of these interfaces.
     */
    public boolean addListener(OnBufferChangedListener listener) {
        return this.bufferChangedListeners.addListener(listener);
    }

    public boolean addListener(OnInfoListener listener) {
        return this.mediaInfoListeners.addListener(listener);
    }

    public boolean addListener(OnSeekChangedListener listener) {
        return this.seekChangedListeners.addListener(listener);
    }

    public boolean addListener(OnVideoStartRenderingListener listener) {
        return this.renderListeners.addListener(listener);
    }

    /**
     * Replay requests reach the same listeners as addAdListener, through registerUserReplay.
     */
    public boolean addListener(OnUserReplayListener listener) {
        return this.adListeners.addListener(listener);
    }

    /**
     * Adds a manager, hub or view to every player callback set whose type it has. State events go
     * through stateListeners only, as the player sends them to sourceListeners too.
     */
    public boolean addListener(Object listener) {
        // Uses |= rather than || so every set is tried: an object implementing both
        // OnStateChangedListener and OnCompletionListener joins both sets, and the result is true
        // if any add returned true. The source, component and replay sets are not tried.
        boolean added = this.stateListeners.addIfInstance(listener);
        added |= this.completionListeners.addIfInstance(listener);
        added |= this.tracksListeners.addIfInstance(listener);
        added |= this.playbackListeners.addIfInstance(listener);
        added |= this.bufferChangedListeners.addIfInstance(listener);
        added |= this.mediaInfoListeners.addIfInstance(listener);
        added |= this.seekChangedListeners.addIfInstance(listener);
        added |= this.renderListeners.addIfInstance(listener);
        return added;
    }
}
