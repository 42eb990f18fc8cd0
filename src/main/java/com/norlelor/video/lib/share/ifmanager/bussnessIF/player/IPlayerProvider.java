/*
 * Business interface through which other modules reach the player module. init and loadPlugin
 * prepare it, the start methods open pages from play-param builders or plain strings, and
 * getDataProvider and getPlayer reach its episode data and the player it holds. Wrapper gives
 * getInterface as the object itself and asInterface as a cast that returns null for other objects,
 * including null.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.content.Context;

import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.BasePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.LivePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.NewsDetailPlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;
import com.norlelor.video.lib.share.sdk.player.data.EpisodeData;

/**
 * The player module's pages and plugin: starts the player, detail, live and play list pages, and
 * loads the player plugin.
 */
public interface IPlayerProvider extends BaseBusinessInterface {
    /** Told how loading the player plugin goes. */
    interface OnPluginLoadListener {
        void onPluginLoadSuccess();

        void onPluginLoadFailed();

        /**
         * Reports that loading is still under way, a state separate from the success and failure
         * outcomes.
         */
        void onPluginLoading();
    }

    /** The player the provider holds. */
    interface Player {
        void release();
    }

    /** The player's data: the episode lists of albums. */
    interface DataProvider {
        /** What the detail page reads: the same episode lists. */
        DataProvider getDetailProvider();

        /**
         * The source of per-album episode lists, looked up by album id and total episode count.
         */
        EpisodeProvider getEpisodeProvider();
    }

    interface EpisodeProvider {
        /** The episode list of the album with the given id and episode count. */
        EpisodeData getEpisodeData(String albumId, int totalCount);
    }

    DataProvider getDataProvider();

    void init(Context context);

    boolean isInitialized();

    void loadPlugin();

    /**
     * The overload that reports through OnPluginLoadListener; the no-argument loadPlugin gives the
     * caller no callback.
     */
    void loadPlugin(Context context, OnPluginLoadListener listener, boolean showLoading);

    Player getPlayer();

    /** The player's log of the given level, "" when it has none. */
    String getPumaLog(int level);

    /**
     * Takes only the base builder type, unlike startPlay, which has a separate overload for each
     * builder kind.
     */
    void startPlayer(Context context, BasePlayParamBuilder builder);

    /**
     * The four startPlay overloads differ only by builder type, and Java picks one at compile time
     * from the argument's declared type, not its runtime type. A specific builder held in a
     * variable of a more general type may therefore reach a different overload.
     */
    void startPlay(Context context, BasePlayParamBuilder builder);

    void startPlay(Context context, CarouselPlayParamBuilder builder);

    void startPlay(Context context, LivePlayParamBuilder builder);

    void startPlay(Context context, NewsDetailPlayParamBuilder builder);

    void startAlbumDetail(Context context, AlbumDetailPlayParamBuilder builder);

    void startLivePlayerPage(Context context, LivePlayParamBuilder builder);

    void startNewsDetailPlayerPage(Context context, NewsDetailPlayParamBuilder builder);

    /**
     * The only starter that takes plain strings instead of a builder: the play list's id and name,
     * plus from and tabSource, passed through as given.
     */
    void startPlayList(Context context, String playListId, String playListName, String from, String tabSource);

    abstract class Wrapper implements IPlayerProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * A null or foreign object gives null, not an exception.
         */
        public static IPlayerProvider asInterface(Object object) {
            if (object instanceof IPlayerProvider) {
                return (IPlayerProvider) object;
            }
            return null;
        }
    }
}
