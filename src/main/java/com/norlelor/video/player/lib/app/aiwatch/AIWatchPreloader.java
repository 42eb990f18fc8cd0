/*
 * Singleton that asks AIWatchDataManager for AIWatch program lists and hands them to a
 * PreloadCallback. preloadAsync starts a new session: it creates a session id, clears the
 * manager's list if asked, pushes session, purchase type, request type and tags into the manager,
 * then requests a preload keyed by the stored user track. preloadOneSimilar asks for programs
 * similar to one album without touching the session. Both end in requestEpgList, which keeps the
 * latest list and forwards results and failures to the caller.
 */
package com.norlelor.video.player.lib.app.aiwatch;

import android.content.Context;

import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.IAIWatchPreloader;
import com.norlelor.video.lib.share.sdk.player.callback.PreloadCallback;
import com.norlelor.video.lib.share.sdk.player.params.GalaAIWatchPreloaderParams;
import com.norlelor.video.player.lib.data.provider.AIWatch.AIWatchDataManager;

import java.util.Collections;
import java.util.List;

/**
 * Preloads AIWatch program lists and keeps the current session id.
 * Parameter keys: 1 purchase type, 2 request type, 4 similar-from id, 5 context,
 * 6 clear-list flag, 7 selected tags.
 */
public final class AIWatchPreloader implements IAIWatchPreloader {

    /**
     * Replaced by each successful request from either preload method.
     */
    private volatile List<EPGData> epgList;

    private String sessionId;

    private static AIWatchPreloader instance;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot build two.
     */
    public synchronized static AIWatchPreloader getInstance() {
        if (instance == null) {
            instance = new AIWatchPreloader();
        }
        return instance;
    }

    @Override
    public void preloadAsync(final GalaAIWatchPreloaderParams params, final PreloadCallback callback) {
        // Each preloadAsync makes a new session id, replacing any value set through setSessionId,
        // and the same id is given to AIWatchDataManager below.
        sessionId = ITVApiDataProvider.getInstance().createSessionId();
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/App/AIWatchPreloader", ">> preloadAsync : " + params + ", sessionId = " + sessionId);
        }
        // Key 6 defaults to false when absent; a value of another type would fail this Boolean
        // cast.
        boolean isClear = (Boolean) params.getOrDefault(6,
                false);

        if (isClear) {
            AIWatchDataManager.getInstance().clearList();
        }
        AIWatchDataManager.getInstance().setSessionId(sessionId);
        AIWatchDataManager.getInstance().setPurchaseType(GalaAIWatchPreloaderParams.PurchaseType.ALL.getValue());
        AIWatchDataManager.getInstance().setRequestType(GalaAIWatchPreloaderParams.RequestType.PRELOAD.getValue());
        // When key 7 is absent, null tags are passed on.
        AIWatchDataManager.getInstance().setSelectedTags((String) params.get(7));

        // This request always asks for a preload of every purchase type, and key 4 carries the
        // user track string read for the context in key 5 instead of an album id.
        GalaAIWatchPreloaderParams newParams = new GalaAIWatchPreloaderParams.Builder()
                .put(2, GalaAIWatchPreloaderParams.RequestType.PRELOAD.getValue())
                .put(1, GalaAIWatchPreloaderParams.PurchaseType.ALL.getValue())
                .put(4, UserTrackCache.getUserTrack((Context) params.get(5)))
                .build();
        requestEpgList(newParams, callback);
    }

    /**
     * Unlike preloadAsync, this creates no session id and leaves the data manager's session, type
     * and tag settings unchanged.
     */
    public void preloadOneSimilar(String albumId, final PreloadCallback callback) {
        GalaAIWatchPreloaderParams params = new GalaAIWatchPreloaderParams.Builder()
                .put(2, GalaAIWatchPreloaderParams.RequestType.SIMILAR_ONE.getValue())
                .put(1, GalaAIWatchPreloaderParams.PurchaseType.ALL.getValue())
                .put(4, albumId)
                .build();
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/App/AIWatchPreloader", ">> preloadOneSimilar : " + params);
        }
        requestEpgList(params, callback);
    }

    private void requestEpgList(final GalaAIWatchPreloaderParams params, final PreloadCallback callback) {
        // Passes this instance's hashCode, the key 4 value, a wrapping callback, then the key 1
        // purchase type, the key 2 request type and an empty string.
        AIWatchDataManager.getInstance().getFromServer(hashCode(),
                (String) params.get(4),
                new PreloadCallback() {
                    @Override
                    public void onSuccess(List<EPGData> data) {
                        epgList = data;
                        // The caller gets a read-only view of the stored list, so it cannot change
                        // epgList through it; a manager exception is passed on through onFailure.
                        callback.onSuccess(Collections.unmodifiableList(epgList));
                    }

                    @Override
                    public void onException(Exception e) {
                        callback.onFailure(e);
                    }
                }, (String) params.get(1),
                (String) params.get(2), "");
    }

    /**
     * Returns null until preloadAsync or setSessionId has run.
     */
    public String getSessionId() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/App/AIWatchPreloader", "<< getSessionId : " + sessionId);
        }
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/App/AIWatchPreloader", ">> setSessionId : " + sessionId);
        }
        this.sessionId = sessionId;
    }
}
