/*
 * Builds the list of recommended watch records from recent play history and asks the EPG update
 * service for fresh data about them. loadRecords reuses cached watched-episode details where a
 * record exists, and otherwise keeps only albums that qualify as recommended. requestEpgUpdates
 * sends the joined ids of a record list to the API asynchronously, and the answer goes to the
 * given callback.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;

import java.util.LinkedList;
import java.util.List;

public class RecommendRecordLoader {
    public static LinkedList<RecommendRecordModel> loadRecords() {
        List<HistoryInfo> historyInfos;
        // 加载历史播放记录
        historyInfos = ServiceManager.getHistoryCacheManager().loadHistoryList(50);

        LogUtils.d("RecommendRecordLoader", "<loadRecord> historyInfos = " + historyInfos);
        // No history yields null rather than an empty list.
        if (ListUtils.isEmpty(historyInfos)) {
            return null;
        }

        LinkedList<RecommendRecordModel> recordList = new LinkedList<RecommendRecordModel>();

        for (HistoryInfo history : historyInfos) {
            // The result is capped at 10 records and keeps the history order, so later entries
            // past the tenth match are never examined.
            if (recordList.size() >= 10) {
                break;
            }

            Album album = history.getAlbum();
            RecommendRecordModel rec = RecommendRecordCache.INSTANCE.isInCache(album);
            //从本地缓存取出历史播放记录内album的已观看到集数的信息
            if (rec != null) {
                String nameArr = rec.lastSet;
                int tvcount = rec.lastCount;
                // A history album with no episode count takes the count from the cached record's
                // album, so a known count is not lost.
                if (album.tvCount == 0) {
                    if (rec != null && rec.album != null) {
                        album.tvCount = rec.album.tvCount;
                    }
                }
                // The cached last-watched name and count are carried into the new record, which
                // wraps the fresh history album.
                recordList.add(new RecommendRecordModel(album, nameArr, tvcount));//有缓存,就加入推荐观影记录list
            } else {//没有本地缓存,需要判断是否为推荐观影记录
                if (RecommendRecordUtils.isValidRecommendAlbum(album)) {//没缓存,判定是推荐观影记录,添加
                    recordList.add(new RecommendRecordModel(album));
                }
            }
        }

        LogUtils.d("RecommendRecordLoader", "<loadRecord> recordlist = " + recordList);

        // Callers receive null for an empty result, the same as for missing history.
        return ListUtils.isEmpty(recordList) ? null : recordList;
    }

    public static void requestEpgUpdates(IApiCallback callback, List<RecommendRecordModel> recordList) {
        // A missing callback or an empty list sends no request and never calls the callback.
        if (callback == null || ListUtils.isEmpty(recordList)) {
            return;
        }
        ITVApi.epgUpdates().callAsync(callback, RecommendRecordUtils.joinQpIds(recordList));
    }
}
