/*
 * Collects player, view, ad and holder callbacks and fans each one out to any number of listeners.
 * Each callback interface has its own CallBackListenerProxy: the object from getProxy() is
 * installed on the source through a register method, and listeners join the same proxy through the
 * matching add method. Some proxies are installed on two sources, so their listeners hear both.
 * Play-rate support is the exception: PlayRateDispatcher is itself the player's listener and
 * converts each call for its own listeners. registerPlayer and unregisterPlayer wire and unwire a
 * player around the base class's own handling.
 */
package com.norlelor.video.player.lib.app.common;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.listener.OnBufferListener;
import com.norlelor.sdk.player.listener.OnErrorListener;
import com.norlelor.sdk.player.listener.OnInfoListener;
import com.norlelor.sdk.player.listener.OnPlayRateSupportedListener;
import com.norlelor.sdk.player.listener.OnProgressListener;
import com.norlelor.sdk.player.listener.OnSeekListener;
import com.norlelor.sdk.player.listener.OnStartListener;
import com.norlelor.sdk.player.listener.OnStateListener;
import com.norlelor.sdk.util.ListenerList;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.AdProxy;
import com.norlelor.video.lib.share.sdk.player.OnFullScreenInfoListener;
import com.norlelor.video.lib.share.sdk.player.OnHintChangedListener;
import com.norlelor.video.lib.share.sdk.player.OnLoopListener;
import com.norlelor.video.lib.share.sdk.player.OnSingleMovieLoopListener;
import com.norlelor.video.lib.share.sdk.player.OnSpeedChangeListener;
import com.norlelor.video.lib.share.sdk.player.OnSpeedListener;
import com.norlelor.video.lib.share.sdk.player.OnTipListener;
import com.norlelor.video.lib.share.sdk.player.OnUiStateListener;
import com.norlelor.video.lib.share.sdk.player.OnUserChangeVideoRatioListener;
import com.norlelor.video.lib.share.sdk.player.OnVideoViewListener;
import com.norlelor.video.lib.share.sdk.player.PlayRateComponent;
import com.norlelor.video.lib.share.sdk.player.ad.OnAdEventListener;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;
import com.norlelor.video.player.lib.ScreenModeListener;
import com.norlelor.video.player.lib.app.baseplayer.BaseCallBackEventDispatcher;
import com.norlelor.video.player.lib.app.baseplayer.CallBackListenerProxy;

import java.util.Iterator;

public class CommonDispatcherCenter extends BaseCallBackEventDispatcher {
    /**
     * Each field pairs one callback interface, named by its class literal, with the listeners
     * added for it.
     */
    private CallBackListenerProxy<OnStartListener> startListeners = new CallBackListenerProxy<>(OnStartListener.class);
    private CallBackListenerProxy<OnProgressListener> progressListeners = new CallBackListenerProxy<>(OnProgressListener.class);
    private CallBackListenerProxy<OnErrorListener> errorListeners = new CallBackListenerProxy<>(OnErrorListener.class);
    private CallBackListenerProxy<ScreenModeListener> modeListeners = new CallBackListenerProxy<>(ScreenModeListener.class);
    /**
     * Not a proxy but the listener set directly on the player; it translates play-rate support
     * calls for PlayRateComponent listeners.
     */
    private PlayRateDispatcher playRateListeners = new PlayRateDispatcher();

    private CallBackListenerProxy<OnSeekListener> seekListeners = new CallBackListenerProxy<>(OnSeekListener.class);
    private CallBackListenerProxy<OnStateListener> playStateListeners = new CallBackListenerProxy<>(OnStateListener.class);

    private CallBackListenerProxy<OnBufferListener> bufferListeners = new CallBackListenerProxy<>(OnBufferListener.class);
    /**
     * Installed on both AdProxy (registerAdListener) and PlayerView (registerHintListener), so
     * hint listeners receive changes from both.
     */
    private CallBackListenerProxy<OnHintChangedListener> hintListeners = new CallBackListenerProxy<>(OnHintChangedListener.class);
    /**
     * Installed on the view by registerSeekListener and filled by addRateListener.
     */
    private CallBackListenerProxy<OnSpeedListener> speedListeners = new CallBackListenerProxy<>(OnSpeedListener.class);
    /**
     * Installed on LoopListenerHolder and on the view through registerRateListener, so loop
     * listeners hear both.
     */
    private CallBackListenerProxy<OnLoopListener> loopListeners = new CallBackListenerProxy<>(OnLoopListener.class);
    /**
     * Installed on the view by registerFullScreenListener and on ViewListenerHolder, and filled by
     * addViewListener.
     */
    private CallBackListenerProxy<OnVideoViewListener> rateListeners = new CallBackListenerProxy<>(OnVideoViewListener.class);
    private CallBackListenerProxy<OnUserChangeVideoRatioListener> videoRatioListeners = new CallBackListenerProxy<>(OnUserChangeVideoRatioListener.class);
    /**
     * Installed by addStateListener and filled by addSpeedListener.
     */
    private CallBackListenerProxy<OnUiStateListener> uiListeners = new CallBackListenerProxy<>(OnUiStateListener.class);
    private CallBackListenerProxy<OnSpeedChangeListener> speedChangeListeners = new CallBackListenerProxy<>(OnSpeedChangeListener.class);
    private CallBackListenerProxy<OnAdEventListener> adEventListeners = new CallBackListenerProxy<>(OnAdEventListener.class);
    private CallBackListenerProxy<OnFullScreenInfoListener> fullScreenListeners = new CallBackListenerProxy<>(OnFullScreenInfoListener.class);
    private CallBackListenerProxy<OnInfoListener> infoListeners = new CallBackListenerProxy<>(OnInfoListener.class);
    private CallBackListenerProxy<OnSingleMovieLoopListener> loopModeListeners = new CallBackListenerProxy<>(OnSingleMovieLoopListener.class);
    private CallBackListenerProxy<OnTipListener> tipListeners = new CallBackListenerProxy<>(OnTipListener.class);

    /**
     * The player must be non-null. The base class is unwired first, then each player listener is
     * cleared so the old player holds none of these proxies.
     */
    @Override
    public void unregisterPlayer(IMediaPlayer player) {
        if (LogUtils.mIsDebug) LogUtils.d("Player/App/CommonDispatcherCenter", "unregisterPlayer() player=" + player);

        super.unregisterPlayer(player);
        player.setOnBufferListener(null);
        player.setOnStartListener(null);
        player.setOnErrorListener(null);
        player.setOnInfoListener(null);
        player.setOnProgressListener(null);
        player.setOnPlayRateSupportedListener(null);
        player.setOnExtraInfoListener(null);
        player.setOnSeekListener(null);
        player.setOnStateListener(null);
    }

    @Override
    public void registerPlayer(IMediaPlayer player) {
        if (LogUtils.mIsDebug) LogUtils.d("Player/App/CommonDispatcherCenter", "registerPlayer(" + player + ")");

        // The same proxy objects go to every registered player, so listeners added here are not
        // tied to one player instance.
        super.registerPlayer(player);
        player.setOnBufferListener(this.bufferListeners.getProxy());
        player.setOnStartListener(this.startListeners.getProxy());
        player.setOnErrorListener(this.errorListeners.getProxy());
        player.setOnInfoListener(this.infoListeners.getProxy());
        player.setOnProgressListener(this.progressListeners.getProxy());
        // The dispatcher object itself is installed, not a getProxy() result.
        player.setOnPlayRateSupportedListener(this.playRateListeners);
        player.setOnSeekListener(this.seekListeners.getProxy());
        player.setOnStateListener(this.playStateListeners.getProxy());
    }

    /**
     * Errors sent through ErrorProxy.dispatchError reach the inherited sourceListeners proxy, not
     * errorListeners.
     */
    public void registerErrorProxy(ErrorProxy proxy) {
        proxy.setListener(this.sourceListeners.getProxy());
    }

    public void addStateListener(PlayerView view) {
        view.setOnUiStateListener(this.uiListeners.getProxy());
    }

    public void registerOnUserChangeVideoRatio(PlayerView view) {
        if (LogUtils.mIsDebug)
            LogUtils.d("Player/App/CommonDispatcherCenter", "registerOnUserChangeVideoRatio:" + view);

        // The view's ratio changes go to listeners added by addRatioListener.
        view.setOnUserChangeVideoRatioListener(this.videoRatioListeners.getProxy());
    }

    public void registerAdEventListener(AdProxy proxy) {
        // Ad events from the proxy reach listeners added by addAdEventListener.
        proxy.setOnAdEventListener(this.adEventListeners.getProxy());
    }

    public void registerAdListener(AdProxy proxy) {
        // Only the hint listener is set on the ad proxy here; ad events need
        // registerAdEventListener separately.
        proxy.setOnHintChangedListener(this.hintListeners.getProxy());
    }

    public void registerHintListener(PlayerView view) {
        view.setOnHintChangedListener(this.hintListeners.getProxy());
    }

    public void registerFullScreenListener(PlayerView view) {
        // Listeners added by addViewListener receive these events, together with those from
        // ViewListenerHolder.
        view.setOnVideoViewListener(this.rateListeners.getProxy());
    }

    public void registerSpeedChange(PlayerView view) {
        if (LogUtils.mIsDebug) LogUtils.d("Player/App/CommonDispatcherCenter", "registerSpeedChange:" + this.speedChangeListeners.getProxy());

        // The view's speed changes reach listeners added by addSpeedChangeListener.
        view.setOnSpeedChangeListener(this.speedChangeListeners.getProxy());
    }

    public void registerSingleMoiveLoopListener(PlayerView view) {
        if (LogUtils.mIsDebug) LogUtils.d("Player/App/CommonDispatcherCenter", "registerSingleMoiveLoopListener:" + this.speedChangeListeners.getProxy());

        // Loop mode changes go to listeners added by addSingleMovieLoopListener.
        view.setOnSingleMovieLoopListener(this.loopModeListeners.getProxy());
    }

    public void registerViewListenerHolder(ViewListenerHolder holder) {
        // Shares rateListeners with registerFullScreenListener, so holder dispatches and view
        // events reach the same listeners.
        holder.setListener(this.rateListeners.getProxy());
    }

    public void registerLoopListenerHolder(LoopListenerHolder holder) {
        // Shares loopListeners with registerRateListener.
        holder.setListener(this.loopListeners.getProxy());
    }

    public void registerRateListener(PlayerView view) {
        // Installs the loop proxy, the same one LoopListenerHolder receives.
        view.setOnLoopListener(this.loopListeners.getProxy());
    }

    public void addCompletionListener(AdCompletionListenerHolder holder) {
        // Uses the inherited adListeners proxy, so AdCompletionListenerHolder.notifyListener
        // reaches the listeners kept by the base class.
        holder.setListener(this.adListeners.getProxy());
    }

    public void registerSeekListener(PlayerView view) {
        // Pairs with addRateListener, which fills speedListeners.
        view.setOnSpeedListener(this.speedListeners.getProxy());
    }

    public void registerTipCallback(VideoCallbackHolder holder) {
        // Tips from the holder go to listeners added by addTipListener.
        holder.setCallback(this.tipListeners.getProxy());
    }

    public void registerPlayerController(PlayerController controller) {
        // Screen mode changes from the controller reach listeners added by addScreenModeListener.
        controller.setScreenModeListener(this.modeListeners.getProxy());
    }

    public void registerInfoListener(PlayerView view) {
        // Full-screen info from the view reaches listeners added by addInfoListener.
        view.setOnFullScreenInfoListener(this.fullScreenListeners.getProxy());
    }

    public boolean addComponentListener(PlayRateComponent.OnRateSupportChangedListener componentListener) {
        // Goes straight into the dispatcher's own list, which onPlayRateSupported iterates.
        return this.playRateListeners.addListener(componentListener);
    }

    public boolean addBufferListener(OnBufferListener listener) {
        // Each add method returns what the underlying list reports for the addition.
        return this.bufferListeners.addListener(listener);
    }

    public boolean addErrorListener(OnErrorListener listener) {
        return this.errorListeners.addListener(listener);
    }

    public boolean addStartListener(OnStartListener listener) {
        return this.startListeners.addListener(listener);
    }

    public boolean addAdEventListener(OnAdEventListener listener) {
        return this.adEventListeners.addListener(listener);
    }

    public boolean addViewListener(OnVideoViewListener listener) {
        return this.rateListeners.addListener(listener);
    }

    public boolean addLoopListener(OnLoopListener listener) {
        return this.loopListeners.addListener(listener);
    }

    public boolean addRateListener(OnSpeedListener listener) {
        return this.speedListeners.addListener(listener);
    }

    public boolean addScreenModeListener(ScreenModeListener listener) {
        return this.modeListeners.addListener(listener);
    }

    public boolean addHintListener(OnHintChangedListener listener) {
        return this.hintListeners.addListener(listener);
    }

    public boolean addSpeedListener(OnUiStateListener listener) {
        // Fills uiListeners, the proxy that addStateListener installs on the view.
        return this.uiListeners.addListener(listener);
    }

    public boolean addRatioListener(OnUserChangeVideoRatioListener listener) {
        return this.videoRatioListeners.addListener(listener);
    }

    public boolean addSpeedChangeListener(OnSpeedChangeListener listener) {
        return this.speedChangeListeners.addListener(listener);
    }

    public boolean addSingleMovieLoopListener(OnSingleMovieLoopListener listener) {
        return this.loopModeListeners.addListener(listener);
    }

    public boolean addTipListener(OnTipListener listener) {
        return this.tipListeners.addListener(listener);
    }

    public boolean addSeekListener(OnSeekListener listener) {
        return this.seekListeners.addListener(listener);
    }

    public boolean addPlayInfoListener(OnStateListener listener) {
        // Fills playStateListeners, the proxy set on the player as its state listener.
        return this.playStateListeners.addListener(listener);
    }

    public boolean addInfoListener(OnFullScreenInfoListener listener) {
        // Fills fullScreenListeners, installed on the view by registerInfoListener.
        return this.fullScreenListeners.addListener(listener);
    }

    /**
     * Uses the mListeners collection inherited from ListenerList; each call is passed to every
     * listener in turn, so an empty list makes it a no-op.
     */
    private class PlayRateDispatcher extends ListenerList<PlayRateComponent.OnRateSupportChangedListener> implements OnPlayRateSupportedListener {
        private PlayRateDispatcher() {
        }

        @Override
        public void onPlayRateSupported(IMediaPlayer player, boolean isSupported) {
            LogUtils.d("Player/App/CommonDispatcherCenter", "onPlayRateSupported(" + isSupported + ")");
            Iterator iterator = this.mListeners.iterator();

            while (iterator.hasNext()) {
                PlayRateComponent.OnRateSupportChangedListener listener = (PlayRateComponent.OnRateSupportChangedListener) iterator.next();
                // getPlayerInfo is called once per listener, and the player must be non-null.
                listener.onRateSupportChanged(player.getPlayerInfo(), isSupported);
            }
        }
    }
}
