/*
 * One abstract base whose methods all have inert defaults: null managers, empty strings and no-op
 * setters. getDefault and getInstance resolve the named class again on every call, with no caching
 * here. send is only a second name for invokeParams, so overriding invokeParams covers both.
 */
package com.norlelor.sdk.player;

import android.content.Context;

/**
 * The player sdk as the app sees it: initialize it, create players, reach its managers and send
 * it parameters. getDefault() is the sdk itself (PlayerSdkImpl over UniPlayerSdk); getInstance()
 * is the app's player-side manager (PlayerSdkManager) that forwards to it. Both are looked up by
 * name, as the sdk may come from a plugin.
 */
public abstract class QosCallbacks implements IPlayerSdk {
    private static final String SDK_CLASS = "com.norlelor.video.player.PlayerSdkImpl";
    private static final String MANAGER_CLASS = "com.norlelor.video.player.lib.PlayerSdkManager";

    public static QosCallbacks getDefault() {
        return lookUp(SDK_CLASS);
    }

    public static QosCallbacks getInstance() {
        return lookUp(MANAGER_CLASS);
    }

    /**
     * Wraps any reflective failure in an IllegalStateException: a missing class, a missing public
     * getInstance, or an exception thrown inside it. A getInstance that returns another type fails
     * the cast with a ClassCastException instead.
     */
    private static QosCallbacks lookUp(String className) {
        try {
            // invoke(null) needs a static getInstance; if that method returns null, the caller
            // gets null.
            return (QosCallbacks) Class.forName(className).getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("player sdk class missing: " + className, e);
        }
    }

    /**
     * No-op default: the callback is never invoked unless a subclass overrides initialize.
     */
    public void initialize(Context context, Parameter parameter, InitCallback callback) {
    }

    /**
     * Returns null by default, so a base instance creates no player.
     */
    public IMediaPlayer createPlayer(Parameter parameter) {
        return null;
    }

    public AdCacheManager getAdCacheManager() {
        return null;
    }

    public ProfileSource getMediaProfile() {
        return null;
    }

    public String getVersion() {
        return "";
    }

    public void invokeParams(int invokeType, Parameter params) {
    }

    /** Sends a message (pingback, qos...) to the sdk: the same path as invokeParams. */
    public void send(int type, Parameter params) {
        invokeParams(type, params);
    }

    public AccountManager getAccountManager() {
        return null;
    }

    public DataManager getDataManager() {
        return null;
    }

    public PluginManager getPluginManager() {
        return null;
    }

    public String getJsParams() {
        return "";
    }

    public PreloaderApi getVideoPreloader() {
        return null;
    }

    public PlayerCapability getCapability() {
        return null;
    }

    /** The player profile the app plays with (the app's manager holds it). */
    public com.norlelor.video.lib.share.sdk.player.PlayerConfig2 getConfig() {
        return null;
    }

    public IPlayerWhiteList getPlayerWhiteList() {
        return null;
    }

    public void setPlayerListener(PlayerListener listener) {
    }

    public void setQosListener(QosListener listener) {
    }

    public void setEventListener(EventListener listener) {
    }

    public interface InitCallback {
        void onSuccess();

        void onFailed(ISdkError error);
    }

    public interface OnInitializedListener extends InitCallback {
    }

    public interface PlayerListener {
        void onPluginUpdated(String pluginId);

        void onPluginLoaded(String pluginId);
    }

    public interface EventListener extends PlayerListener {
    }

    public interface QosListener extends PlayerListeners.OnQosListener {
        /**
         * onLogUpload and onNdResultFinished forward to onError and onNdResult, so a listener can
         * override either set of names; the code arrives there as apiUniqueId.
         */
        default void onLogUpload(ISdkError error) {
            onError(error);
        }

        default void onNdResultFinished(int code, String tips) {
            onNdResult(code, tips);
        }

        default void onError(ISdkError error) {
        }

        default void onNdResult(int apiUniqueId, String value) {
        }
    }

    public interface QosCallback extends QosListener {
    }
}
