/*
 * Builds the video player for a set of preload parameters. It picks AIWatchPlayer when the bundle
 * stored under key 1012 names the AIWATCH source type, and GalaVideoPlayer for every other type.
 * The factory keeps only a weak reference to the player it last built. createVideoPlayer is
 * synchronized, and it releases that earlier player, if it has not yet been garbage collected,
 * before it creates the next one.
 */
package com.norlelor.video.player.lib;

import android.os.Bundle;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.GalaPlayer;
import com.norlelor.video.lib.share.sdk.player.IVideoPlayerFactory;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.params.PreloadParams;
import com.norlelor.video.player.lib.app.aiwatch.AIWatchPlayer;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class PlayerFactory implements IVideoPlayerFactory {
    /**
     * Weak, so the factory does not keep a discarded player in memory; it stays null until the
     * first createVideoPlayer call.
     */
    private WeakReference<GalaPlayer> playerRef;
    private final String logTag = "Player/GalaVideoPlayerFactory@" + Integer.toHexString(hashCode());

    @Override
    public synchronized GalaPlayer createVideoPlayer(PreloadParams preloadParams) {
        GalaPlayer player = null;
        if (this.playerRef != null) {
            player = this.playerRef.get();
        }
        // a previously created player is still alive: release it before creating a new one
        if (player != null) {
            if (LogUtils.mIsDebug) {
                LogUtils.e("GalaVideoPlayerFactory ", "create player again??? why??");
            }
            player.release();
        }
        // getSourceType reads from this bundle straight away, so the preload params must hold a
        // Bundle under key 1012.
        Bundle preVBundle = (Bundle) preloadParams.get(1012);
        if (LogUtils.mIsDebug) {
            LogUtils.d(this.logTag, "createVideoPlayer(" + preVBundle + ")");
        }
        SourceType sourceType = getSourceType(preVBundle);
        // Every type other than AIWATCH, including the COMMON fallback, gets the general player.
        if (sourceType == null || sourceType != SourceType.AIWATCH) {
            player = new GalaVideoPlayer(preloadParams);
        } else {
            player = new AIWatchPlayer(preloadParams);
        }
        this.playerRef = new WeakReference<>(player);
        return player;
    }

    /**
     * Reads the "videoType" entry and turns it into a SourceType. An absent value gives COMMON,
     * and a SourceType value is returned as it is. Any other value is cast to Integer and mapped
     * through SourceType.getByInt. A value that fails the cast, such as a String, or that getByInt
     * rejects by throwing, is logged and falls back to COMMON.
     */
    private SourceType getSourceType(Bundle bundle) {
        Serializable srcSerial = bundle.getSerializable("videoType");
        SourceType srcType = SourceType.COMMON;
        if (srcSerial == null) {
            return srcType;
        }
        if (srcSerial instanceof SourceType) {
            return (SourceType) srcSerial;
        }
        try {
            return SourceType.getByInt((Integer) srcSerial);
        } catch (Exception e) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(this.logTag, "videoType uncorrect!please check it!");
            }
            return srcType;
        }
    }
}
