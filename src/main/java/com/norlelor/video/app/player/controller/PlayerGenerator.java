package com.norlelor.video.app.player.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.ui.overlay.AIWatchPlayerOverlay;
import com.norlelor.video.app.player.ui.overlay.CommonPlayerOverlay;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerFactory;
import com.norlelor.video.lib.share.sdk.event.SpecialEventHandler;
import com.norlelor.video.lib.share.sdk.player.ErrorFinishListener;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;
import com.norlelor.video.lib.share.sdk.player.IVideoPlayerFactory;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.PlayerStateListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.overlay.Overlay;
import com.norlelor.video.lib.share.sdk.player.params.PreloadParams;
import com.norlelor.video.player.lib.data.provider.PlayerHistorySource;
import com.norlelor.video.player.lib.utils.NumberUtils;
import com.norlelor.video.playerfeature.PlayerFeatureImpl;

/**
 * Makes players for the pages that ask for one ("playergenerator") once they have loaded the
 * player feature (the SDK is up): the player view is added to the given group, and the player
 * feature's factory builds the player from the play bundle (createVideoPlayer). The page's
 * PlayerCallback gets the player.
 */
public class PlayerGenerator extends PlayerFactory.Stub {
    private static final String TAG = "Player/PlayerGenerator";
    private static PlayerGenerator instance;

    public static synchronized PlayerGenerator getInstance() {
        if (instance == null) {
            instance = new PlayerGenerator();
        }
        return instance;
    }

    @Override
    public GalaPlayer createPlayer(Context context, ViewGroup viewGroup, Bundle bundle, PlayerEventListener playerEventListener,
                                   ScreenMode screenMode, ViewGroup.LayoutParams layoutParams, PlayerConfig playerConfig,
                                   PlayerCallback playerCallback, SpecialEventHandler specialEventHandler) {
        Bundle extras = bundle != null ? bundle : new Bundle();
        PlayerFeatureImpl feature = PlayerFeatureImpl.getInstance();

        GalaPlayerView playerView = new GalaPlayerView(context);
        viewGroup.addView(playerView, layoutParams != null ? layoutParams
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SourceType sourceType = NumberUtils.getSourceType(extras);
        boolean windowMode = screenMode == ScreenMode.WINDOWED;
        AIWatchPlayerOverlay overlay = sourceType == SourceType.AIWATCH ? new AIWatchPlayerOverlay(playerView, windowMode, 1f) : null;
        // The AI-watch player takes its overlay as view, source key handling (1003) and listener
        // hub (1009), and a state listener (1005): the AI-watch page follows the play through the
        // special events (VIDEO_STARTED), so that one does nothing. The video player draws into
        // the common overlay (its media controller); its menu, tip and exception overlays offer
        // retry and finish: the overlay's error panel over the video; its page, when an
        // ErrorFinishListener (1018), is told when back leaves the error.
        CommonPlayerOverlay commonOverlay = overlay == null ? new CommonPlayerOverlay(playerView) : null;
        Overlay errorOverlay = commonOverlay != null ? commonOverlay.getErrorPanel() : null;
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "createPlayer source=" + sourceType + ", screenMode=" + screenMode + ", overlay=" + overlay);
        }
        PreloadParams params = new PreloadParams.Builder()
                .put(1000, context)
                .put(1001, overlay != null ? overlay : commonOverlay)
                .put(1002, new PlayerHistorySource())
                .put(1003, overlay)
                .put(1005, overlay != null ? new PlayerStateListener() { } : null)
                .put(1008, errorOverlay)
                .put(1009, overlay != null ? overlay : errorOverlay)
                .put(1010, errorOverlay)
                .put(1012, extras)
                .put(1013, playerEventListener)
                .put(1014, screenMode)
                .put(1015, layoutParams)
                .put(1017, 1.0f)
                .put(1018, commonOverlay != null && context instanceof ErrorFinishListener ? context : null)
                .put(1019, specialEventHandler)
                .build();
        GalaPlayer player = ((IVideoPlayerFactory) feature.getStatusProvider()).createVideoPlayer(params);
        if (playerCallback != null) {
            playerCallback.init(context);
            playerCallback.setPlayer(player);
        }
        return player;
    }

    /**
     * The players draw into the surface their player view makes; none is handed out here.
     */
    @Override
    public SurfaceView getSurfaceView(GalaPlayer galaPlayer) {
        return null;
    }
}
