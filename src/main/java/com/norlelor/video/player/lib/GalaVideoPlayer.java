/*
 * Wraps a PlayerController behind the GalaPlayer interface and manages switching between
 * full-screen and windowed presentation. The constructor pulls its collaborators out of a
 * PreloadParams bag, pushes QoS parameters to the SDK, builds the two screen states, creates and
 * wires the controller, registers a network listener and starts preloading. Most playback calls
 * delegate straight to the controller, while an internal PlayerEventListener relays controller
 * events to the host's listener. Screen changes go through ScreenState objects, which push layout
 * params to the HostListener and then tell the controller to switch mode. releasePlayer undoes the
 * constructor's registration and QoS settings, and runs only once.
 */
package com.norlelor.video.player.lib;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.report.LogRecord;
import com.norlelor.report.msghandler.MsgHanderEnum;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerUi;
import com.norlelor.sdk.player.QosCallbacks;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.util.SdkLog;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.sdk.util.monitor.PerfTracker;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.video.lib.framework.core.network.monitor.NetworkMonitor.OnNetStateChangedListener;
import com.norlelor.video.lib.framework.core.network.state.NetworkStateManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.event.SpecialEventHandler;
import com.norlelor.video.lib.share.sdk.player.BuyHandler;
import com.norlelor.video.lib.share.sdk.player.CarouselHelper;
import com.norlelor.video.lib.share.sdk.player.ErrorFinishListener;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;
import com.norlelor.video.lib.share.sdk.player.HostListener;
import com.norlelor.video.lib.share.sdk.player.InteractiveOverlay;
import com.norlelor.video.lib.share.sdk.player.MultiScreenStateListener;
import com.norlelor.video.lib.share.sdk.player.OnShowHintListener;
import com.norlelor.video.lib.share.sdk.player.ParamValueProvider;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerAction;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.PlayerLifecycleListener;
import com.norlelor.video.lib.share.sdk.player.PlayerListener;
import com.norlelor.video.lib.share.sdk.player.PlayerSetup;
import com.norlelor.video.lib.share.sdk.player.PlaylistManager;
import com.norlelor.video.lib.share.sdk.player.RecordHelper;
import com.norlelor.video.lib.share.sdk.player.RetryAndFinishListener;
import com.norlelor.video.lib.share.sdk.player.ScreenModeHandler;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.PlayDataFactory;
import com.norlelor.video.lib.share.sdk.player.overlay.Overlay;
import com.norlelor.video.lib.share.sdk.player.params.PreloadParams;
import com.norlelor.video.lib.share.sdk.util.ShareLog;
import com.norlelor.video.player.lib.app.common.PlayerController;
import com.norlelor.video.player.lib.utils.DataUtils;
import com.norlelor.video.player.lib.utils.NumberUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class GalaVideoPlayer implements GalaPlayer {
    /**
     * Log tag unique to each instance; for example, an identity hash of 0x1a2b3c gives
     * "Player/GalaVideoPlayer@1a2b3c".
     */
    private final String tag;
    private com.norlelor.video.lib.share.sdk.player.ui.PlayerView playerUi;
    private PlayerController playerController;
    /**
     * True only when the player was created in windowed mode; it is passed to the PlayerController
     * constructor and is the gate that lets changeScreenMode and the BACK key return to windowed
     * mode.
     */
    private boolean isWindowed = false;
    /**
     * Both states are built once in setupScreenModes; currentState points at one of them and
     * decides both key filtering and the mode compared in changeScreenMode.
     */
    private ScreenState fullScreenState;
    private ScreenState windowedState;
    private ScreenState currentState;
    /**
     * Lets registerNetStateListener and releasePlayer register and unregister the network listener
     * at most once each.
     */
    private boolean netListenerRegistered;
    private OnNetStateChangedListener netStateListener;
    /**
     * Set by the first releasePlayer call; it makes later release calls do nothing and makes
     * handleKeyEvent return false.
     */
    private boolean isReleased;
    private ErrorFinishListener errorFinishListener;
    private Context context;
    private NetworkStateManager netStateManager;
    /**
     * Host-supplied callbacks; every use checks them for null, so any of them may be absent.
     */
    private HostListener hostListener;
    private PlayerEventListener playerEventListener;
    private PlayerLifecycleListener releaseListener;

    /**
     * Consulted only by switchPlaylist, and only when non-null.
     */
    private PlaylistManager playlist;

    /**
     * Internal adapters created in the constructor and handed to the controller and overlays; they
     * call back into this player and on to the host-supplied listeners.
     */
    private ScreenModeListener screenModeListener;
    private RetryAndFinishListener retryAndFinishListener;
    private PlayerEventListener playbackListener;

    /**
     * Sends the TV API key and auth id to the player SDK only when both are non-empty and neither
     * equals its literal placeholder text; both checks must pass, so a real key paired with an
     * empty auth id sends nothing.
     */
    private void setupApiKeys() {
        String apiKey = TVApi.getTVApiProperty().getApiKey();
        String authId = TVApi.getTVApiProperty().getAuthId();

        if (!StringParser.allEmpty(new String[]{apiKey})
                && !StringParser.equalsNullSafe(apiKey, "APIKEY")) { // skip empty or placeholder apikey
            if (!StringParser.allEmpty(new String[]{authId})
                    && !StringParser.equalsNullSafe(authId, "AUTHID")) { // empty or placeholder authid
                Parameter param = Parameter.createInstance();
                param.setString("s_apikey", apiKey);
                param.setString("s_authid", authId);
                QosCallbacks.getInstance().invokeParams(6, param);
            }
        } // otherwise the player's values stay unchanged
    }

    /**
     * Forwards the cached registration authorization to the SDK only when it is non-empty; an
     * empty value sends no parameter.
     */
    private void updateAuthorization3() {
        String authorization = ApiDataCache.getRegisterDataCache().getAuthorization();
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "updateAuthorization()");
        }

        if (!StringParser.allEmpty(new String[]{authorization})) {
            Parameter param = Parameter.createInstance();
            param.setString("s_authorization", authorization);
            QosCallbacks.getInstance().invokeParams(19, param);
        }
    }

    /**
     * Order matters here: the adapters must exist before initPlayerController hands them out, the
     * screen states must be built before the controller because isWindowed goes into its
     * constructor, and the network listener needs the finished controller to wrap.
     */
    public GalaVideoPlayer(PreloadParams params) {
        netStateManager = NetworkStateManager.getInstance();
        tag = "Player/GalaVideoPlayer@" + Integer.toHexString(hashCode());
        playerController = null;
        isReleased = false;
        hostListener = null;
        releaseListener = null;

        // Lets the controller request a mode change; routing it through changeScreenMode means the
        // same windowed-mode gate applies.
        screenModeListener = new ScreenModeListener() {
            @Override
            public void onScreenModeChanged(ScreenMode newMode) {
                GalaVideoPlayer.this.changeScreenMode(newMode);
            }
        };

        // Shared by the menu, tips and exception overlays: retry replays the current video through
        // the controller, and finishing after an error is handed to the host's ErrorFinishListener
        // together with this player and its context.
        retryAndFinishListener = new RetryAndFinishListener() {
            @Override
            public void onRetryClicked() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "mRetryAndFinishListener.onRetryClicked()");
                }
                LogRecord.d(tag, "mRetryAndFinishListener.onRetryClicked()");
                playerController.replay();
            }

            @Override
            public void onErrorFinished() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "mRetryAndFinishListener.onErrorFinished()");
                }
                if (errorFinishListener != null) {
                    errorFinishListener.onErrorFinished(GalaVideoPlayer.this, context);
                }
            }
        };

        // Given to the controller as its event listener; each callback logs and then forwards to
        // the host's playerEventListener when one was supplied.
        playbackListener = new PlayerEventListener() {
            @Override
            public void onVideoSwitched(IVideo video, int error) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "onVideoSwitched type:" + error + "-video is-" + video);
                }
                LogRecord.d(tag, "onVideoSwitched:" + video);
                if (playerEventListener != null) {
                    playerEventListener.onVideoSwitched(video, error);
                }
            }

            @Override
            public void onPlaybackFinished() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "onPlaybackFinished");
                }
                LogRecord.d(tag, "onPlaybackFinished");
                // Returns to windowed mode before telling the host; for a player created full
                // screen this has no effect, because changeScreenMode ignores WINDOWED unless
                // isWindowed is true.
                changeScreenMode(ScreenMode.WINDOWED);
                if (playerEventListener != null) {
                    playerEventListener.onPlaybackFinished();
                }
            }

            @Override
            public boolean onError(IVideo video, ISdkError error) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "onError: error=" + error + ", video=" + video);
                }
                LogRecord.d(tag, "onError: " + "error=" + error + ", video=" + video);
                // The failure is reported to the host status channel on every error, whether or
                // not the host handles it.
                LogRecord.sendHostStatus(MsgHanderEnum.HOSTMODULE.PLAYER, MsgHanderEnum.HOSTSTATUS.FAIL);
                // Returns true only when a host listener exists and its onError returns true;
                // otherwise the result is false.
                if (playerEventListener != null && playerEventListener.onError(video, error)) {
                    return true;
                }

                return false;
            }

            @Override
            public void onScreenModeSwitched(ScreenMode mode) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "onScreenModeSwitched:" + mode);
                }
                LogRecord.d(tag, "onScreenModeSwitched:" + mode);
                if (playerEventListener != null) {
                    playerEventListener.onScreenModeSwitched(mode);
                }
            }

            @Override
            public void onVideoStarted(IVideo video) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "onVideoStarted()");
                }
                LogRecord.d(tag, "onVideoStarted()");
                if (playerEventListener != null) {
                    playerEventListener.onVideoStarted(video);
                }
            }

            @Override
            public void onAdStarted() {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "onAdStarted()");
                }
                LogRecord.d(tag, "onAdStarted()");
                if (playerEventListener != null) {
                    playerEventListener.onAdStarted();
                }
            }

            @Override
            public void onAdEnd() {
                LogUtils.d(tag, "onAdEnd");
                if (playerEventListener != null) {
                    playerEventListener.onAdEnd();
                }
            }

            @Override
            public void onPrepared() {
                LogUtils.d(tag, "onPrepared");
                if (playerEventListener != null) {
                    playerEventListener.onPrepared();
                }
            }
        };

        // Paired with the END status that releasePlayer reports.
        LogRecord.sendHostStatus(MsgHanderEnum.HOSTMODULE.PLAYER, MsgHanderEnum.HOSTSTATUS.START);

        SdkLog.debug(tag, "GalaVideoPlayer.<init>: params=" + params);

        // disable hcdn deploy
        Parameter param = Parameter.createInstance();
        param.setBoolean("b_enable_hcdn_deploy", false);
        // releasePlayer sends the opposite boolean under the same key, so the constructor and
        // release calls must stay paired; the same holds for the player-state parameter below.
        QosCallbacks.getInstance().invokeParams(1001, param);

        // set player state
        param = Parameter.createInstance();
        param.setBoolean("b_set_player_state", true);
        QosCallbacks.getInstance().invokeParams(1006, param);

        // configs is dereferenced a few lines below, so the bag must hold a Bundle under this key.
        Bundle configs = (Bundle) params.get(1012);
        this.context = (Context) params.get(1000);
        this.playerUi = (com.norlelor.video.lib.share.sdk.player.ui.PlayerView) params.get(1001);
        this.playerEventListener = (PlayerEventListener) params.get(1013);
        this.errorFinishListener = (ErrorFinishListener) params.get(1018);
        ScreenMode initialScreenMode = (ScreenMode) params.get(1014);
        ViewGroup.LayoutParams windowConfig = (ViewGroup.LayoutParams) params.get(1015);
        // An absent videoType means COMMON and a SourceType is used as is; any other value is cast
        // to Integer and mapped with SourceType.getByInt, so a non-Integer value throws
        // ClassCastException here.
        Object obj = configs.get("videoType");
        SourceType videoType;
        if (obj == null) {
            videoType = SourceType.COMMON;
        } else if (obj instanceof SourceType) {
            videoType = (SourceType) obj;
        } else {
            videoType = SourceType.getByInt((Integer) configs.get("videoType"));
        }

        // Must run before initPlayerController because it sets isWindowed, which the controller
        // constructor receives.
        setupScreenModes(initialScreenMode, windowConfig);
        setupApiKeys();
        updateAuthorization3();

        // The controller's construction is timed as its own PerfTracker trace.
        long startInitPlayercontroller = PerfTracker.getInstance().startTrace("PlayerController.<init>");
        initPlayerController(params);
        PerfTracker.getInstance().endTrace("PlayerController.<init>", startInitPlayercontroller);

        // The listener holds the controller weakly, so it can only be built after
        // initPlayerController; releasePlayer unregisters it.
        NetStateListener listener = new NetStateListener(playerController);
        registerNetStateListener(listener);
        // The controller is told it was created before preloading begins.
        playerController.onPlayerCreated();
        playerController.startPreload();
        LogUtils.d(tag, "<< GalaVideoPlayer.<init>");
    }

    @Override
    public void setHostListener(HostListener listener) {
        hostListener = listener;
    }

    @Override
    public void setOnReleaseListener(PlayerLifecycleListener listener) {
        releaseListener = listener;
    }

    /**
     * Stores the listener, and registers it with NetworkStateManager only if none is registered
     * yet; releasePlayer checks the same flag before unregistering.
     */
    private void registerNetStateListener(OnNetStateChangedListener listener) {
        netStateListener = listener;
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "registerNetStateChangedListener: netStateListener=" + netStateListener);
        }
        if (!netListenerRegistered) {
            netStateManager.registerListener(netStateListener);
            netListenerRegistered = true;
        }
    }

    /**
     * Builds the PlayerController from the params bag and configures it in a fixed order: the
     * overlays, screen-mode handler and record helper are attached before initPlayer, the player
     * is then set up for the initial mode, the overlays and initial state are initialised, and the
     * listeners, event handler and configs come last.
     */
    private void initPlayerController(PreloadParams params) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, ">> initPlayerController");
        }

        Bundle configs = (Bundle) params.get(1012);
        // Unboxed directly, so the bag must hold a Float under this key or a NullPointerException
        // follows.
        float initialVolume = (Float) params.get(1017);
        PlayDataFactory providerFactory = (PlayDataFactory) params.get(1002);
        ScreenMode initialScreenMode = (ScreenMode) params.get(1014);
        OnShowHintListener showHintListener = (OnShowHintListener) params.get(1007);

        // Runs before getPlayerConfig so that the strategy overrides in PlayerConfigManager are
        // set or cleared first.
        checkStrategyOverrides(configs);

        PlayerConfig2 playerConfig = PlayerConfigManager.getInstance().getPlayerConfig();
        playerController = new PlayerController(context, configs, isWindowed, playbackListener, initialVolume, showHintListener,
                                                providerFactory, playerConfig, playerUi);

        Overlay menuOverlay = (Overlay) params.get(1008);
        Overlay tipsOverlay = (Overlay) params.get(1009);
        Overlay exceptionOverlay = (Overlay) params.get(1010);
        InteractiveOverlay interOverlay = (InteractiveOverlay) params.get(1011);

        ScreenModeHandler screenModeHandler = (ScreenModeHandler) params.get(1003);
        RecordHelper bi = (RecordHelper) params.get(1005);
        PlayerSetup platformSetup = (PlayerSetup) params.get(1006);
        SpecialEventHandler eventHandler = (SpecialEventHandler) params.get(1019);
        // register listeners and config controller
        menuOverlay.setRetryAndFinishListener(retryAndFinishListener);
        tipsOverlay.setRetryAndFinishListener(retryAndFinishListener);
        exceptionOverlay.setRetryAndFinishListener(retryAndFinishListener);
        // The interactive overlay gets no retry listener; only the three overlays above route
        // retry and error-finish back to this player.
        playerController.setOverlays(menuOverlay, tipsOverlay, exceptionOverlay, interOverlay);
        playerController.setScreenModeHandler(screenModeHandler);
        playerController.setRecordHelper(bi);
        playerController.initPlayer();
        playerController.setupPlayer(initialScreenMode, platformSetup);
        playerController.initOverlays();
        playerController.setInitialState(initialScreenMode, initialVolume);
        playerController.initListeners();
        playerController.setScreenModeListener(screenModeListener);
        playerController.setSpecialEventHandler(eventHandler);
        playerController.setConfigs(configs);
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "<< initPlayerController");
        }
    }

    /**
     * Reads an override flag and a push auth cookie from configs. When the flag is enabled, a
     * PlayerAction of lazy value providers is installed on the shared PlayerConfigManager: the
     * cookie is returned as captured, the login state is recomputed from it on each read, and the
     * push-video flag returns true. When the flag is disabled, the overrides are cleared, so none
     * left by an earlier player apply.
     */
    private void checkStrategyOverrides(final Bundle configs) {
        // May be null; the providers then pass null on unchanged.
        final String authCookieFromPush = configs.getString("push_auth_cookie");
        boolean useOverrides = DataUtils.isEnabled(NumberUtils.getOverrideValue(configs));
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "checkStrategyOverrides: hasAuthCookieFromPush=" + (authCookieFromPush != null));
        }
        if (useOverrides) {
            final PlayerAction action = new PlayerAction();
            action.put("s_profile_cookie", new ParamValueProvider() {
                @Override
                public Object getValue() {
                    return authCookieFromPush;
                }
            });
            action.put("b_profile_login", new ParamValueProvider() {
                @Override
                public Object getValue() {
                    return NumberUtils.isLoggedIn(authCookieFromPush);
                }
            });
            action.put("b_profile_push_video", new ParamValueProvider() {
                @Override
                public Object getValue() {
                    return true;
                }
            });
            PlayerConfigManager.getInstance().setStrategyOverrides(action);
        } else {
            PlayerConfigManager.getInstance().clearStrategyOverrides();
        }
    }

    /**
     * Builds both screen states. When the player starts windowed, the full-screen params come from
     * NumberUtils.copyLayoutParams of the window params, with width and height then set to
     * MATCH_PARENT; for example, a 640x360 window yields MATCH_PARENT by MATCH_PARENT for full
     * screen. Any other initial mode, including null, gives both states the same params object and
     * starts full screen.
     */
    private void setupScreenModes(ScreenMode initialScreenMode, ViewGroup.LayoutParams windowConfig) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "setupScreenModes: " + initialScreenMode);
        }
        isWindowed = (initialScreenMode == ScreenMode.WINDOWED);
        if (initialScreenMode == ScreenMode.WINDOWED) {
            windowedState = new WindowedState(windowConfig);
            ViewGroup.LayoutParams fsConfig = NumberUtils.copyLayoutParams(windowConfig);
            fsConfig.width = ViewGroup.LayoutParams.MATCH_PARENT;
            fsConfig.height = ViewGroup.LayoutParams.MATCH_PARENT;
            fullScreenState = new FullscreenState(fsConfig);
            currentState = windowedState;
        } else {
            fullScreenState = new FullscreenState(windowConfig);
            windowedState = new WindowedState(windowConfig);
            currentState = fullScreenState;
        }
    }

    /**
     * Does nothing when the requested mode equals the current one. A WINDOWED request is honoured
     * only if the player was created windowed; otherwise FULLSCREEN selects the full-screen state
     * and any other mode selects the windowed state. The chosen state applies its layout and
     * controller mode, and then the host is told the resulting mode.
     */
    @Override
    public void changeScreenMode(ScreenMode screenMode) {
        ShareLog.debug(tag, "changeScreenMode: current=" + currentState.getScreenMode() + ", new=" + screenMode);
        if (currentState.getScreenMode() != screenMode) {
            if (screenMode != ScreenMode.WINDOWED
                    || isWindowed) {
                currentState = (screenMode == ScreenMode.FULLSCREEN) ? fullScreenState : windowedState;
                currentState.switchTo(this);
                if (playerEventListener != null) {
                    playerEventListener.onScreenModeSwitched(currentState.getScreenMode());
                }
            }
        }
    }

    /**
     * Marks a switch for performance tracking and then hands the video to the controller; video
     * must be non-null, since it is logged unconditionally first.
     */
    @Override
    public void switchVideo(IVideo video, String tvId) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "switchVideo:" + video.toStringBrief());
        }
        LogRecord.d(tag, "switchVideo:" + video.toStringBrief());
        PerfTracker.getInstance().markSwitch(true);

        playerController.switchVideo(video);
    }

    /**
     * The playlist manager, when set, is updated before the controller receives the same params.
     */
    @Override
    public void switchPlaylist(PlayParams params) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "switchPlaylist:" + params);
        }
        PerfTracker.getInstance().markSwitch(true);
        if (playlist != null) {
            playlist.switchPlaylist(params);
        }
        playerController.switchPlaylist(params);
    }

    /**
     * Key routing depends on the screen state: the windowed state filters out every key, so in
     * windowed mode this returns false. In full screen the controller gets the key first; if it
     * does not consume it and the player was created windowed, the first BACK press (ACTION_DOWN
     * with repeat count 0) returns to windowed mode and is consumed, so a held BACK key switches
     * only once. After release, every key returns false.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        boolean filterKey = this.currentState.filterKey(keyEvent);
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, ">> handleKeyEvent(" + keyEvent
                          + "), mIsReleasePlayer = "
                          + isReleased + " filterKey"
                          + filterKey);
        }

        LogRecord.d(tag, ">> handleKeyEvent(" + keyEvent
                       + "), mIsReleasePlayer = "
                       + isReleased + " filterKey"
                       + filterKey);

        // return false if released
        if (!isReleased && filterKey) {
            if (playerController.handleKeyEvent(keyEvent)) {
                return true;
            }

            if (isWindowed) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        changeScreenMode(ScreenMode.WINDOWED);
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(tag, "<< handleKeyEvent(" + keyEvent + "): changed to windowed mode");
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs once, and later calls only log. In order, it unregisters the network listener, resets
     * performance tracking, stops and then releases the controller, reverses the two QoS
     * parameters set by the constructor, notifies the release listener and reports END host
     * status.
     */
    @Override
    public void releasePlayer() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "releasePlayer: mIsReleasePlayer=" + isReleased);
        }
        LogRecord.d(tag, "releasePlayer: mIsReleasePlayer=" + isReleased);
        if (!isReleased) {
            isReleased = true;

            if (netListenerRegistered) {
                netStateManager.unregisterListener(netStateListener);
                netListenerRegistered = false;
            }

            PerfTracker.getInstance().reset();
            playerController.stop();
            playerController.release();
            // enable hcdn deploy
            Parameter param = Parameter.createInstance();
            param.setBoolean("b_enable_hcdn_deploy", true);
            QosCallbacks.getInstance().invokeParams(1001, param);
            // restore player state
            param = Parameter.createInstance();
            param.setBoolean("b_set_player_state", false);
            QosCallbacks.getInstance().invokeParams(1006, param);

            if (releaseListener != null) {
                releaseListener.onReleased();
            }

            LogRecord.sendHostStatus(MsgHanderEnum.HOSTMODULE.PLAYER, MsgHanderEnum.HOSTSTATUS.END);

            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "<< releasePlayer");
            }
        }
    }

    @Override
    public int getPosition() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "getPosition()");
        }
        return playerController.getPosition();
    }

    @Override
    public void start(int pos) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "start(" + pos + ")");
        }
        playerController.start(pos);
    }

    @Override
    public void replay() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "replay()");
        }
        LogRecord.d(tag, "replay()");
        playerController.replay();
    }

    @Override
    public void switchBitStream(BitStream bitStream) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "switchBitStream(" + bitStream + ")");
        }
        LogRecord.d(tag, "switchBitStream(" + bitStream + ")");
        playerController.switchBitStream(bitStream);
    }

    @Override
    public IVideo getVideo() {
        IVideo video = playerController.getVideo();
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "getVideo: video=" + video);
        }
        return video;
    }

    /**
     * Returns null when the controller has no video provider.
     */
    @Override
    public IVideo getSource() {
        IVideoProvider provider = playerController.getVideoProvider();
        IVideo source = (provider != null) ? provider.getSource() : null;
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "getSource: provider=" + provider
                           + ", source=" + source);
        }
        return source;
    }

    /**
     * Like getSource, returns null when the controller has no video provider.
     */
    @Override
    public SourceType getSourceType() {
        IVideoProvider provider = playerController.getVideoProvider();

        SourceType sourceType = (provider != null) ? provider.getSourceType() : null;
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "getSourceType: provider=" + provider
                           + ", sourceType=" + sourceType);
        }
        return sourceType;
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = playerController.isPlaying();
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "isPlaying: return " + isPlaying);
        }

        return isPlaying;
    }

    @Override
    public boolean isPaused() {
        boolean isPaused = this.playerController.isPaused();
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "isPaused: return " + isPaused);
        }
        return isPaused;
    }

    @Override
    public boolean isCompleted() {
        boolean isCompleted = (playerController.isCompleted());
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "isCompleted: return " + isCompleted);
        }
        return isCompleted;
    }

    @Override
    public int getDuration() {
        int duration = playerController.getDuration();
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "getDuration: return " + duration);
        }
        return duration;
    }

    /**
     * After the controller handles the click, a carousel video is brought back to full screen.
     */
    @Override
    public void onErrorClicked() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onErrorClicked");
        }
        playerController.onErrorClicked();
        IVideo video = this.getVideo();
        if (video != null && video.getSourceType() == SourceType.CAROUSEL) {
            changeScreenMode(ScreenMode.FULLSCREEN);
        }
    }

    @Override
    public void addToPlaylist(List<Album> newList) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "addToPlaylist: newList.size=" + newList.size());
        }
        playerController.addToPlaylist(newList);
    }

    @Override
    public void setOnRedirectOutPageListener(BuyHandler listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "setOnRedirectOutPageListener: listener=" + listener);
        }
        if (playerController != null) {
            playerController.setOnRedirectOutPageListener(listener);
        }
    }

    /**
     * Ends playback after an error: a non-carousel video drops to windowed mode, which only takes
     * effect for a player created windowed, and then the host hears onPlaybackFinished. With no
     * current video, the screen mode is left as it is.
     */
    @Override
    public void handleErrorFinished() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "handleErrorFinished");
        }
        IVideo video = this.getVideo();
        if (video != null) {
            if (video.getSourceType() != SourceType.CAROUSEL) {
                changeScreenMode(ScreenMode.WINDOWED);
            }
        }
        if (playerEventListener != null) {
            playerEventListener.onPlaybackFinished();
        }
    }

    @Override
    public void setCarouselHelper(CarouselHelper movieHelper) {
        playerController.setCarouselHelper(movieHelper);
    }

    @Override
    public void setMultiScreenStateListener(MultiScreenStateListener msListener) {
        playerController.setMultiScreenStateListener(msListener);
    }

    /**
     * Callback the controller uses to ask this player for a screen-mode change.
     */
    public interface ScreenModeListener {
        void onScreenModeChanged(ScreenMode screenMode);
    }

    /**
     * One screen mode paired with its layout params. switchTo reports the layout to the host
     * before telling the controller to change mode, and filterKey decides whether handleKeyEvent
     * processes a key at all.
     */
    private abstract static class ScreenState {
        protected ScreenMode screenMode;
        protected ViewGroup.LayoutParams layoutParams;

        protected ScreenState(ScreenMode type, ViewGroup.LayoutParams config) {
            screenMode = type;
            layoutParams = config;
        }

        /**
         * Get the screen mode of this state
         *
         * @return Screen mode of this state
         */
        public ScreenMode getScreenMode() {
            return screenMode;
        }

        /**
         * Handle screen mode change and apply layout params, also change screen mode to the state presented
         *
         * @param gvp The video player
         */
        public final void switchTo(GalaVideoPlayer gvp) {
            applyLayout(gvp);
            applyScreenMode(gvp);
        }

        public abstract void applyLayout(GalaVideoPlayer gvp);

        // true - the key is passed on to the player
        public abstract boolean filterKey(KeyEvent keyEvent);

        public abstract void applyScreenMode(GalaVideoPlayer gvp);

    }

    /**
     * Full-screen state: passes every key on to handleKeyEvent's processing, reports its params to
     * the host and switches the controller to full screen.
     */
    public static class FullscreenState extends ScreenState {
        /**
         * New an instance of FullscreenState
         *
         * @param config Corresponding layout params
         */
        public FullscreenState(ViewGroup.LayoutParams config) {
            super(ScreenMode.FULLSCREEN, config);
        }

        @Override
        public boolean filterKey(KeyEvent ke) {
            return true;
        }

        @Override
        public void applyLayout(GalaVideoPlayer gvp) {
            // With no host listener the layout is not reported, but applyScreenMode still changes
            // the controller's mode.
            if (gvp.hostListener != null) {
                gvp.hostListener.onScreenLayoutChanged(layoutParams);
            }
        }

        @Override
        public void applyScreenMode(GalaVideoPlayer gvp) {
            gvp.playerController.switchToFullscreen();
        }
    }

    /**
     * Windowed state: filters out every key so that handleKeyEvent returns false, reports its
     * params to the host and switches the controller to windowed mode.
     */
    public static class WindowedState extends ScreenState {

        protected WindowedState(ViewGroup.LayoutParams config) {
            super(ScreenMode.WINDOWED, config);
        }

        @Override
        public boolean filterKey(KeyEvent ke) {
            return false;
        }

        @Override
        public void applyLayout(GalaVideoPlayer gvp) {
            if (gvp.hostListener != null) {
                gvp.hostListener.onScreenLayoutChanged(layoutParams);
            }
        }

        @Override
        public void applyScreenMode(GalaVideoPlayer gvp) {
            gvp.playerController.switchToWindowed();
        }
    }

    /**
     * Suspend, restore and this query all delegate to the controller.
     */
    @Override
    public boolean isSuspended() {
        return playerController.isSuspended();
    }

    @Override
    public void suspend() {
        playerController.suspend();
    }

    @Override
    public void restore() {
        playerController.restore();
    }

    @Override
    public void setPushPlaylist(List<Album> playlist) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "setPushPlaylist: playlist=" + playlist);
        }
        if (playerController != null) {
            playerController.setPushPlaylist(playlist);
        }
    }

    @Override
    public void pause() {
        if (playerController != null) {
            playerController.pause();
        }
    }

    @Override
    public void resume() {
        if (playerController != null) {
            playerController.resume();
        }
    }

    @Override
    public PlayerUi getPlayerUi() {
        return playerUi;
    }

    /**
     * The controller itself serves as the player listener.
     */
    @Override
    public PlayerListener getPlayerListener() {
        return playerController;
    }

    /**
     * Relays network state changes to the controller and skips calls where the old and new states
     * match. The controller is held through a WeakReference; if it has been collected, the change
     * is dropped.
     */
    private class NetStateListener implements OnNetStateChangedListener {
        private WeakReference<PlayerController> controllerRef;

        public NetStateListener(PlayerController controller) {
            controllerRef = new WeakReference<PlayerController>(controller);
        }

        @Override
        public void onStateChanged(int oldState, int newState) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(tag, "network.onStateChanged: " + oldState + " -> " + newState);
            }

            if (oldState != newState) {
                PlayerController controller = controllerRef.get();
                if (controller != null) {
                    controller.onNetStateChanged(newState);
                }
            } else {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "network.onStateChanged: no change");
                }
            }
        }
    }
}
