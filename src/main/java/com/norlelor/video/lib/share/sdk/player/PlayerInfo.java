/*
 * Entry point of the player module: it launches the player for a context with a config and a
 * launcher type, and hands out the factories, ad cache manager, player instance, play time
 * recorder and session id that other code works from. Callers also give it API credentials, an
 * authorization string, a QoS callback and an SDK error listener through its setters.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.AdCacheManager;
import com.norlelor.sdk.player.ConfigProvider;
import android.content.Context;
import com.norlelor.video.lib.share.sdk.player.data.IEpisodeListProviderFactory;
import com.norlelor.video.lib.share.sdk.player.data.IPlayerDataSourceFactory;
import com.norlelor.video.lib.share.sdk.player.data.IVideoItemFactory;
import com.norlelor.sdk.player.PlayerInstance;
import com.norlelor.sdk.player.QosCallbacks;
import com.norlelor.video.lib.share.sdk.error.SdkErrorListener;

public interface PlayerInfo {
    void launchPlayer(Context context, PlayerConfig2 playerConfig, int launcherType);
    IEpisodeListProviderFactory getDataProvider();
    IPlayerDataSourceFactory getSourceProvider();
    IPlayerFactory getStatusProvider();
    IPreloaderProvider getAdapter();
    IVideoItemFactory getVipProvider();
    IPlayerLogProviderFactory getPlayerSettings();
    void setHcdnCleanAvailable(boolean available);
    AdCacheManager getAdCacheManager();
    void setApiCredentials(String apiKey, String authId);
    void setAuthorization(String authorization);
    void setQosListener(QosCallbacks.QosCallback callback);
    void registerListener(SdkErrorListener callback);
    PlayerInstance getPlayerInstance();
    IPlayTimeRecorder getPlayTimeRecorder();
    String getSessionId();
    /**
     * Defaults to null, so callers must cope with an implementation that supplies no config
     * provider.
     */
    default ConfigProvider getConfigProvider() { return null; }

}
