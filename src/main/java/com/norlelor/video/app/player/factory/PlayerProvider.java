/*
 * Opens the player's pages from play requests sent by the rest of the app, and reports whether the
 * player SDK is ready. Each request builder is flattened by toBundle into the extras the player
 * reads. Each typed start method then adds or overrides its own keys, such as the source type,
 * channel or live album. Last, start builds the Intent and launches it. The remaining methods are
 * thin adapters over the player SDK singleton, the episode list factory and the log provider. None
 * of them keeps any state here.
 */
package com.norlelor.video.app.player.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.app.player.albumdetail.AlbumDetailActivity;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.PushPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.LivePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.NewsDetailPlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.EpisodeData;
import com.norlelor.video.lib.share.sdk.player.data.IEpisodeListProvider;
import com.norlelor.video.player.lib.PlayerSdkManager;
import com.norlelor.video.player.lib.data.provider.EpisodeListProviderFactory;
import com.norlelor.video.player.lib.player.PlayerLogProvider;

import java.io.Serializable;
import java.util.List;

/**
 * The player's pages for the rest of the app: a play request opens PlayerActivity with the
 * request as the play bundle the player reads, a detail request opens AlbumDetailActivity.
 */
public class PlayerProvider extends IPlayerProvider.Wrapper {
    private static final String TAG = "Player/PlayerProvider";

    /**
     * The bundle keys are those the player reads: videoType, albumInfo, play_list_info, from,
     * tab_source, buy_source and episodePlayOrder; a push adds the phone's history and album_name.
     */
    static Bundle toBundle(BasePlayParamBuilder builder, SourceType defaultType) {
        Bundle bundle = new Bundle();
        SourceType type = defaultType;
        PlayParams params = builder.mPlayParams;
        // The instanceof test also fails on a null sourceType, so the default is kept unless the
        // request names a type. For example, startPlayer's default is COMMON, but a request whose
        // params carry LIVE ends up with LIVE.
        if (params != null && params.sourceType instanceof SourceType) {
            type = params.sourceType;
        }
        bundle.putSerializable("videoType", type);
        if (builder.mAlbumInfo != null) {
            bundle.putSerializable("albumInfo", builder.mAlbumInfo);
        }
        // play_list_info is written only when the params can be serialized, so the player must
        // cope with the key being absent.
        if (params instanceof Serializable) {
            bundle.putSerializable("play_list_info", (Serializable) params);
        }
        // Null strings are stored as null values, so these four keys are always present even when
        // the builder left them unset.
        bundle.putString("from", builder.mFrom);
        bundle.putString("tab_source", builder.mTabSource);
        bundle.putString("buy_source", builder.mBuySource);
        bundle.putInt("episodePlayOrder", builder.mPlayOrder);
        if (builder instanceof PushPlayParamBuilder) {
            bundle.putString("history", ((PushPlayParamBuilder) builder).mHistory);
            bundle.putString("album_name", ((PushPlayParamBuilder) builder).mAlbumName);
            // A push also carries the phone's auth cookie under push_auth_cookie.
            bundle.putString("push_auth_cookie", ((PushPlayParamBuilder) builder).mAuthCookie);
        }
        return bundle;
    }

    /**
     * Shared launch step for every page: every start method ends here, with the extras already
     * complete.
     */
    private static void start(Context context, Class<? extends Activity> page, Bundle extras, boolean clearTask) {
        Intent intent = new Intent(context, page);
        intent.putExtras(extras);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (clearTask) {
            // CLEAR_TOP finishes the activities above an existing instance of the page in its task
            // instead of stacking a second copy on top of them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // The guard means the extras bundle is only turned into a string when debug logging is on.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "start " + page.getSimpleName() + " " + extras);
        }
        context.startActivity(intent);
    }

    @Override
    public void startPlayer(Context context, BasePlayParamBuilder builder) {
        // COMMON is only the fallback; a source type in the request's params wins.
        start(context, PlayerActivity.class, toBundle(builder, SourceType.COMMON), builder.mClearTaskFlag);
    }

    @Override
    public void startPlay(Context context, BasePlayParamBuilder builder) {
        // The generic overload behaves exactly like startPlayer.
        startPlayer(context, builder);
    }

    /**
     * A carousel (channel) play: the channel goes in the bundle with the carousel source type.
     */
    @Override
    public void startPlay(Context context, CarouselPlayParamBuilder builder) {
        Bundle extras = toBundle(builder, SourceType.CAROUSEL);
        // This overwrites the type toBundle chose from the params, so a carousel play is always
        // CAROUSEL.
        extras.putSerializable("videoType", SourceType.CAROUSEL);
        Object channel = builder.mChannel;
        // A channel of any other class, or a null one, is left out of the bundle without any
        // error.
        if (channel instanceof TVChannelCarousel) {
            extras.putSerializable("carouselChannel", (TVChannelCarousel) channel);
        }
        start(context, PlayerActivity.class, extras, builder.mClearTaskFlag);
    }

    @Override
    public void startPlay(Context context, LivePlayParamBuilder builder) {
        startLivePlayerPage(context, builder);
    }

    @Override
    public void startPlay(Context context, NewsDetailPlayParamBuilder builder) {
        startNewsDetailPlayerPage(context, builder);
    }

    @Override
    public void startAlbumDetail(Context context, AlbumDetailPlayParamBuilder builder) {
        Bundle extras = toBundle(builder, SourceType.COMMON);
        // The detail page reads these two flags on top of the common keys.
        extras.putBoolean("is_complete", builder.mIsComplete);
        extras.putBoolean("continue_next_video", builder.mContinueNextVideo);
        start(context, AlbumDetailActivity.class, extras, builder.mClearTaskFlag);
    }

    @Override
    public void startLivePlayerPage(Context context, LivePlayParamBuilder builder) {
        Bundle extras = toBundle(builder, SourceType.LIVE);
        // As with the carousel, LIVE is forced over any type taken from the params.
        extras.putSerializable("videoType", SourceType.LIVE);
        if (builder.mLiveAlbum != null) {
            // When set, the live album replaces the albumInfo that toBundle may already have
            // written.
            extras.putSerializable("albumInfo", builder.mLiveAlbum);
        }
        start(context, PlayerActivity.class, extras, builder.mClearTaskFlag);
    }

    @Override
    public void startNewsDetailPlayerPage(Context context, NewsDetailPlayParamBuilder builder) {
        Bundle extras = toBundle(builder, SourceType.DAILY_NEWS);
        extras.putSerializable("videoType", SourceType.DAILY_NEWS);
        // The news channel name travels as page_name.
        extras.putString("page_name", builder.mChannelName);
        start(context, PlayerActivity.class, extras, builder.mClearTaskFlag);
    }

    /**
     * Plays a play list (bodan) from its first video.
     */
    @Override
    public void startPlayList(Context context, String playListId, String playListName, String from, String tabSource) {
        // This bundle is built by hand, not through toBundle, so it has no albumInfo,
        // play_list_info, buy_source or episodePlayOrder. The play list's name is stored under
        // album_name.
        Bundle extras = new Bundle();
        extras.putSerializable("videoType", SourceType.BO_DAN);
        extras.putString("playlist_id", playListId);
        extras.putString("album_name", playListName);
        extras.putString("from", from);
        extras.putString("tab_source", tabSource);
        // A play list launch never clears the task.
        start(context, PlayerActivity.class, extras, false);
    }

    /**
     * The player is built into the app, so there is no plugin to set up; the SDK starts when the
     * player is loaded (loadPlugin) or with the first player.
     */
    @Override
    public void init(Context context) {
        // Only logs; it does no setup.
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "init " + context);
        }
    }

    /**
     * The start's idle task loads the player: the built-in player feature starts the SDK, so its
     * white list is there for the pages that read it (PlayerAdapterSettingActivity) before any play.
     */
    @Override
    public void loadPlugin() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "loadPlugin: built in, starting the player SDK");
        }
        // The application context is passed so that loading the feature does not hold on to any
        // activity.
        ServiceManager.getPlayerFeatureProxy().loadPlayerFeatureAsync(AppRuntimeEnv.get().getApplicationContext(), null, false);
    }

    @Override
    public boolean isInitialized() {
        // Reports the SDK's own init result, so it can be false even though loadPlugin has already
        // been called.
        return PlayerSdkManager.getInstance().isInitSuccess();
    }

    /**
     * The player is built in, so it is ready at once; the listener hears so on the caller's thread.
     */
    @Override
    public void loadPlugin(Context context, OnPluginLoadListener listener, boolean showLoading) {
        // A null listener is allowed; success is then simply not reported.
        if (listener != null) {
            listener.onPluginLoadSuccess();
        }
    }

    /**
     * Releasing it stops the SDK player that plays now.
     */
    @Override
    public Player getPlayer() {
        // Each call returns a new wrapper with no state, and release always acts on the SDK
        // singleton.
        return new Player() {
            @Override
            public void release() {
                PlayerSdkManager.getInstance().releasePlayer();
            }
        };
    }

    /**
     * Episode lists come from the player's episode list providers, one per album id.
     */
    @Override
    public DataProvider getDataProvider() {
        return new DataProvider() {
            @Override
            public DataProvider getDetailProvider() {
                // Returns itself, so the detail provider and the data provider are the same
                // object.
                return this;
            }

            @Override
            public EpisodeProvider getEpisodeProvider() {
                return new EpisodeProvider() {
                    @Override
                    public EpisodeData getEpisodeData(String albumId, int totalCount) {
                        // Each call creates a new factory and a new provider, so no episode data
                        // is shared between calls. The returned EpisodeData reads its count and
                        // its lists from that one provider.
                        final IEpisodeListProvider provider = new EpisodeListProviderFactory()
                                .createEpisodeListProvider(albumId, totalCount);
                        return new EpisodeData() {
                            @Override
                            public int getTotalCount() {
                                return provider.getTotalCount();
                            }

                            @Override
                            public List<EPGData> getEpisodes(Album album, boolean forceRefresh, boolean isVipAuthorized) {
                                return provider.getEpisodeList(album, forceRefresh, isVipAuthorized);
                            }
                        };
                    }
                };
            }
        };
    }

    @Override
    public String getPumaLog(int level) {
        // Each call creates a new log provider.
        return new PlayerLogProvider().getLog(level);
    }
}
