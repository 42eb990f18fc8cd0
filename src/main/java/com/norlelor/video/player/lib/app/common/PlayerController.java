package com.norlelor.video.player.lib.app.common;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.util.task.SdkException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.event.SpecialEventHandler;
import com.norlelor.video.lib.share.sdk.player.BuyHandler;
import com.norlelor.video.lib.share.sdk.player.CarouselHelper;
import com.norlelor.video.lib.share.sdk.player.InteractiveOverlay;
import com.norlelor.video.lib.share.sdk.player.MultiScreenStateListener;
import com.norlelor.video.lib.share.sdk.player.OnShowHintListener;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig2;
import com.norlelor.video.lib.share.sdk.player.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.PlayerListener;
import com.norlelor.video.lib.share.sdk.player.PlayerSetup;
import com.norlelor.video.lib.share.sdk.player.RecordHelper;
import com.norlelor.video.lib.share.sdk.player.ScreenModeHandler;
import com.norlelor.video.lib.share.sdk.player.VideoSetting;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.IVideoProvider;
import com.norlelor.video.lib.share.sdk.player.data.PlayDataFactory;
import com.norlelor.video.lib.share.sdk.player.data.ResultListener;
import com.norlelor.video.lib.share.sdk.player.overlay.Overlay;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerView;
import com.norlelor.video.player.lib.GalaVideoPlayer;
import com.norlelor.video.player.lib.PlayerSdkManager;
import com.norlelor.video.player.lib.ScreenModeListener;
import com.norlelor.video.player.lib.data.provider.VideoProviderFactory;
import com.norlelor.video.player.lib.error.WrappedSdkError;

import java.util.List;

/**
 * The play session of a GalaVideoPlayer: the data provider loads what the play bundle names, the
 * SDK player (made for the provider's source type) plays each video the provider has ready, and
 * the player view shows the state. GalaVideoPlayer calls it in this order: construct, overlays and
 * helpers, initPlayer, setupPlayer, initOverlays, setInitialState, initListeners, then
 * onPlayerCreated and startPreload.
 */
public class PlayerController implements PlayerListener {
    private final String tag = "Player/Lib/App/PlayerController@" + Integer.toHexString(hashCode());
    private final Context context;
    private Bundle configs;
    private final boolean windowed;
    private final PlayerEventListener playbackListener;
    private final OnShowHintListener showHintListener;
    private final PlayerConfig2 playerConfig;
    private final PlayerView playerUi;
    private final IVideoProvider videoProvider;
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
    private ScreenMode screenMode;
    private float volume;
    private boolean suspended;
    private boolean released;

    private final CommonDispatcherCenter dispatcher = new CommonDispatcherCenter();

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
            if (videoProvider.hasNext()) {
                videoProvider.moveToNext();
                play(videoProvider.getCurrent());
            } else if (playbackListener != null) {
                playbackListener.onPlaybackFinished();
            }
        }

        @Override
        public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
            return playbackListener != null && playbackListener.onError(media instanceof IVideo ? (IVideo) media : null, error);
        }
    };

    private final IVideoProvider.VideoLoadListener loadListener = new IVideoProvider.VideoLoadListener() {
        @Override
        public void onHistoryReady(IVideo video) {
            play(video);
        }

        /**
         * A failed history load (type 3) leaves nothing to play: the page is told of the error.
         */
        @Override
        public void onException(int type, IVideo video, SdkException exception) {
            if (type == 3 && playbackListener != null) {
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
        this.videoProvider = VideoProviderFactory.createProvider(context, configs,
                providerFactory instanceof ResultListener ? (ResultListener) providerFactory : null,
                playerConfig instanceof VideoSetting ? (VideoSetting) playerConfig : null);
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
        player = PlayerSdkManager.getInstance().createPlayer(videoProvider.getSourceType());
        if (player != null && playerUi != null) {
            player.setDisplay(playerUi);
        }
        if (player != null) {
            dispatcher.registerPlayer(player);
            dispatcher.registerPlayerController(this);
            dispatcher.addStateListener(stateListener);
            // the play history: each album played is recorded
            dispatcher.addStateListener(new HistoryRecorder(context, PlayerSdkManager.getInstance().getConfig(), true,
                    new PlayHistorySaver()));
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "initPlayer " + player + " for " + videoProvider.getSourceType());
        }
    }

    public void setupPlayer(ScreenMode initialScreenMode, PlayerSetup setup) {
        this.screenMode = initialScreenMode;
    }

    public void initOverlays() {
        if (playerUi != null) {
            playerUi.setSourceType(videoProvider.getSourceType());
        }
    }

    public void setInitialState(ScreenMode initialScreenMode, float initialVolume) {
        this.screenMode = initialScreenMode;
        this.volume = initialVolume;
    }

    public void initListeners() {
        videoProvider.addListener(loadListener);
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
        if (released || player == null) {
            return;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "play " + video);
        }
        player.setDataSource(video);
        player.prepareAsync();
        if (!suspended) {
            player.start();
        }
    }

    public IVideoProvider getVideoProvider() {
        return videoProvider;
    }

    public IVideoProvider getProvider() {
        return videoProvider;
    }

    public IVideo getVideo() {
        return videoProvider.getCurrent();
    }

    public boolean handleKeyEvent(KeyEvent event) {
        if (player == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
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
        return player != null && !player.isPlaying() && player.getDuration() > 0
                && player.getCurrentPosition() >= player.getDuration();
    }

    public void start(int position) {
        if (player != null) {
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
        IVideo video = getVideo();
        if (video != null) {
            play(video);
        }
    }

    public void onErrorClicked() {
        replay();
    }

    public void switchBitStream(BitStream bitStream) {
        if (player != null) {
            player.switchBitStream(bitStream);
        }
    }

    public void switchVideo(IVideo video) {
        play(video);
    }

    public void switchPlaylist(PlayParams params) {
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
        if (videoProvider.hasNext()) {
            videoProvider.moveToNext();
            play(videoProvider.getCurrent());
        } else {
            stop();
        }
    }

    public void onNetStateChanged(int state) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "onNetStateChanged " + state);
        }
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void suspend() {
        suspended = true;
        pause();
    }

    public void restore() {
        suspended = false;
        resume();
    }

    public void stop() {
        videoProvider.stopLoad();
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        released = true;
        videoProvider.removeListener(loadListener);
        videoProvider.release();
        if (player != null) {
            dispatcher.unregisterPlayer(player);
            player.release();
            player = null;
        }
    }
}
