/*
 * Runs one playback session on an SDK media player, tying together a video data provider, a player
 * view, error handling, tips, pingbacks and status recording. The constructor reads its
 * collaborators from PreloadParams and the play Bundle and builds helpers in a fixed order. The
 * provider comes first because the view and source config read its source type, and the media
 * player and the event router that wraps it come last. A subclass must call initEventDispatcher
 * after construction: it registers the player and every listener, and releasePlayerInner and
 * reInstallPlayer use the dispatcher it stores. Replay and data errors tear down only the media
 * player, tracked by playerReleased, while releasePlayer ends the whole session and marks the
 * shared PlayerStatusRecorder RELEASED so later release calls and key events are ignored.
 */
package com.norlelor.video.player.lib.app.baseplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.report.LogRecord;
import com.norlelor.report.msghandler.MsgHanderEnum;
import com.norlelor.sdk.util.DebugLog;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.QosCallbacks;
import com.norlelor.sdk.util.StringParser;
import com.norlelor.sdk.util.monitor.PerfTracker;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.video.lib.framework.core.network.monitor.NetworkMonitor;
import com.norlelor.video.lib.framework.core.network.monitor.NetworkObserver;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.event.SpecialEventHandler;
import com.norlelor.video.lib.share.sdk.player.ErrorInfo;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;
import com.norlelor.video.lib.share.sdk.player.IHint;
import com.norlelor.video.lib.share.sdk.player.ISceneActionData;
import com.norlelor.video.lib.share.sdk.player.MessageCenter;
import com.norlelor.video.lib.share.sdk.player.OnErrorFinishedListener;
import com.norlelor.video.lib.share.sdk.player.OnExtraEventListener;
import com.norlelor.video.lib.share.sdk.player.OnMultiScreenStateChangeListener;
import com.norlelor.video.lib.share.sdk.player.OnPlayerErrorListener;
import com.norlelor.video.lib.share.sdk.player.OnRetryAndFinishListener;
import com.norlelor.video.lib.share.sdk.player.OnSeekPreviewListener;
import com.norlelor.video.lib.share.sdk.player.OnShowHintListener;
import com.norlelor.video.lib.share.sdk.player.OnUserReplayListener;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.PlayerListener;
import com.norlelor.video.lib.share.sdk.player.PlayerStateListener;
import com.norlelor.video.lib.share.sdk.player.SeekPreviewer;
import com.norlelor.video.lib.share.sdk.player.SourceConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.StrategyOverrides;
import com.norlelor.video.lib.share.sdk.player.TipListener;
import com.norlelor.video.lib.share.sdk.player.ValueGetter;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.VideoSourceObserver;
import com.norlelor.video.lib.share.sdk.player.hub.PlayerListenerHub;
import com.norlelor.video.lib.share.sdk.player.params.ExtraParams;
import com.norlelor.video.lib.share.sdk.player.params.PreloadParams;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;
import com.norlelor.video.lib.share.sdk.util.PlayerLog;
import com.norlelor.video.player.lib.base.Player;
import com.norlelor.video.player.lib.base.PlayerEventRouter;
import com.norlelor.video.player.lib.base.Tip;
import com.norlelor.video.player.lib.base.TipManager;
import com.norlelor.video.player.lib.PlayerSdkManager;
import com.norlelor.video.player.lib.app.common.BitStreamManager;
import com.norlelor.video.player.lib.app.common.BufferUpdater;
import com.norlelor.video.player.lib.app.common.LoadingInfo;
import com.norlelor.video.player.lib.app.common.PingbackSender;
import com.norlelor.video.player.lib.app.common.PlayerStateProxy;
import com.norlelor.video.player.lib.app.common.PlayerStatusRecorder;
import com.norlelor.video.player.lib.app.common.PlayerSupportConfig;
import com.norlelor.video.player.lib.app.common.ProgressUpdater;
import com.norlelor.video.player.lib.app.common.ScreenSaverObserver;
import com.norlelor.video.player.lib.data.provider.VideoProviderFactory;
import com.norlelor.video.player.lib.error.ErrorHelper;
import com.norlelor.video.player.lib.error.PlayerErrorStrategy;
import com.norlelor.video.player.lib.player.SingleDayPlayTimeRecorder;
import com.norlelor.video.player.lib.utils.ControllerUtils;
import com.norlelor.video.player.lib.utils.DataUtils;
import com.norlelor.video.player.lib.utils.NumberUtils;
import com.norlelor.video.player.lib.utils.SysUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Abstract base that implements both the GalaPlayer control surface and PlayerListener, returning
 * itself from getPlayerListener; most query methods delegate to the media player or the video
 * provider, and several interface methods are empty or throw UnsupportedOperationException.
 */
public abstract class BasePlayer implements GalaPlayer, PlayerListener
{
    /**
     * Taken from the PreloadParams in the constructor; its play_list_info entry becomes playParams
     * and its strings supply the feature config and the perf UUID.
     */
    protected Bundle playBundle;
    protected PlayParams playParams;
    /**
     * Player configuration from PlayerSdkManager, passed to many helpers and used as the fallback
     * for the default bit stream in playerInfoProvider.
     */
    protected PlayerConfig2 userInfo;
    /**
     * The instance hash in hex is appended so log lines from different player instances can be
     * told apart.
     */
    private final String logTag = "Player/BasePlayer@" + Integer.toHexString(hashCode());
    /**
     * Hides the loading view once the first frame renders; the callback can arrive on any thread,
     * so off the UI thread the hide is posted to mainHandler to keep view calls on the main
     * thread.
     */
    public class BaseOnVideoStartRenderingListener implements IMediaPlayer.OnVideoStartRenderingListener
    {
        private final String logTag = "Player/App/BaseOnVideoStartRenderingListener@" + Integer.toHexString(hashCode());

        @Override
        public void onVideoStartRendering(IMediaPlayer player, IMedia media)
        {
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "onVideoStartRendering: player=" + player + ", media=" + media);
            }
            //播放画面出现时停止loading
            if (ThreadUtils.isUIThread()) {
            	//主线程中停止loading
                playerView.hideLoading();
            } else {
                //子线程中停止loading,在主线程中运行停止loading逻辑
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(BaseOnVideoStartRenderingListener.this.logTag, "onVideoStartRendering: hideLoadingView)");
                        }
                        //主线程中停止loading
                        playerView.hideLoading();
                    }
                });
            }
        }
    }
    /**
     * Set only by initEventDispatcher and null until a subclass calls it; releasePlayerInner and
     * reInstallPlayer dereference it.
     */
    private BaseCallBackEventDispatcher eventDispatcher;
    /**
     * Registered with the dispatcher as its event target, and also called directly during teardown
     * to forward stop and error notifications.
     */
    private PlayerStateProxy playerLifecycle = new PlayerStateProxy();
    /**
     * Built after sourceConfig and playerView exist, registered as a state listener, and released
     * in releasePlayer.
     */
    private ProgressUpdater playerSession;
    //播放器视图层接口
    protected PlayerView playerView;
    /**
     * Created in fullscreen mode with the hint listener from the PreloadParams; the dispatcher
     * receives it both as buffer updater and as state and buffer listener.
     */
    private BufferUpdater screenHintManager;
    /**
     * Disables the screen saver during construction; releasePlayer enables it again.
     */
    private ScreenSaverObserver playerMonitor;
    //数据提供者
    protected IVideoProvider videoProvider;
    private PlayerStatusRecorder statusRecorder;
    /**
     * Bound to the main looper so posted runnables touch views on the UI thread whatever thread
     * posted them.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected SourceConfig sourceConfig;
    //网络监听器
    private NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
    protected SpecialEventHandler sdkEventBus = null;
    //错误处理器
    protected ErrorHelper errorHandler;
    /**
     * Kept from initErrorHandler so initEventDispatcher can add it as a listener; null until then.
     */
    private PlayerListenerHub playerListenerHub = null;
    //pingback发送器
    protected PingbackSender playerDataManager;
    //多屏监听器
    private OnMultiScreenStateChangeListener multiScreenListener = null;
    //正在发送缓冲中提示执行器
    private final PostShowBufferingRunnable postShowBufferingRunnable = new PostShowBufferingRunnable();

    /**
     * Key for PerfTracker timings; read from the bundle at construction and replaced with a new
     * event id on each replay so the replay's timings are kept under their own key.
     */
    protected String perfPlayUuid;
    protected PlayerStateListener playerStateListener;
    /**
     * Notified through retryListener when the user finishes from an error screen; it may be null,
     * which retryListener checks.
     */
    private OnErrorFinishedListener errorFinishListener;
    protected Context context;
    /**
     * Handed to VideoProviderFactory when the provider is created.
     */
    private VideoSourceObserver sourceProvider;
    /**
     * Acts only on real transitions; equal old and new states just log. New states 1 and 2 count
     * as network available and any other value as unavailable; every change is then passed to the
     * error handler and the view.
     */
    private NetworkObserver.OnStateChangedListener networkListener = new NetworkObserver.OnStateChangedListener() {
        @Override
        public void onStateChanged(int oldState, int newState) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "network.onStateChanged: " + oldState + " -> " + newState);
            }

            if (oldState != newState) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "onNetworkChange(" + newState + ")");
                }

                // Example: 0 -> 1 marks the network available and reloads a COMMON or OUTSIDE
                // provider that has not finished loading; 1 -> 3 only marks it unavailable; an
                // already loaded provider is never reloaded here.
                if (newState == 1 || newState == 2) {
                    videoProvider.setNetworkAvailable(true);
                    if(!videoProvider.isLoaded()) {
                        if(videoProvider.getSourceType() == SourceType.COMMON || videoProvider.getSourceType() == SourceType.OUTSIDE) {
                            videoProvider.reload();
                        }
                    }
                } else {
                    videoProvider.setNetworkAvailable(false);
                }
                errorHandler.onNetworkChanged(newState);
                playerView.onNetworkChanged(newState);

            } else if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "network.onStateChanged: no change");
            }
        }


    };
    /**
     * Registered under the tip message name in registerTipObserver; non-Tip payloads are ignored,
     * msgId is not consulted, and each Tip is handed to tipManager.
     */
    private final MessageCenter.Observer tipMessageListener = new MessageCenter.Observer() {

        @Override
        public void onMessage(Object obj, int msgId) {
            if (obj instanceof Tip) {
                Tip tip = (Tip) obj;
                tipManager.showTip(tip);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "Tip Message arrived. Tip: " + tip);
                }
            }
        }
    };
    /**
     * Controller given to the listener hub: a pause request goes through pause(), which skips a
     * missing or sleeping player, while a start request calls the media player directly.
     */
    private PlayerListenerHub.PlayerController dispatchListener = new PlayerListenerHub.PlayerController() {
        @Override
        public void requestStop() {
        }

        @Override
        public void requestPause() {
            pause();
        }

        @Override
        public void requestStart() {
            player.start();
        }

        @Override
        public PlayerListenerHub.PlayerInfo getPlayerInfo() {
            return playerInfoProvider;
        }
    };
    /**
     * Answers the hub's queries: state 0 when no player exists, position in whole seconds, and the
     * video's current bit stream or the configured default when it has none.
     */
    private PlayerListenerHub.PlayerInfo playerInfoProvider = new PlayerListenerHub.PlayerInfo() {
        @Override
        public int getPlayerState() {
            return player != null ? player.getPlayerState() : 0;
        }

        @Override
        public int getPosition() {
            return getCurrentPositionSeconds();
        }

        @Override
        public BitStream getBitStream() {
            return getVideo().getCurrentBitStream() != null ? getVideo().getCurrentBitStream() : userInfo.getDefaultBitStream();
        }

        @Override
        public Album getAlbum() {
            return getVideo().getAlbum();
        }
    };
    /**
     * Created by initPlayer from the provider's source type and replaced on every reinstall; the
     * getters below dereference it without a null check, so initPlayer must have run.
     */
    protected IMediaPlayer player;
    // set once releasePlayerInner has released player, cleared when initPlayer makes a new one
    private boolean playerReleased;
    /**
     * Delays the buffering indicator by 800 ms so short stalls never show it, because a buffer end
     * within that window cancels the pending runnable in hideBuffering. Example: start at 0 ms and
     * end at 500 ms shows nothing; end at 1200 ms shows it from 800 ms to 1200 ms.
     */
    private final IMediaPlayer.OnBufferChangedListener bufferListener = new IMediaPlayer.OnBufferChangedListener() {
        @Override
        public void onBufferStart(IMediaPlayer player, IMedia media) {
            if(LogUtils.mIsDebug) {
                LogUtils.d(logTag, "onBufferStart(" + player + ")");
            }
            showBuffering(800l);
        }

        @Override
        public void onBufferEnd(IMediaPlayer player, IMedia media) {
            if(LogUtils.mIsDebug) {
                LogUtils.d(logTag, "onBufferEnd(" + player + ")");
            }
            hideBuffering();
        }
    };
    /**
     * Shared TipManager configured in initHintManager; tipMessageListener feeds it tips and it
     * reports back through hintListener.
     */
    private TipManager tipManager;
    /**
     * A user replay request rebuilds the media player and reloads the current video through
     * replayInner.
     */
    private final OnUserReplayListener replayListener = new OnUserReplayListener() {
        @Override
        public void onReplay() {
            PlayerLog.info(logTag, "mUserReplayListener.onReplay()");
            replayInner();
        }
    };
    /**
     * Keeps the video's bit stream list and the view's bit stream controls in step with what the
     * player reports.
     */
    private final IMediaPlayer.OnBitStreamInfoListener bitStreamListener = new IMediaPlayer.OnBitStreamInfoListener() {
        @Override
        public void onBitStreamListUpdate(IMediaPlayer player, IMedia media, List<BitStream> bitStreams1) {
            if (media instanceof IVideo) {
                DebugLog.debug(logTag, "onBitStreamListUpdate: bitStreams1=[" + bitStreams1 + "]");
                // The reported list passes three stages in order, each using userInfo: filter by
                // codec, order by dynamic range, then filter by audio type; only the last result
                // is stored on the video.
                List<BitStream> bitStreams2 = BitStreamManager.getInstance().filterByCodec(bitStreams1, userInfo);
                DebugLog.debug(logTag, "onBitStreamListUpdate: bitStreams2=[" + bitStreams2 + "]");
                List<BitStream> bitStreams3 = BitStreamManager.getInstance().orderByDynamicRange(bitStreams2, userInfo);
                DebugLog.debug(logTag, "onBitStreamListUpdate: bitStreams3=[" + bitStreams3 + "]");
                List<BitStream> bitStreams4 = BitStreamManager.getInstance().filterAudioType(bitStreams3, userInfo);
                DebugLog.debug(logTag, "onBitStreamListUpdate: bitStreams4=[" + bitStreams4 + "]");
                IVideo video2 = (IVideo) media;
                video2.updateBitStreamList(bitStreams4);

                BitStream defaultBitStream = video2.getCurrentBitStream();
                // The view's bit stream list and the player_mode param are refreshed only when the
                // video already has a current bit stream; the VIP invalid reason below is set
                // either way.
                if (defaultBitStream != null) {
                    playerView.updateBitStreams(ControllerUtils.fetchBitStreams(video2), defaultBitStream);
                    sendPlayerParam("player_mode", getPlayerMode());
                }
                playerView.setVipInvalidReason(PlayerSdkManager.getInstance().getAccountManager().getVipInvalidReason());
                DebugLog.debug(logTag, "onBitStreamListUpdate:" + video2.getCurrentBitStream() + "bitStreams=[" + bitStreams4 + "]");
            } else {
                DebugLog.error(logTag, "onBitStreamListUpdate: currentVideo is null");
            }
        }

        @Override
        public void onBitStreamSelected(IMediaPlayer player, IMedia media, BitStream currentBitStream) {
            // A null media skips the video and view update, but the multi-screen listener is still
            // told, using getVideo() from the provider rather than the media argument.
            IVideo video = (IVideo) media;
            if (video != null) {
                video.setCurrentBitStream(currentBitStream);
                playerView.updateBitStreams(ControllerUtils.fetchBitStreams(video), currentBitStream);
                sendPlayerParam("player_mode", getPlayerMode());
                DebugLog.debug(logTag, "onBitStreamSelected: video.currentBitStream=" + currentBitStream + ", video=[" + video.toStringBrief());
            } else {
                DebugLog.error(logTag, "onBitStreamSelected: currentVideo is null");
            }
            if (multiScreenListener != null) {
                multiScreenListener.onBitStreamsChanged(ControllerUtils.fetchPushBitStreams(getVideo()));
            }
        }
    };
    /**
     * Passes TipManager show and hide requests straight to the player view.
     */
    private final TipListener hintListener = new TipListener() {
        @Override
        public void showTip(IHint iHint) {
            if(LogUtils.mIsDebug) {
                LogUtils.d(logTag, "showTip(" + iHint + ")");
            }
            playerView.showTip(iHint);
        }

        @Override
        public void hideTip() {
            if(LogUtils.mIsDebug) {
                LogUtils.d(logTag, "hideTip");
            }
            playerView.hideTip();
        }
    };
    /**
     * Retry clicks are only logged here; finishing from an error is forwarded to
     * errorFinishListener with this player and the context.
     */
    private OnRetryAndFinishListener retryListener = new OnRetryAndFinishListener() {
        @Override
        public void onRetryClicked() {
            if(LogUtils.mIsDebug) {
                LogUtils.d(logTag, "mRetryAndFinishListener.onRetryClicked()");
            }
            LogRecord.d(logTag, "mRetryAndFinishListener.onRetryClicked()");
        }

        @Override
        public void onErrorFinished() {
            if(LogUtils.mIsDebug) {
                LogUtils.d(logTag, "mRetryAndFinishListener.onErrorFinished()");
            }
            if (errorFinishListener != null) {
                errorFinishListener.onErrorFinished(BasePlayer.this, context);
            }
        }
    };
    /**
     * Closes the player init timing and opens the data load timing under perfPlayUuid, then sets
     * the request on the provider before starting the load so the load uses it. A null
     * playbillParam selects the plain startLoad overload.
     */
    protected void loadVideo(IVideoProvider.Request request, ExtraParams playbillParam) {
        PerfTracker.getInstance().end(perfPlayUuid, "tm_player.init");
        PerfTracker.getInstance().begin(perfPlayUuid, "tm_data.load");
        videoProvider.setRequest(request);
        if (LogUtils.mIsDebug) {
            LogUtils.i(logTag, "[PERF-LOADING]tm_data.load");
        }
        if (playbillParam == null) {
            videoProvider.startLoad();
        } else {
            videoProvider.startLoad(playbillParam);
        }
    }
    /**
     * Startup ad sources skip the loading screen entirely; otherwise the view is reset first so
     * leftovers from the previous video are cleared before the title and album id are shown.
     */
    protected void showLoading(LoadingInfo loadingInfo) {
        if (LogUtils.mIsDebug) {
            LogUtils.i(logTag, "showLoadingInfo(" + loadingInfo + ")");
        }
        if (videoProvider.getSourceType() != SourceType.STARTUP_AD) {
            playerView.reset();
            playerView.showLoading(loadingInfo.getTitle());
            playerView.setAlbumId(loadingInfo.getAlbumId());
        }
    }
    
    /**
     * Reads collaborators out of the PreloadParams by integer key and the play Bundle by string
     * key, then runs the init calls whose order matters. The provider must exist before the source
     * config and view, which read its source type; sourceConfig and playerView must exist before
     * the session; the view must exist before the error handler and the player; the router needs
     * the player, so it comes last.
     */
    public BasePlayer(PreloadParams playbill) {
        //初始化上下文对象
        context = (Context) playbill.get(1000);
        //初始化播放器配置信息
        userInfo = com.norlelor.video.player.lib.PlayerSdkManager.getInstance().getConfig();
        
        errorFinishListener = (OnErrorFinishedListener) playbill.get(1018);
        sourceProvider = (VideoSourceObserver) playbill.get(1002);
        //记录播放器的状态
        statusRecorder = PlayerStatusRecorder.getInstance();
        playBundle = (Bundle) playbill.get(1012);
        // getSerializable returns null for a missing entry, which leaves playParams null.
        playParams = (PlayParams) playBundle.getSerializable("play_list_info");
        //初始化单天的播放时间记录
        PlayerSupportConfig playerSupportConfig = new PlayerSupportConfig(playBundle.getString("player_feature_config"));
        // The recorder is a shared instance, initialized on each construction with whether the
        // feature config supports scoring.
        SingleDayPlayTimeRecorder.getInstance().initialize(userInfo, context, playerSupportConfig.isSupportScore());
        //获取本次播放的UUID
        perfPlayUuid = playBundle.getString("perf_play_uuid");
        if (LogUtils.mIsDebug)
            LogUtils.i(logTag, "[PERF-LOADING]tm_controller.initmPerfPlayUUID" + perfPlayUuid);
        //获取监听播放器状态的监听器
        PlayerStateListener playerStateListener = (PlayerStateListener) playbill.get(1005);
        //注册网络状态监听
        networkMonitor.registerStateListener(networkListener);
        //初始化屏幕的提示信息
        screenHintManager = new BufferUpdater(ScreenMode.FULLSCREEN, userInfo, (OnShowHintListener) playbill.get(1007));
        //sdk内部事件处理器
        sdkEventBus = (SpecialEventHandler) playbill.get(1019);
        // Paired with unregisterTipObserver in releasePlayer.
        registerTipObserver();
        // Runs before createPlayer is called further down, so the refreshed config or the push
        // overrides are already in place when the player is created.
        applyStrategyOverrides(playBundle);
        initPlayerMonitor();
        initDataProvider(playBundle);
        //初始化播放器配置信息
        initSourceConfig(playbill);
        initPlayerView(playbill);
        initPlayerSession();
        initParameters();
        initCommonManager(playBundle);
        logUserInfo();
        initErrorHandler(playbill);
        setPlayerStatusListener(playerStateListener);
        initHintManager();
        //初始化播放器实例对象
        initPlayer();
        // Wraps the player made just above; initEventDispatcher later registers the router as a
        // state and seek listener.
        initPlayerEventRouter();
    }
    
    /**
     * Also hands sourceConfig to the updater as its key event helper, so sourceConfig must already
     * be set.
     */
    private void initPlayerSession() {
        playerSession = new ProgressUpdater(userInfo, playerView);
        playerSession.setKeyEventHelper(sourceConfig);
    }
    
    /**
     * The view takes the provider's source type, so initDataProvider must run first.
     */
    private void initPlayerView(PreloadParams playbill){
        playerView = (PlayerView) playbill.get(1001);
        playerView.setSourceType(videoProvider.getSourceType());
    }
    
    private void initPlayerMonitor() {
        playerMonitor = new ScreenSaverObserver(userInfo);
        playerMonitor.disableScreenSaver();
    }
    
    /**
     * Pushes the startup parameters to the SDK through QosCallbacks; releasePlayer later reverses
     * the first two, turning HCDN deploy back on and player state off.
     */
    private void initParameters() {
    	//设置HCDN P2P传输技术为不启用
        setHcdnDeployEnabled(false);
        //设置播放器状态为启用
        setPlayerStateEnabled(true);
        ///设置一些播放器必须的参数，比如apikey等
        setApiParameters();
        //更新API授权信息
        updateAuthorization();
    }
    
    /**
     * Wraps one boolean in a new Parameter; setPlayerLevel sends to the same invokeParams id with
     * a different key.
     */
    private void setPlayerStateEnabled(boolean enabled) {
        Parameter config = Parameter.createInstance();
        config.setBoolean("b_set_player_state", enabled);
        QosCallbacks.getInstance().invokeParams(1006, config);
    }
    
    protected void setPlayerLevel(int level) {
        Parameter config = Parameter.createInstance();
        config.setInt32("i_player_level", level);
        QosCallbacks.getInstance().invokeParams(1006, config);
    }

    private void setHcdnDeployEnabled(boolean enabled) {
        Parameter createInstance = Parameter.createInstance();
        createInstance.setBoolean("b_enable_hcdn_deploy", enabled);
        QosCallbacks.getInstance().invokeParams(1001, createInstance);
    }
    
    /**
     * True only for push sources, as judged by DataUtils.isPushSource on the provider's type.
     */
    protected boolean isSourceSupported() {
        return DataUtils.isPushSource(videoProvider.getSourceType());
    }
    
    private void initDataProvider(Bundle bundle) {
        videoProvider = VideoProviderFactory.createProvider(context, bundle, sourceProvider, userInfo);
    }
    
    /**
     * Non-push sources only refresh the SDK config. Push sources instead install overrides that
     * use the cookie received with the push; the getters capture authCookie and compute their
     * values each time getValue is called, with the login flag derived from that cookie.
     */
    private void applyStrategyOverrides(Bundle bundle) {
        final String authCookie = bundle.getString("push_auth_cookie");
        final boolean isPushAuth = (DataUtils.isPushSource(NumberUtils.getSourceType(bundle)));
        // The cookie value is never logged, only whether one is present.
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "checkStrategyOverrides: authCookieFromPush=" + (authCookie != null ? "***" : null));
        }
        if (!isPushAuth) {
            PlayerSdkManager.getInstance().refreshConfig();
        } else {
            //从推送进入播放器时将cookie改写成从推送中获取到的cookie
            StrategyOverrides strategyOverrides = new StrategyOverrides();
            strategyOverrides.put("s_profile_cookie", new ValueGetter() {
                @Override
                public Object getValue() {
                    return authCookie;
                }
            });
            strategyOverrides.put("b_profile_login", new ValueGetter() {
                @Override
                public Object getValue() {
                    return NumberUtils.isLogin(authCookie);
                }
            });
            strategyOverrides.put("b_profile_push_video", new ValueGetter() {
                @Override
                public Object getValue() {
                    return true;
                }
            });
            PlayerSdkManager.getInstance().setPlayerAction(strategyOverrides);
        }
    }
    
    /**
     * Unregisters from the dispatcher first so the stop below does not reach listeners through it;
     * stopping and stopped are instead forwarded explicitly in that order. Does nothing when no
     * player exists or it is already released; the field stays set, as callers still read the
     * released instance until initPlayer makes a new one.
     */
    protected void releasePlayerInner() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">> releasePlayerInner: " + player);
        }
        if (player != null && !playerReleased) {
            eventDispatcher.unregisterPlayer(player);
            player.stop();
            playerLifecycle.onStopping(player, player.getDataSource());
            playerLifecycle.onStopped(player, player.getDataSource());
            player.release();
            PlayerSdkManager.getInstance().releasePlayer();
            playerReleased = true;
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "<< releasePlayerInner");
            }
        }
    }
    
    /**
     * Sends key and id together, and only when both are non-empty and neither equals its literal
     * APIKEY or AUTHID string; otherwise nothing is sent.
     */
    private void setApiParameters() {
        String apiKey = TVApi.getTVApiProperty().getApiKey();
        String authId = TVApi.getTVApiProperty().getAuthId();
        if (!StringParser.allEmpty(new String[]{apiKey}) && !StringParser.equalsNullSafe(apiKey, "APIKEY") && !StringParser.allEmpty(new String[]{authId}) && !StringParser.equalsNullSafe(authId, "AUTHID")) {
            Parameter createInstance = Parameter.createInstance();
            createInstance.setString("s_apikey", apiKey);
            createInstance.setString("s_authid", authId);
            QosCallbacks.getInstance().invokeParams(6, createInstance);
        }
    }
    
    /**
     * Sends the cached registration authorization only when it is non-empty; logs show only
     * whether it exists.
     */
    private void updateAuthorization() {
        String authorization = ApiDataCache.getRegisterDataCache().getAuthorization();
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "updateAuthorization() " + (authorization != null ? "***" : null));
        }
        if (!StringParser.allEmpty(new String[]{authorization})) {
            Parameter createInstance = Parameter.createInstance();
            createInstance.setString("s_authorization", authorization);
            QosCallbacks.getInstance().invokeParams(19, createInstance);
        }
    }
    
    /**
     * Registers the current player and then every listener with the dispatcher. It must run after
     * construction, because it reads playerRouter, tipManager, errorHandler and the other helpers
     * built there, and before releasePlayerInner or reInstallPlayer, which use the stored
     * dispatcher. Several objects are added under more than one listener interface through casts,
     * so their classes must implement each one or the cast throws ClassCastException.
     */
    protected void initEventDispatcher(BaseCallBackEventDispatcher baseEventDispatcher) {
        if (LogUtils.mIsDebug) {
            LogUtils.i(logTag, ">> initEventDispatcher");
        }
        eventDispatcher = baseEventDispatcher;
        eventDispatcher.registerPlayer(player);
        eventDispatcher.registerEventDispatcher(playerLifecycle);
        eventDispatcher.addListener(playerListenerHub);
        eventDispatcher.registerBufferUpdater(screenHintManager);
        eventDispatcher.addStateListener((IMediaPlayer.OnStateChangedListener) playerSession);
        eventDispatcher.addStateListener((IMediaPlayer.OnStateChangedListener) playerDataManager);
        eventDispatcher.addStateListener((IMediaPlayer.OnStateChangedListener) SingleDayPlayTimeRecorder.getInstance());
        eventDispatcher.addListener(playerMonitor);
        eventDispatcher.addListener(errorHandler);
        eventDispatcher.addStateListener((IMediaPlayer.OnStateChangedListener) screenHintManager);
        eventDispatcher.addStateListener((IMediaPlayer.OnStateChangedListener) playerRouter);
        eventDispatcher.addStateListener((IMediaPlayer.OnStateChangedListener) statusRecorder);
        eventDispatcher.addStateListener((IMediaPlayer.OnStateChangedListener) tipManager);
        eventDispatcher.addListener((IMediaPlayer.OnBufferChangedListener) screenHintManager);
        eventDispatcher.addListener(bufferListener);
        eventDispatcher.addListener((IMediaPlayer.OnBufferChangedListener) statusRecorder);
        eventDispatcher.addListener((IMediaPlayer.OnInfoListener) statusRecorder);
        eventDispatcher.addListener((IMediaPlayer.OnInfoListener) tipManager);
        eventDispatcher.addListener(replayListener);
        eventDispatcher.addAdListener((OnUserReplayListener) playerDataManager);
        eventDispatcher.addAdListener((OnUserReplayListener) statusRecorder);
        eventDispatcher.addListener((IMediaPlayer.OnSeekChangedListener) playerRouter);
        eventDispatcher.addListener(playerView);
        // A new rendering listener is created on each call.
        eventDispatcher.addListener(new BaseOnVideoStartRenderingListener());
        if (LogUtils.mIsDebug) {
            LogUtils.i(logTag, "<< initEventDispatcher");
        }

    }
    
    /**
     * Created last in the constructor; reInstallPlayer points it at each new player and
     * releasePlayer resets it.
     */
    private Player playerRouter;
    
    private void initPlayerEventRouter() {
        playerRouter = new PlayerEventRouter(userInfo, context);
        playerRouter.setPlayer(player);
        playerRouter.setVideoProvider(videoProvider);
    }
    
    /**
     * sourceConfig takes the provider's source type, so initDataProvider must run first.
     */
    public void initSourceConfig(PreloadParams playbill) {
        sourceConfig = (SourceConfig) playbill.get(1003);
        sourceConfig.setSourceType(videoProvider.getSourceType());
    }

    /**
     * Configures the shared TipManager with mode value 101, fullscreen, and hintListener as its
     * output; releasePlayer releases that same shared instance.
     */
    public void initHintManager() {
        tipManager = TipManager.getInstance();
        tipManager.setTipMode(101);
        tipManager.setListener(hintListener);
        tipManager.setScreenMode(ScreenMode.FULLSCREEN);
    }
    
    private void setPlayerStatusListener(PlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    /**
     * The hub from the PreloadParams gets this player's controller and retry listener; the error
     * strategy is built on playerView, so the view must already exist.
     */
    private void initErrorHandler(PreloadParams playbill) {
        PlayerListenerHub playerListenerHub = (PlayerListenerHub) playbill
                .get(1009);
        playerListenerHub.setPlayerController(dispatchListener);
        playerListenerHub.setRetryAndFinishListener(retryListener);
        OnPlayerErrorListener errorListener = (OnPlayerErrorListener) playbill.get(1011);
        errorHandler = new ErrorHelper(context, userInfo);
        errorHandler.setErrorStrategy(new PlayerErrorStrategy(playerView));
        errorHandler.setErrorListener(errorListener);
        errorHandler.setListenerHub(playerListenerHub);
        this.playerListenerHub = playerListenerHub;
    }

    /**
     * Returns an empty string rather than null when no player exists.
     */
    private String getPlayerMode() {
        return player != null ? player.getPlayerMode() : "";
    }
    
    /**
     * Only whether a cookie exists is logged, never its value.
     */
    private void logUserInfo() {
        String nickName = userInfo.getNickName();
        String uid = userInfo.getUid();
        String cookie = userInfo.getCookie();
        PlayerLog.info(logTag, nickName + ", uid=" + uid + ", cookie=" + (cookie != null ? "***" : null));
        PlayerLog.info(logTag, SysUtils.getHardwareAndOsInfo(context));
    }

    /**
     * A single shared instance lets hideBuffering and releasePlayer cancel a pending show with
     * removeCallbacks, which removes every queued post of that same runnable.
     */
    private class PostShowBufferingRunnable implements Runnable {

        @Override
        public void run() {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "mPostShowBufferingRunnable.run()");
            }
            playerView.showBuffering();
        }
    }

    /**
     * Short state string appended to the pause and data-error log lines.
     */
    private String dumpState() {
        return " dump[" + hashCode() + "](, mPlayer=" + player + ")";
    }

    /**
     * unregisterTipObserver must pass the same name and the same listener instance for the removal
     * to match.
     */
    private void registerTipObserver() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "onResume registerObserver");
        }
        MessageCenter.getInstance().register("msg_observer_name_tip_arraived", tipMessageListener);
    }

    private void unregisterTipObserver() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "onPause unregisterObserver");
        }
        MessageCenter.getInstance().unregister("msg_observer_name_tip_arraived", tipMessageListener);
    }
    
    /**
     * A positive delay posts the show to mainHandler so hideBuffering can still cancel it; zero or
     * a negative delay shows the indicator at once on the calling thread.
     */
    private void showBuffering(long delayMS) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "showBuffering(" + delayMS + ")");
        }
        if (delayMS > 0l) {
            mainHandler.postDelayed(postShowBufferingRunnable, delayMS);
        } else {
            playerView.showBuffering();
        }
    }
    
    /**
     * Cancels any pending delayed show first, so an indicator still waiting to appear cannot pop
     * up after this hide.
     */
    protected void hideBuffering() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "hideBuffering()");
        }
        mainHandler.removeCallbacks(postShowBufferingRunnable);
        playerView.hideBuffering();
    }

    /**
     * Returns at once when the shared status recorder already reports RELEASED, so a second call
     * does nothing. Otherwise it detaches the network listener, stops data loading, releases the
     * helpers and the view, reverses the SDK parameters set in initParameters, releases the media
     * player last, and then records RELEASED, which also stops handleKeyEvent from dispatching.
     */
    @Override
    public void releasePlayer() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "releasePlayer: mIsReleasePlayer=" + (PlayerStatusRecorder.getInstance().getStatus() == PlayerStatusRecorder.Status.RELEASED));
        }
        LogRecord.d(logTag, "releasePlayer: mIsReleasePlayer=" + (PlayerStatusRecorder.getInstance().getStatus() == PlayerStatusRecorder.Status.RELEASED));
        if(PlayerStatusRecorder.getInstance().getStatus() == PlayerStatusRecorder.Status.RELEASED) {
            return;
        }
        networkMonitor.unregisterStateListener(networkListener);
        PerfTracker.getInstance().clear();
        // The quit pingback is sent before any helper is released.
        playerDataManager.sendUserQuit();
        errorHandler.release();
        videoProvider.stopLoad();
        videoProvider.release();
        screenHintManager.release();
        playerRouter.reset();
        playerSession.release();
        playerView.hideAllViews();
        if (multiScreenListener != null) {
            multiScreenListener.onPlayerReleased();
        }
        // Restores the screen saver that initPlayerMonitor disabled.
        playerMonitor.enableScreenSaver();
        playerView.reset();
        playerView.release();
        errorHandler.clearError();
        mainHandler.removeCallbacks(postShowBufferingRunnable);
        TipManager.getInstance().release();
        unregisterTipObserver();
        // These two undo the first two steps of initParameters.
        setHcdnDeployEnabled(true);
        setPlayerStateEnabled(false);
        LogRecord.sendHostStatus(MsgHanderEnum.HOSTMODULE.PLAYER, MsgHanderEnum.HOSTSTATUS.END);
        // Runs after the helpers are torn down, and recordReleased comes only after it, so the
        // guard at the top trips once the media player is gone as well.
        releasePlayerInner();
        PlayerStatusRecorder.getInstance().recordReleased();
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "<< releasePlayer");
        }
    }
    
    /**
     * Returns a new empty list on every call.
     */
    @Override
    public List<ISceneActionData> getSceneActions() {
        return new LinkedList();
    }

    /**
     * Wraps one key and value in a new map for the view.
     */
    private void sendPlayerParam(String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        playerView.updatePlayerParams(map);
    }
    
    /**
     * Short-circuits to false once the status is RELEASED, so no key reaches the torn-down error
     * handler or view.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        LogRecord.d(logTag, ">> handleKeyEvent(" + keyEvent + "), mIsReleasePlayer = " + (PlayerStatusRecorder.getInstance().getStatus() == PlayerStatusRecorder.Status.RELEASED));
        return PlayerStatusRecorder.getInstance().getStatus() != PlayerStatusRecorder.Status.RELEASED && dispatchKeyEvent(keyEvent);
    }
    /**
     * 按键事件依次交给错误处理、播放器视图和sourceConfig处理，返回事件是否被处理。
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "dispatchKeyEvent(" + event + ")");
        }
        //错误信息面板优先
        if(errorHandler.getErrorStrategy().dispatchKeyEvent(event)) {
            return true;
        }
        //错误信息面板拿不到事件时，控制面板处理
        if(playerView.dispatchKeyEvent(event)) {
            return true;
        }
        //控制面板未显示时，最后交给sourceConfig处理
        if (playerView.isPanelShown()) {
            // An open panel that did not take the key keeps it from sourceConfig and reports it
            // unhandled.
            return false;
        }
        return sourceConfig.dispatchKeyEvent(event);
    }
    
    protected void setOverlayVideo(IVideo video) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setOverlayVideo, video:" + video);
        }
        playerView.setVideo(video);
    }
    
    /**
     * Replays the provider's current video on a new media player; with no current video it logs
     * and returns without changing anything. A new perf UUID is created first so the replay's init
     * and load timings are recorded under their own key.
     */
    private void replayInner() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "replayInner()");
        }
        if (getVideo() == null) {
            PlayerLog.error(logTag, "mUserReplayListener.onReplay can't work: mCurrentVideo == null");
            return;
        }

        LogUtils.i(logTag, "[PERF-LOADING]replayInner");
        perfPlayUuid = PingBackUtils.createEventId();
        PerfTracker.getInstance().begin(perfPlayUuid, "tm_player.init", "replay");
        // 清理掉之前的播放
        playerView.reset();
        errorHandler.clearError();
        // The loading info comes from the current video; showLoading skips it for startup ad
        // sources.
        LoadingInfo loadingInfo = ControllerUtils.createLoadingInfoFromVideo(getVideo());
        showLoading(loadingInfo);

        // The old player is released and a new one created before the overlay video is set and
        // loading restarts.
        reInstallPlayer();
        setOverlayVideo(getVideo());
        PerfTracker.getInstance().end(perfPlayUuid, "tm_player.init");
        PerfTracker.getInstance().begin(perfPlayUuid, "tm_data.load");
        // Any load still running is stopped before the new one starts.
        videoProvider.stopLoad();
        videoProvider.startLoad();
    }
    
    /**
     * Replaces the media player while keeping the dispatcher, router and view. The old player is
     * released through releasePlayerInner, the surface view is hidden and shown again, and the new
     * player is created and registered with the dispatcher and the router. eventDispatcher must
     * already be set by initEventDispatcher.
     */
    protected void reInstallPlayer() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "reInstallPlayer begin!");
        }
        // clean all
        releasePlayerInner();
        playerView.getVideoSurfaceView().setVisibility(View.GONE);
        playerView.getVideoSurfaceView().setVisibility(View.VISIBLE);

        initPlayer();
        eventDispatcher.registerPlayer(player);
        playerRouter.setPlayer(player);
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "reInstallPlayer end!");
        }
    }
    
    /**
     * Creates a player for the provider's source type and clears playerReleased so
     * releasePlayerInner will release this new instance; it attaches the bit stream listener and
     * the view as display, and leaves registration with the dispatcher and router to the caller.
     */
    private void initPlayer() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, ">> initPlayer");
        }
        SourceType sourceType = videoProvider.getSourceType();
        player = PlayerSdkManager.getInstance().createPlayer(sourceType);
        playerReleased = false;
        player.setOnBitStreamInfoListener(bitStreamListener);
        player.setDisplay(playerView);
        if(LogUtils.mIsDebug){
            LogUtils.d(logTag, "<< initPlayer():" + player);
        }
        
    }

    /**
     * Builds the pingback sender from the bundle and passes the same bundle to the SDK manager.
     */
    private void initCommonManager(Bundle bundle) {
        playerDataManager = new PingbackSender(context, userInfo, bundle);
        PlayerSdkManager.getInstance().invokePingback(bundle);
    }
   
    /**
     * After a data error, cancels the pending buffering show, stops loading, releases hints and
     * hides the views, then forwards the error with the still-current player before
     * releasePlayerInner frees it. It does not record RELEASED, so a later replay through
     * reInstallPlayer can still create a new player.
     */
    protected void stopVideoForDataError(IVideo video, ISdkError iSdkError) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "stopVideoForDataError(error:" + iSdkError + ", video:" + video + ") " + dumpState());
        }
        hideBuffering();
        videoProvider.stopLoad();
        screenHintManager.release();
        playerView.hideAllViews();
        playerLifecycle.forwardErrorWithVideo(player, video, iSdkError);
        releasePlayerInner();
    }
    
    /**
     * Negative positions are clamped to 0: -1 returns 0, while 12500 returns 12500.
     */
    @Override
    public int getCurrentPosition() {
        int pos = player.getCurrentPosition() < 0 ? 0 : player.getCurrentPosition();
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "<< getCurrentPosition() return " + pos);
        }
        return pos;
    }
    
    /**
     * Integer division truncates: 12999 ms gives 12.
     */
    protected int getCurrentPositionSeconds() {
        return getCurrentPosition() / 1000;
    }
    
    /**
     * Starts the player and then seeks, passing pos through as a long without conversion.
     */
    @Override
    public void start(int pos) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "start(" + pos + "); mPlayer = " + player);
        }
        player.start();
        player.seekTo((long) pos);
    }
    
    @Override
    public void prepare() {

    }

    @Override
    public void switchBitStream(BitStream bitStream) {

    }

    /**
     * Does nothing when no player exists or the player reports that it is sleeping.
     */
    public void pause() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "pause" + dumpState());
        }
        if (player != null && !player.isSleeping()) {
            player.pause();
        }
    }
    
    @Override
    public IVideo getVideo() {
        IVideo videoIn = videoProvider.getCurrent();
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getVideo: video=" + videoIn);
        }
        return videoIn;
    }

    @Override
    public IVideo getSource() {
        IVideo video = videoProvider.getSource();
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getSource, source=" + video);
        }
        return video;
    }

    @Override
    public SourceType getSourceType() {
        SourceType sourceType = videoProvider.getSourceType();
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getSourceType, sourceType=" + sourceType);
        }
        return sourceType;
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = player.isPlaying();
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "isPlaying: return " + isPlaying);
        }
        return isPlaying;
    }
    
    @Override
    public boolean isPaused() {
        boolean isPaused = player.isPaused();
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "isPaused: return " + isPaused);
        }
        return isPaused;
    }

    /**
     * Read from the shared status recorder rather than from the player, so it reflects the last
     * recorded ONCOMPLETED status.
     */
    @Override
    public boolean isCompleted() {
        boolean isCompleted = PlayerStatusRecorder.getInstance().getStatus() == PlayerStatusRecorder.Status.ONCOMPLETED;
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "isCompleted: return " + isCompleted);
        }
        return isCompleted;
    }

    @Override
    public int getDuration() {
        int duration = player.getDuration();
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "getDuration: return " + duration);
        }
        return duration;
    }

    @Override
    public void onErrorClicked() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "onErrorClicked");
        }
        errorHandler.onErrorClicked();
    }

    @Override
    public void updateVideoList(List<Album> videoList) {

    }

    @Override
    public void setSeekPreviewer(SeekPreviewer seekPreviewer) {

    }

    @Override
    public void setOnSeekPreviewListener(OnSeekPreviewListener onSeekPreviewListener) {

    }

    @Override
    public void clearPlaylist() {
        
    }

    @Override
    public void setErrorInfo(ErrorInfo errorInfo) {

    }

    /**
     * May be set to null; bit stream selection and releasePlayer check for null before calling it.
     */
    @Override
    public void setOnMultiScreenStateChangeListener(OnMultiScreenStateChangeListener multiScreenStateChangeListener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setOnMultiScreenStateChangeListener(" + multiScreenStateChangeListener + ")");
        }
        this.multiScreenListener = multiScreenStateChangeListener;
    }

    public void switchAudioType(int auido) {
        player.switchAudioType(auido);
    }

    /**
     * This object is its own PlayerListener.
     */
    @Override
    public PlayerListener getPlayerListener() {
        return this;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    /**
     * The player view serves as the video overlay.
     */
    @Override
    public IVideoOverlay getVideoOverlay() {
        return playerView;
    }

    @Override
    public void updatePlayList(List<Album> playList) {

    }

    @Override
    public boolean isInteractive() {
        return player.isInteractive();
    }

    @Override
    public void enableInteraction() {
        player.enableInteraction();
    }

    @Override
    public void disableInteraction() {
        player.disableInteraction();
    }

    /**
     * Always throws UnsupportedOperationException; the hint managers here are set to fullscreen
     * only.
     */
    @Override
    public void changeScreenMode(ScreenMode screenMode) {
        throw new UnsupportedOperationException("do not support changeScreenMode operation");
    }

    /**
     * Logs the request and then always throws UnsupportedOperationException.
     */
    @Override
    public void switchVideo(IVideo video, String tv) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "switchVideo:" + video);
        }
        LogRecord.d(logTag, "switchVideo:" + video);
        throw new UnsupportedOperationException("do not support switchVideo operation");
    }

    /**
     * Always throws UnsupportedOperationException after logging.
     */
    @Override
    public void switchPlaylist(PlayParams playParams) {
        if(LogUtils.mIsDebug){
            LogUtils.d(logTag, "switchPlaylist:" + playParams);
        }
        throw new UnsupportedOperationException("do not support switchPlaylist operation");
    }

    @Override
    public void setOnExtraEventListener(OnExtraEventListener listener) {

    }
}
