/*
 * Runs one play session. A video provider built from the play bundle loads the play data and
 * reports each video once its history (start point) is ready. The controller then adds definition
 * and head/tail extras to that video and hands it to an SDK player created for the provider's
 * source type. The player's events pass through a CommonDispatcherCenter to several state
 * listeners: one updates the player view, one drives the progress, one records history, and one
 * reports to the page and moves on to the provider's next video when one completes. Seeks,
 * definition picks and episode picks made on the view flow back into the player or the provider.
 * The released flag stops all later plays, and the suspended flag lets a new video prepare without
 * starting.
 */
package com.norlelor.video.player.lib.app.common;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.VideoSurfaceView;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.bitstream.BitStreamHelper;
import com.norlelor.video.lib.share.sdk.event.SpecialEventHandler;
import com.norlelor.video.lib.share.sdk.player.BuyHandler;
import com.norlelor.video.lib.share.sdk.player.CarouselHelper;
import com.norlelor.video.lib.share.sdk.player.IHint;
import com.norlelor.video.lib.share.sdk.player.InteractiveOverlay;
import com.norlelor.video.lib.share.sdk.player.KeyEventHelper;
import com.norlelor.video.lib.share.sdk.player.MessageCenter;
import com.norlelor.video.lib.share.sdk.player.MultiScreenStateListener;
import com.norlelor.video.lib.share.sdk.player.OnShowHintListener;
import com.norlelor.video.lib.share.sdk.player.OnUserBitStreamChangeListener;
import com.norlelor.video.lib.share.sdk.player.OnUserSeekListener;
import com.norlelor.video.lib.share.sdk.player.OnUserVideoChangeListener;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.PlayerListener;
import com.norlelor.video.lib.share.sdk.player.PlayerSetup;
import com.norlelor.video.lib.share.sdk.player.RecordHelper;
import com.norlelor.video.lib.share.sdk.player.ScreenModeHandler;
import com.norlelor.video.lib.share.sdk.player.TipListener;
import com.norlelor.video.lib.share.sdk.player.VideoSetting;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.PlayDataFactory;
import com.norlelor.video.lib.share.sdk.player.data.ResultListener;
import com.norlelor.video.lib.share.system.preference.setting.SystemConfig;
import com.norlelor.video.lib.share.sdk.player.overlay.Overlay;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;
import com.norlelor.video.player.lib.GalaVideoPlayer;
import com.norlelor.video.player.lib.PlayerSdkManager;
import com.norlelor.video.player.lib.ScreenModeListener;
import com.norlelor.video.player.lib.base.Tip;
import com.norlelor.video.player.lib.base.TipManager;
import com.norlelor.video.player.lib.base.TipReminderController;
import com.norlelor.video.player.lib.data.provider.VideoProviderFactory;
import com.norlelor.video.player.lib.error.PreviewCompleteEvent;
import com.norlelor.video.player.lib.error.WrappedSdkError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The play session of a GalaVideoPlayer: the data provider loads what the play bundle names, the
 * SDK player (made for the provider's source type) plays each video the provider has ready, and
 * the player view shows the state. GalaVideoPlayer calls it in this order: construct, overlays and
 * helpers, initPlayer, setupPlayer, initOverlays, setInitialState, initListeners, then
 * onPlayerCreated and startPreload.
 */
public class PlayerController implements PlayerListener {
    /**
     * The identity hash in hex is part of the tag, so log lines from two controllers alive at the
     * same time can be told apart.
     */
    private final String tag = "Player/Lib/App/PlayerController@" + Integer.toHexString(hashCode());
    private final Context context;
    /**
     * Set by the constructor and replaceable through setConfigs, but videoProvider is built only
     * once, from the bundle passed to the constructor.
     */
    private Bundle configs;
    private final boolean windowed;
    private final PlayerEventListener playbackListener;
    private final OnShowHintListener showHintListener;
    private final PlayerConfig2 playerConfig;
    private final PlayerView playerUi;
    private final IVideoProvider videoProvider;
    /**
     * Null until initPlayer runs and null again after release. Every method that uses it checks
     * for null, so calls made before initPlayer or after release do nothing or return zero or
     * false.
     */
    private IMediaPlayer player;
    private Overlay menuOverlay;
    private Overlay tipsOverlay;
    private Overlay exceptionOverlay;
    private InteractiveOverlay interactiveOverlay;
    private ScreenModeHandler screenModeHandler;
    private RecordHelper recordHelper;
    private GalaVideoPlayer.ScreenModeListener screenModeListener;
    private ScreenModeListener modeSetter;
    private SpecialEventHandler specialEventHandler;
    private CarouselHelper carouselHelper;
    private MultiScreenStateListener multiScreenStateListener;
    private BuyHandler buyHandler;
    /**
     * Written by setupPlayer, setInitialState and the two switch methods, and only read by the log
     * in onPlayerCreated.
     */
    private ScreenMode screenMode;
    private float volume;
    /**
     * While true, play prepares a new video but does not start it; restore clears the flag and
     * starts the player.
     */
    private boolean suspended;
    /**
     * Set once by release and never cleared. play checks it, so a load that finishes after release
     * cannot hand a video to the torn-down player.
     */
    private boolean released;

    /**
     * initPlayer registers the player and this controller with the dispatcher and adds every state
     * listener to it rather than to the player; release unregisters the player.
     */
    private final CommonDispatcherCenter dispatcher = new CommonDispatcherCenter();
    /** Puts the play's progress on the player view; the view follows the seek keys itself. */
    private final ProgressUpdater progressUpdater;

    /** Tells of the tips of the play (the VIP preview) from the player's events. */
    private final TipReminderController tipReminder;
    /**
     * This is the shared TipManager instance. The constructor sets its mode, listener and screen
     * mode, and release releases it.
     */
    private final TipManager tipManager = TipManager.getInstance();
    /** The tips the tip manager lets through go to the view; the manager holds it weakly. */
    private final TipListener tipListener = new TipListener() {
        @Override
        public void showTip(IHint hint) {
            // The view may be null, because the controller also runs without one, so every view
            // callback in this class checks it first.
            if (playerUi != null) {
                playerUi.showTip(hint);
            }
        }

        @Override
        public void hideTip() {
            if (playerUi != null) {
                playerUi.hideTip();
            }
        }
    };
    /**
     * Registered under the tip message name in the constructor and unregistered in release. Only
     * payloads that are a Tip go on to the tip manager, which decides whether tipListener shows
     * them.
     */
    private final MessageCenter.Observer tipObserver = new MessageCenter.Observer() {
        @Override
        public void onMessage(Object obj, int msgId) {
            if (obj instanceof Tip) {
                tipManager.showTip((Tip) obj);
            }
        }
    };

    /**
     * A media that plays a preview only (VIP, not paid) is marked so, and its tips are sent.
     */
    private final IMediaPlayer.OnPreviewInfoListener previewInfoListener = new IMediaPlayer.OnPreviewInfoListener() {
        @Override
        public void onPreviewInfoReady(IMediaPlayer player, IMedia media, int previewType, int previewTimeMs) {
            // stateListener.onCompleted reads the preview flag set here to treat the end of this
            // media as the end of a preview.
            if (media instanceof IVideo) {
                ((IVideo) media).setIsPreview(true);
                ((IVideo) media).setPreviewTime(previewTimeMs);
            }
            // The reminder takes the player as the SDK's PlayerEventListener type, so the player
            // is cast to that type here and in the state callbacks below.
            tipReminder.onPreviewInfoReady((com.norlelor.sdk.player.PlayerEventListener) player, media, previewType, previewTimeMs);
        }
    };

    /**
     * Shows each play state on the player view.
     */
    private final IMediaPlayer.OnStateChangedListener viewStateListener = new IMediaPlayer.OnStateChangedListener() {
        @Override
        public void onPrepared(IMediaPlayer player, IMedia media) {
            tipReminder.onPrepared((com.norlelor.sdk.player.PlayerEventListener) player, media);
        }

        @Override
        public void onPreparing(IMediaPlayer player, IMedia media) {
            if (playerUi != null) {
                // The album id tells the view which album is loading; media that is not an IVideo
                // gets a null id.
                playerUi.showLoading(media instanceof IVideo ? ((IVideo) media).getAlbumId() : null);
            }
        }

        @Override
        public void onAdStarted(IMediaPlayer player, IMedia media, int adType, boolean isPreAd) {
            if (playerUi != null) {
                // The countdown is multiplied by 1000 before it goes to the view, so a countdown
                // of 15 becomes 15000.
                playerUi.showAdPlaying(player.getAdCountDown() * 1000);
            }
        }

        @Override
        public void onStarted(IMediaPlayer player, IMedia media, boolean isFirstStart) {
            if (playerUi != null) {
                // The argument is true on every start after the first one of this media, such as a
                // resume after a pause, and false on the first start.
                playerUi.showPlaying(!isFirstStart);
            }
        }

        @Override
        public void onPaused(IMediaPlayer player, IMedia media) {
            if (playerUi != null) {
                playerUi.showPaused();
            }
        }

        @Override
        public void onCompleted(IMediaPlayer player, IMedia media) {
            // The reminder hears of the completion before the view shows it.
            tipReminder.onCompleted((com.norlelor.sdk.player.PlayerEventListener) player, media);
            if (playerUi != null) {
                playerUi.showCompleted();
            }
        }

        @Override
        public void onStopped(IMediaPlayer player, IMedia media) {
            if (playerUi != null) {
                playerUi.showStopped();
            }
        }
    };

    /**
     * The definitions the player found for the media, and the one it plays, go to the video and
     * to the view's menu.
     */
    private final IMediaPlayer.OnBitStreamInfoListener bitStreamInfoListener = new IMediaPlayer.OnBitStreamInfoListener() {
        @Override
        public void onBitStreamListUpdate(IMediaPlayer player, IMedia media, List<BitStream> bitStreams) {
            if (media instanceof IVideo) {
                ((IVideo) media).updateBitStreamList(new ArrayList<BitStream>(bitStreams));
                // On a list update, the video's stored current stream is shown. If that stream is
                // null, the view gets null as its selection.
                showBitStreams((IVideo) media, ((IVideo) media).getCurrentBitStream());
            }
        }

        @Override
        public void onBitStreamSelected(IMediaPlayer player, IMedia media, BitStream bitStream) {
            if (media instanceof IVideo) {
                showBitStreams((IVideo) media, bitStream);
            }
        }
    };

    private final IMediaPlayer.OnBitStreamChangedListener bitStreamChangedListener = new IMediaPlayer.OnBitStreamChangedListener() {
        @Override
        public void onBitStreamChanged(IMediaPlayer player, IMedia media, BitStream bitStream) {
            if (media instanceof IVideo) {
                showBitStreams((IVideo) media, bitStream);
            }
            // The progress updater hears of every change, including changes for media that is not
            // an IVideo.
            progressUpdater.onBitStreamChanged(player, media, bitStream);
        }
    };

    /**
     * A null current keeps the video's stored current bit stream as it is, but the view still gets
     * null as its selection along with the video's full list.
     */
    private void showBitStreams(IVideo video, BitStream current) {
        if (current != null) {
            video.setCurrentBitStream(current);
        }
        if (playerUi != null) {
            playerUi.setBitStreams(video.getAllBitStreams(), current);
        }
    }

    /**
     * The user's seek on the view's seek bar: the progress stops following the play until the
     * seek ends, then the player seeks there.
     */
    private final OnUserSeekListener userSeekListener = new OnUserSeekListener() {
        @Override
        public void onSeekBegin(View view, int position) {
            progressUpdater.onSeekBegin(view, position);
        }

        @Override
        public void onSeekEnd(View view, int position) {
            // The player is moved only if it exists. The updater ends the seek in either case, so
            // the progress follows the play again.
            if (player != null) {
                player.seekTo((long) position);
            }
            progressUpdater.onSeekEnd(view, position);
        }

        @Override
        public void onSeekCancel(View view, int position) {
            // A cancelled seek leaves the player where it is; only the updater is told.
            progressUpdater.onSeekCancel(view, position);
        }
    };

    /**
     * Tells the player's page how the play goes; a completed video is followed by the provider's
     * next one.
     */
    private final IMediaPlayer.OnStateChangedListener stateListener = new IMediaPlayer.OnStateChangedListener() {
        @Override
        public void onPrepared(IMediaPlayer player, IMedia media) {
            if (playbackListener != null) {
                playbackListener.onPrepared();
            }
        }

        @Override
        public void onStarted(IMediaPlayer player, IMedia media, boolean isFirstStart) {
            // Only the first start of an IVideo is reported, so a resume after a pause does not
            // tell the page that a new video has started.
            if (isFirstStart && playbackListener != null && media instanceof IVideo) {
                playbackListener.onVideoStarted((IVideo) media);
            }
        }

        @Override
        public void onAdStarted(IMediaPlayer player, IMedia media, int adType, boolean isPreAd) {
            if (playbackListener != null) {
                playbackListener.onAdStarted();
            }
        }

        @Override
        public void onAdEnd(IMediaPlayer player, IMedia media, int adType) {
            if (playbackListener != null) {
                playbackListener.onAdEnd();
            }
        }

        @Override
        public void onCompleted(IMediaPlayer player, IMedia media) {
            // The end of a preview is not the end of the video: the user is asked to pay.
            if (media instanceof IVideo && ((IVideo) media).isPreview()) {
                if (playbackListener != null) {
                    playbackListener.onError((IVideo) media, new PreviewCompleteEvent());
                }
                return;
            }
            // The provider moves forward and its new current video plays. play ignores it if the
            // controller was released in the meantime.
            if (videoProvider.hasNext()) {
                videoProvider.moveToNext();
                play(videoProvider.getCurrent());
            } else if (playbackListener != null) {
                playbackListener.onPlaybackFinished();
            }
        }

        @Override
        public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
            // The error counts as handled only when the page listener exists and returns true;
            // otherwise false goes back to the player. Media that is not an IVideo is reported
            // with a null video.
            return playbackListener != null && playbackListener.onError(media instanceof IVideo ? (IVideo) media : null, error);
        }
    };

    private final IVideoProvider.VideoLoadListener loadListener = new IVideoProvider.VideoLoadListener() {
        /**
         * The SDK gets the user's play settings (the wanted bit stream...) before the video plays.
         */
        @Override
        public void onHistoryReady(IVideo video) {
            // The SDK manager is told that the history is ready before play sets the data source
            // on the player.
            PlayerSdkManager.getInstance().onHistoryReady(false);
            play(video);
            // The video plays once its start point is known; then the loaders fill in its
            // playlist (a series' episodes), which the next video and the menu come from.
            if (!videoProvider.isPlaylistReady()) {
                videoProvider.startLoadPlaylist();
            }
        }

        /**
         * A failed history load (type 3) leaves nothing to play, a failed episode list (type 2)
         * leaves a series without its episodes: the page is told of the error.
         */
        @Override
        public void onException(int type, IVideo video, SdkException exception) {
            // Errors of other types are dropped here, and with no page listener even types 2 and 3
            // are dropped.
            if ((type == 3 || type == 2) && playbackListener != null) {
                if (type == 2) {
                    // Only a failed episode list stops the provider's loading and the player
                    // before the error is reported.
                    stop();
                }
                // The SdkException is wrapped so that it reaches the page through the same onError
                // call as player errors.
                playbackListener.onError(video, new WrappedSdkError(exception));
            }
        }
    };

    public PlayerController(Context context, Bundle configs, boolean windowed, PlayerEventListener playbackListener, float volume,
                            OnShowHintListener showHintListener, PlayDataFactory providerFactory, PlayerConfig2 playerConfig,
                            PlayerView playerUi) {
        this.context = context;
        this.configs = configs;
        this.windowed = windowed;
        this.playbackListener = playbackListener;
        this.volume = volume;
        this.showHintListener = showHintListener;
        this.playerConfig = playerConfig;
        this.playerUi = playerUi;
        // The factory and the config reach the provider only when they also implement
        // ResultListener or VideoSetting; otherwise the provider gets null for that argument.
        this.videoProvider = VideoProviderFactory.createProvider(context, configs,
                providerFactory instanceof ResultListener ? (ResultListener) providerFactory : null,
                playerConfig instanceof VideoSetting ? (VideoSetting) playerConfig : null);
        // The reminder gets the provider now and the player later, in initPlayer, once the player
        // exists.
        this.tipReminder = new TipReminderController(playerConfig, context);
        this.tipReminder.setVideoProvider(videoProvider);
        tipManager.setTipMode(101);
        tipManager.setListener(tipListener);
        tipManager.setScreenMode(ScreenMode.FULLSCREEN);
        MessageCenter.getInstance().register("msg_observer_name_tip_arraived", tipObserver);
        this.progressUpdater = new ProgressUpdater(playerConfig, playerUi);
        this.progressUpdater.setKeyEventHelper(new KeyEventHelper() {
            @Override
            public void setMaxProgress(int max, int maxSeekable) {
            }

            @Override
            public void setProgress(int progress, boolean seekable) {
            }
        });
    }

    public void setOverlays(Overlay menu, Overlay tips, Overlay exception, InteractiveOverlay interactive) {
        this.menuOverlay = menu;
        this.tipsOverlay = tips;
        this.exceptionOverlay = exception;
        this.interactiveOverlay = interactive;
    }

    public void setScreenModeHandler(ScreenModeHandler handler) {
        this.screenModeHandler = handler;
    }

    public void setRecordHelper(RecordHelper helper) {
        this.recordHelper = helper;
    }

    public void setScreenModeListener(GalaVideoPlayer.ScreenModeListener listener) {
        this.screenModeListener = listener;
    }

    /**
     * The dispatcher's listener, told the mode to apply.
     */
    public void setScreenModeListener(ScreenModeListener listener) {
        this.modeSetter = listener;
    }


    public void setSpecialEventHandler(SpecialEventHandler handler) {
        this.specialEventHandler = handler;
    }

    public void setConfigs(Bundle configs) {
        this.configs = configs;
    }

    public void setCarouselHelper(CarouselHelper helper) {
        this.carouselHelper = helper;
    }

    public void setMultiScreenStateListener(MultiScreenStateListener listener) {
        this.multiScreenStateListener = listener;
    }

    public void setOnRedirectOutPageListener(BuyHandler handler) {
        this.buyHandler = handler;
    }

    /**
     * The SDK player for the source type, drawing into the player view.
     */
    public void initPlayer() {
        // If this returns null, player stays null: no listener is set, nothing is registered with
        // the dispatcher, and every later call that needs the player does nothing.
        player = PlayerSdkManager.getInstance().createPlayer(videoProvider.getSourceType());
        if (player != null && playerUi != null) {
            // The player is given the view to draw into before any listener is set.
            player.setDisplay(playerUi);
        }
        if (player != null) {
            // All the state listeners below go to the dispatcher, which passes on the events of
            // the registered player, so each of them hears the same play.
            dispatcher.registerPlayer(player);
            dispatcher.registerPlayerController(this);
            dispatcher.addStateListener(stateListener);
            player.setOnBitStreamInfoListener(bitStreamInfoListener);
            player.setOnBitStreamChangedListener(bitStreamChangedListener);
            player.setOnPreviewInfoListener(previewInfoListener);
            tipReminder.setPlayer(player);
            // The view listener and the progress updater are added only when there is a view;
            // stateListener and the history recorder are added in every case.
            if (playerUi != null) {
                dispatcher.addStateListener(viewStateListener);
                dispatcher.addStateListener(progressUpdater);
            }
            // the play history: each album played is recorded
            dispatcher.addStateListener(new HistoryRecorder(context, PlayerSdkManager.getInstance().getConfig(), true,
                    new PlayHistorySaver()));
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "initPlayer " + player + " for " + videoProvider.getSourceType());
        }
    }

    /**
     * The mode kept here is overwritten by setInitialState, which runs later in the call order.
     */
    public void setupPlayer(ScreenMode initialScreenMode, PlayerSetup setup) {
        this.screenMode = initialScreenMode;
    }

    public void initOverlays() {
        if (playerUi != null) {
            // The view gets the same source type that initPlayer created the player for.
            playerUi.setSourceType(videoProvider.getSourceType());
        }
    }

    public void setInitialState(ScreenMode initialScreenMode, float initialVolume) {
        this.screenMode = initialScreenMode;
        this.volume = initialVolume;
    }

    public void initListeners() {
        // This must be added before startPreload runs, or the history-ready callback that starts
        // the first play may have no listener to reach.
        videoProvider.addListener(loadListener);
        if (playerUi != null) {
            playerUi.setOnUserSeekListener(userSeekListener);
            // A definition the user picks from the menu goes to the player through
            // switchBitStream.
            playerUi.setOnUserBitStreamChangeListener(new OnUserBitStreamChangeListener() {
                @Override
                public void onBitStreamChange(BitStream bitStream) {
                    switchBitStream(bitStream);
                }
            });
            // An episode the user picks goes through switchVideo, so it plays only once the
            // provider has loaded its history.
            playerUi.setOnUserVideoChangeListener(new OnUserVideoChangeListener() {
                @Override
                public void onVideoChange(IVideo video) {
                    switchVideo(video);
                }
            });
        }
    }

    public void onPlayerCreated() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onPlayerCreated windowed=" + windowed + ", screenMode=" + screenMode);
        }
    }

    /**
     * Starts loading the play data; the first video plays once its history (start point) is
     * ready.
     */
    public void startPreload() {
        videoProvider.startLoad();
    }

    private void play(IVideo video) {
        // After release, or without a player, nothing happens, not even the view update.
        if (released || player == null) {
            return;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "play " + video);
        }
        if (playerUi != null) {
            playerUi.setVideo(video);
        }
        // The extras are put before setDataSource, because the player takes the media, with its
        // extra map, at that call.
        putBitStreams(video);
        putHeadAndTail(video);
        // the settings screen's choices: skip openings and endings, the video over the whole screen
        player.setSkipEnabled(playerConfig.shouldSkipVideoHeaderAndTail());
        player.setVideoRatio(SystemConfig.isForceFullScreen(context) ? VideoSurfaceView.RATIO_FULL_SCREEN
                : VideoSurfaceView.RATIO_ORIGINAL);
        // start is called right after the asynchronous prepare, not from onPrepared. While
        // suspended, the video is only prepared, and restore starts it later.
        player.setDataSource(video);
        player.prepareAsync();
        if (!suspended) {
            player.start();
        }
    }

    /**
     * The media takes the definitions its play data lists (the album's streams, "1080P,720p_dolby")
     * with the standard one, and the user's default definition as the one it starts with.
     */
    private void putBitStreams(IVideo video) {
        // A video with no album or an empty stream string gets no "bitstreams" key, so any list it
        // already had stays in place.
        String streams = video.getAlbum() == null ? null : video.getAlbum().stream;
        if (StringUtils.isEmpty(streams)) {
            return;
        }
        List<Integer> definitions = new ArrayList<Integer>();
        // The default definition comes first, then each named definition above zero that is not
        // yet in the list. For example, if the default is 2 and the names map to 4 and 2, the list
        // is [2, 4].
        BitStream standard = playerConfig == null ? null : playerConfig.getDefaultBitStream();
        if (standard != null && standard.getDefinition() > 0) {
            definitions.add(standard.getDefinition());
        }
        for (String name : streams.split(",")) {
            int definition = BitStreamHelper.getDefinition(name);
            if (definition > 0 && !definitions.contains(definition)) {
                definitions.add(definition);
            }
        }
        // The video's existing extra map is reused when there is one, so keys put by
        // putHeadAndTail or set earlier are kept. A new map is made only when the video has none.
        Map<String, Object> extra = video.getExtra() != null ? video.getExtra() : new HashMap<String, Object>();
        extra.put("bitstreams", definitions);
        video.setExtra(extra);
    }

    /**
     * The video's head and tail, which its play data holds as the album's start and end time (s),
     * go to the media in ms; the player skips them when asked to. A live's album holds its air
     * times there instead.
     */
    private void putHeadAndTail(IVideo video) {
        Album album = video.getAlbum();
        // "&&" binds tighter than "||", so the method returns early when there is no album, when
        // the album is live, or when both times are zero or less. Start 0 and end 0 put nothing;
        // start 90 and end 0 still put both keys.
        if (album == null || album.isLive == 1 || album.startTime <= 0 && album.endTime <= 0) {
            return;
        }
        Map<String, Object> extra = video.getExtra() != null ? video.getExtra() : new HashMap<String, Object>();
        // Seconds become milliseconds: a start of 90 and an end of 2700 put 90000 and 2700000.
        extra.put("title_time", album.startTime * 1000);
        extra.put("trailer_time", album.endTime * 1000);
        video.setExtra(extra);
    }

    public IVideoProvider getVideoProvider() {
        return videoProvider;
    }

    /**
     * Returns the same provider object as getVideoProvider.
     */
    public IVideoProvider getProvider() {
        return videoProvider;
    }

    /**
     * Read from the provider on every call, so after a completion or a switch this is the video
     * the provider moved to.
     */
    public IVideo getVideo() {
        return videoProvider.getCurrent();
    }

    public boolean handleKeyEvent(KeyEvent event) {
        if (player == null) {
            return false;
        }
        // The view's media controller takes its keys first (seek, menu).
        if (playerUi != null && playerUi.handleKeyEvent(event)) {
            return true;
        }
        // Only key-down acts, so one press toggles the play once; key-up and repeats fall to the
        // view or return false.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Center, enter and play/pause all toggle the play. A playing player pauses; in
                // any other state start is called.
                if (player.isPlaying()) {
                    pause();
                } else {
                    resume();
                }
                return true;
            default:
                return false;
        }
    }

    public int getPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isPaused() {
        return player != null && player.isPaused();
    }

    public boolean isCompleted() {
        // Worked out from the position rather than from a state: the player is not playing, its
        // duration is known, and its position is at or past the end. A duration of 0 never counts
        // as completed.
        return player != null && !player.isPlaying() && player.getDuration() > 0
                && player.getCurrentPosition() >= player.getDuration();
    }

    public void start(int position) {
        if (player != null) {
            // The player starts first and then seeks, with the int position widened to a long.
            player.start();
            player.seekTo((long) position);
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Plays the current video again from its start.
     */
    public void replay() {
        // Goes through play, so it is ignored after release, puts the extras again, and while
        // suspended only prepares the video.
        IVideo video = getVideo();
        if (video != null) {
            play(video);
        }
    }

    public void onErrorClicked() {
        // A click on the error view retries the current video in the same way as replay.
        replay();
    }

    public void switchBitStream(BitStream bitStream) {
        if (player != null) {
            // Nothing is set on the video or the view here; they are updated when the player
            // reports the change to bitStreamChangedListener.
            player.switchBitStream(bitStream);
        }
    }

    /**
     * The provider moves to the video (an episode the user picked) and loads it; it plays once its
     * history is ready.
     */
    public void switchVideo(IVideo video) {
        // The pending load is stopped first, so the old video's history cannot reach play after
        // the switch. The provider then moves to the picked video and loads again.
        videoProvider.stopLoad();
        videoProvider.switchVideo(video);
        videoProvider.startLoad();
    }

    public void switchPlaylist(PlayParams params) {
        // The provider takes the new params and loads again; the first video of the new list plays
        // through onHistoryReady, as the first video of the session does.
        videoProvider.updatePlayParams(params);
        videoProvider.startLoad();
    }

    public void addToPlaylist(List<Album> albums) {
        videoProvider.updateAlbums(0, albums);
    }

    public void setPushPlaylist(List<Album> playlist) {
        videoProvider.setPlaylist(playlist, 0);
    }

    /**
     * The player asks for the mode itself, so its listeners are not told again.
     */
    public void switchToFullscreen() {
        screenMode = ScreenMode.FULLSCREEN;
    }

    public void switchToWindowed() {
        screenMode = ScreenMode.WINDOWED;
    }

    public void switchToLiveVideo() {
        // The provider switches to live before its live video is read. A null live video leaves
        // the current play running.
        videoProvider.switchToLive();
        IVideo live = videoProvider.getLiveVideo();
        if (live != null) {
            play(live);
        }
    }

    /**
     * Leaves the live video for the next one of the provider.
     */
    public void exitLiveVideo() {
        // With no next video, the play stops; stop also stops the provider's loading.
        if (videoProvider.hasNext()) {
            videoProvider.moveToNext();
            play(videoProvider.getCurrent());
        } else {
            stop();
        }
    }

    public void onNetStateChanged(int state) {
        // Only logs the state in debug builds; the play is left as it is.
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onNetStateChanged " + state);
        }
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void suspend() {
        // The flag is set before the pause, so a video that play receives while suspended is
        // prepared but not started.
        suspended = true;
        pause();
    }

    public void restore() {
        // The flag is cleared before start, which also starts a video that play prepared while the
        // player was suspended.
        suspended = false;
        resume();
    }

    public void stop() {
        // Loading stops first, so no history-ready callback can start a new play after the player
        // stops. The player itself is kept and can play again.
        videoProvider.stopLoad();
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        // The flag is set first, so any load callback that arrives during teardown finds play
        // closed.
        released = true;
        // The load listener is removed before the provider is released, so the provider's teardown
        // cannot call back into the controller.
        videoProvider.removeListener(loadListener);
        videoProvider.release();
        progressUpdater.release();
        MessageCenter.getInstance().unregister("msg_observer_name_tip_arraived", tipObserver);
        tipManager.release();
        if (player != null) {
            // The player is unregistered from the dispatcher before it is released, then set to
            // null so every later call on the controller finds no player.
            dispatcher.unregisterPlayer(player);
            player.release();
            player = null;
        }
    }
}
