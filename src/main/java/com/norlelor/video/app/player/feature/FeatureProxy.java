/*
 * Hands out the player feature through one shared instance: callers ask whether the player is
 * loaded or ready, get its feature, or start a load. A load runs the player SDK's launch on its
 * own thread. Only if the SDK then reports a successful start does it store a BuiltInFeature in
 * the volatile feature field that the readiness checks read. Once that field is set, later loads
 * skip the thread and answer at once. Until then, getPlayerFeature still gives a BuiltInFeature
 * whose providers read the SDK singletons when called.
 */
package com.norlelor.video.app.player.feature;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.app.player.utils.PlayerProfileCreator;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerFeature;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerFeatureLoader;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerFeatureProxy;
import com.norlelor.video.player.lib.PlayerSdkManager;
import com.norlelor.video.player.lib.app.aiwatch.AIWatchPreloaderProvider;
import com.norlelor.video.player.lib.player.SingleDayPlayTimeRecorder;
import com.norlelor.video.playerfeature.PlayerFeatureImpl;

/**
 * The player feature for the rest of the app ("playerFeatureProxy"). The player is built into
 * the app: loading it starts the player SDK with the app's profile on a worker thread, and the
 * feature is there once the SDK started. The listener hears the outcome on the main thread.
 */
public class FeatureProxy extends PlayerFeatureProxy.Wrapper {
    private static final String TAG = "Player/FeatureProxy";
    /**
     * Made lazily under the class lock by getInstance, so concurrent first calls share one object.
     */
    private static FeatureProxy instance;
    /**
     * Written only by the loader thread, and only after a successful SDK start; volatile so other
     * threads see it without locking. Null means not loaded yet, or the last load failed.
     */
    private volatile IPlayerFeature feature;

    public static synchronized FeatureProxy getInstance() {
        if (instance == null) {
            instance = new FeatureProxy();
        }
        return instance;
    }

    /**
     * What the loaded player offers: AI watch preloaders, today's play time and the profile's
     * player settings.
     */
    static final class BuiltInFeature implements IPlayerFeature {
        /**
         * Each call gives a new provider, and each preloader comes from a new
         * AIWatchPreloaderProvider. The result is cast to whatever type the caller assigns it to,
         * so a wrong type fails with ClassCastException at the caller.
         */
        @Override
        public PlayerProvider getPlayerProvider() {
            return new PlayerProvider() {
                @Override
                @SuppressWarnings("unchecked")
                public <T> T createAIWatchPreloader() {
                    return (T) new AIWatchPreloaderProvider().getAIWatchPreloader();
                }
            };
        }

        @Override
        public PlayTimeProvider getPlayTimeProvider() {
            // The provider reads SingleDayPlayTimeRecorder at each call, not when the provider was
            // made.
            return new PlayTimeProvider() {
                @Override
                public long getPlayTime() {
                    return SingleDayPlayTimeRecorder.getInstance().getSingleDayPlayTime();
                }
            };
        }

        @Override
        public Profile getProfile() {
            return new Profile() {
                @Override
                @SuppressWarnings("unchecked")
                public <T> T getPlayerSettings() {
                    return (T) PlayerSdkManager.getInstance().getPlayerSettings();
                }
            };
        }
    }

    /**
     * The built-in player; its profile (the local player config) is there before the SDK started,
     * as on an idle app that restarts for a plugin upgrade.
     */
    @Override
    public IPlayerFeature getPlayerFeature() {
        // Without a load, each call builds a fresh BuiltInFeature; once loaded, the same stored
        // one comes back.
        return feature != null ? feature : new BuiltInFeature();
    }

    @Override
    public boolean isPlayerAlready() {
        return feature != null;
    }

    @Override
    public boolean isPlayerFeatureReady() {
        // Stricter than isPlayerAlready: it also asks the SDK at this moment whether its start
        // succeeded.
        return feature != null && PlayerSdkManager.getInstance().isInitSuccess();
    }

    /** The feature is built in, so there is no download to show: showLoading asks for nothing here. */
    @Override
    public void loadPlayerFeatureAsync(final Context context, final IPlayerFeatureLoader.OnLoadListener listener,
            boolean showLoading) {
        // Fast path: the listener hears onSuccess at once, on the caller's thread, not posted to
        // the main thread.
        if (feature != null) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        // Bound to the main looper, so it can be made on any thread and the result still reaches
        // the listener on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Launcher type 100 waits until the SDK has started or failed.
                PlayerFeatureImpl.getInstance().launchPlayer(context.getApplicationContext(),
                        new PlayerProfileCreator().createProfile(), 100);
                // The outcome is read from the SDK after launchPlayer returns; on failure feature
                // stays null, so the next call starts a new attempt.
                final boolean ok = PlayerSdkManager.getInstance().isInitSuccess();
                if (ok) {
                    feature = new BuiltInFeature();
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "loadPlayerFeatureAsync done, success=" + ok);
                }
                if (listener != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                listener.onSuccess();
                            } else {
                                listener.onFailed();
                            }
                        }
                    });
                }
            }
        }, "PlayerFeatureLoader").start();
    }
}
