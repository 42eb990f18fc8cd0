/*
 * Business interface over the cached play history. It reads single records by key or album id,
 * lists records capped by a count, adds and merges records, and loads, refreshes, synchronizes or
 * clears the cache. loadHistoryList has two forms: one returns a list directly, the other takes
 * three ints and hands its result to a HistoryLoadListener.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryLoadListener;
import com.norlelor.tvapi.tv2.model.Album;

import java.util.List;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IHistoryCacheManager extends BaseBusinessInterface {
    HistoryInfo getHistory(String key);
    List<HistoryInfo> getHistoryList(int count);
    void synchronize();
    void loadHistoryList(int first, int second, int third, HistoryLoadListener listener);
    void addHistory(HistoryInfo historyInfo);
    void mergeHistory(String first, String second);
    List<HistoryInfo> getFullHistoryList(int count);
    void synchronizeDelayed();
    void refresh();
    void load();
    void clearAll();
    void clearLoginUserDb();
    HistoryInfo getAlbumHistory(String albumId);
    List<HistoryInfo> getLatestRecords(int count);
    List<HistoryInfo> loadHistoryList(int count);
    /**
     * Takes an Album, like the record callbacks of IOpenapiReporterManager.
     */
    void onAddFavRecord(Album album);

    abstract class Wrapper implements IHistoryCacheManager {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null when the object is not an IHistoryCacheManager, null included.
         */
        public static IHistoryCacheManager asInterface(Object object) {
            if (object instanceof IHistoryCacheManager) {
                return (IHistoryCacheManager) object;
            }
            return null;
        }
    }
}
