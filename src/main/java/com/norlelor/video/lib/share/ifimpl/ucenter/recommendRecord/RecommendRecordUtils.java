/*
 * Compares, validates and merges recommendation records with BI layout items for a card of
 * recommended playback records. It works on lists held in RecommendRecordCache and on a target
 * count from the recommend record provider. mergeBiAndRecord picks the records to show and binds
 * each into a copied layout slot through fillItemFromRecord and fillCuteShow, then tops up the
 * remaining slots with BI items. cacheRowsAndClear moves the card's rows into the cache, and
 * setRowItems puts them back onto a card before writing the first row's items, so the two are
 * meant to be called in that order. The tv-count helpers collect series records and pass them to
 * RecommendRecordLoader with the caller's callback.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.CornerBuildTool;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.ItemImageBinder;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.ItemTitleBinder;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendRecordUtils {

    /**
     * Reports a change when either list is null or empty, when the sizes differ, or when the size
     * differs from the provider's record count. Only then are entries compared in pairs, so the
     * index loop cannot run past either list. For example, with a count of 6 and two lists of 5,
     * it returns true without comparing any record.
     */
    public static boolean isRecordListChanged(List<RecommendRecordModel> oldList, List<RecommendRecordModel> newList) {
        if (oldList == null || newList == null) {
            return true;
        }

        int recommendRecordCount = ServiceManager.getRecommendRecordProvider().getRecordCount();
        if (ListUtils.isEmpty(oldList) || ListUtils.isEmpty(newList) || oldList.size() != newList.size() || oldList.size() != recommendRecordCount) {
            return true;
        }

        for (int i = 0; i < recommendRecordCount; ++i) {
            if (isRecordChanged(oldList.get(i), newList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two records count as unchanged only when both ids, the update, show and end flags, the last
     * set and the episode count all match. Any exception thrown while reading them, such as from a
     * null album or id, makes it report a change.
     */
    public static boolean isRecordChanged(RecommendRecordModel oldRecord, RecommendRecordModel newRecord) {
        try {
            if (oldRecord.album.qpId.equals(newRecord.album.qpId) &&
                    oldRecord.album.tvQid.equals(newRecord.album.tvQid) &&
                    oldRecord.hasUpdate() == newRecord.hasUpdate() &&
                    oldRecord.needShow() == newRecord.needShow() &&
                    oldRecord.isEnd() == newRecord.isEnd() &&
                    oldRecord.lastSet.equals(newRecord.lastSet) &&
                    oldRecord.album.tvCount == newRecord.album.tvCount) {

                return false;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;

    }

    /**
     * Matches on either id alone, so one shared id is enough; an exception while reading the ids
     * gives false.
     */
    public static boolean isSameAlbumRecord(RecommendRecordModel oldRecord, Album newAlbum) {
        try {
            if (oldRecord.album.tvQid.equals(newAlbum.tvQid) ||
                oldRecord.album.qpId.equals(newAlbum.qpId)) {

                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Accepts only feature films outside channel id 25, and an unplayed album (playTime 0) always
     * passes. Otherwise len must parse to a positive value. A length over 15 minutes needs more
     * than 6 minutes played: len 1200 with playTime 400 passes. A shorter one needs more than half
     * played: len 600 with playTime 400 gives 200 < 400 and passes, while playTime 250 gives 350 <
     * 250 and fails.
     */
    public static boolean isValidRecommendAlbum(Album album) {
        if (album == null || album.getContentType() != ContentType.FEATURE_FILM || album.chnId == 25) {
            return false;
        } else {
            if (album.playTime == 0) {
                return true;
            } else {
                int videoTime = StringUtils.parse(album.len, -1);
                if (videoTime > 0) {
                    if (videoTime > 15 * 60) {
                        return album.playTime > 6 * 60;
                    } else {
                        return videoTime - album.playTime < album.playTime;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns null when either cached list is empty or no layout copy is available. Otherwise the
     * chosen records come first in their cached order and BI items follow, each BI item appending
     * to both result lists together.
     */
    public static RecommendRecordShowData mergeBiAndRecord() {
        List<RecommendRecordModel> recordList = RecommendRecordCache.INSTANCE.getRecCache();
        List<ItemInfoModel> biList = RecommendRecordCache.INSTANCE.getLayoutListWithBIData();
        if (ListUtils.isEmpty(biList) || ListUtils.isEmpty(recordList)) {
            LogUtils.d("RecommendRecordUtils", "<mergeBiAndRecord> recordList:" + recordList);
            LogUtils.d("RecommendRecordUtils", "<mergeBiAndRecord> biList:" + biList);
            return null;
        }

        LogUtils.d("RecommendRecordUtils", "<mergeBiAndRecord> recordList.size = " + recordList.size() + ", recordList:" + recordList);
        LogUtils.d("RecommendRecordUtils", "<mergeBiAndRecord> biList.size = " + biList.size() + ", biList:" + biList);

        RecommendRecordShowData showData = new RecommendRecordShowData();
        int recommendRecordCount = ServiceManager.getRecommendRecordProvider().getRecordCount();
        // count tracks records taken, capped at the provider's count, and only records whose
        // needShow is true are taken.
        int count = 0;
        List<RecommendRecordModel> showList = new ArrayList<>();
        for (RecommendRecordModel model : recordList) {
            if (count >= recommendRecordCount) {
                break;
            }
            if (model.needShow()) {
                count++;
                showList.add(model);
            }
        }
        // Asks the cache for as many layout slots as records were chosen; the guarded loop below
        // binds only as far as the shorter of the two lists.
        List<ItemInfoModel> itemList = RecommendRecordCache.INSTANCE.copyLayoutList(showList.size());
        if (ListUtils.isEmpty(itemList)) {
            return null;
        }

        for (int i = 0; i < showList.size() && i < itemList.size(); ++i) {
            fillItemFromRecord(itemList.get(i), showList.get(i));
        }

        // Fill the remaining slots with BI items not already shown as records
        int biCount = recommendRecordCount - count;
        // With a provider count of 6 and 4 records shown, biCount is 2, so at most two BI items
        // are appended. A BI item whose qipuId equals the qpId of any entry already in showList is
        // skipped through continue outer, and this includes BI entries added earlier in this loop.
        outer:
        for (int i = 0; i < biList.size() && biCount > 0; ++i) {
            ItemInfoModel biItem = biList.get(i);
            try {
                // The BI item's data is read as EPGData; a failed conversion or a null field
                // throws, and the catch skips only that item without using up a slot.
                EPGData epgData = biItem.getData().toJavaObject(EPGData.class);
                for (RecommendRecordModel record : showList) {
                    if (record.album.qpId.equals(String.valueOf(epgData.qipuId))) {
                        continue outer;
                    }
                }
                // The JSON round trip gives a separate object, so later binding on the result does
                // not alter the cached BI item.
                itemList.add(JSON.parseObject(JSON.toJSONString(biItem), ItemInfoModel.class)); // 传入拷贝.
                // Appending a record built from the EPG album keeps showList growing alongside
                // itemList, which also makes later duplicates of this BI item be skipped.
                showList.add(new RecommendRecordModel(epgData.toAlbum()));
                biCount--;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        showData.records = showList;
        showData.items = itemList;
        return showData;
    }

    /**
     * Binds nothing and returns null when any input is missing. Otherwise it binds image, title
     * and corner texts, then sets the action and data to history versions built from the album,
     * and returns the same model it was given.
     */
    public static ItemInfoModel fillItemFromRecord(ItemInfoModel infoModel, RecommendRecordModel record) {
        if (infoModel == null || record == null || record.album == null) {
            return null;
        }
        ItemImageBinder.bindImage(record.album, infoModel);
        ItemTitleBinder.bindTitle(record.album, infoModel);
        fillCuteShow(infoModel, record);

        infoModel.setAction(ActionFactory.createHistoryAction(record.album));
        infoModel.setData(ActionFactory.buildHistoryJson(record.album));
        return infoModel;
    }

    /**
     * Adds two corner entries: a top-right follow corner whose value depends on hasUpdate, and a
     * bottom-left text chosen below.
     */
    public static void fillCuteShow(ItemInfoModel infoModel, RecommendRecordModel record) {
        HashMap<String, String> cornerShow = new HashMap<>();
        cornerShow.put("id", "ID_CORNER_R_T");
        if (record.hasUpdate()) {
            cornerShow.put("value", "share_corner_follow_update");
        } else {
            cornerShow.put("value", "share_corner_follow");
        }
        infoModel.addCuteShow(cornerShow);

        HashMap<String, String> footerShow = new HashMap<>();
        footerShow.put("id", "ID_DESC_L_B");
        String text;
        if (record.album.isSeries()) {
            if (record.album.isSourceType()) {
                // For source-type series the formatted last set gets the update prefix only when
                // it is non-empty; an empty result is stored as is.
                text = CornerBuildTool.formatLastSet(record.lastSet);
                if (!StringUtils.isEmpty(text)) {
                    text = "更新至" + text;
                }
            } else {
                // lastCount falls back to tvCount when it is 0. With tvCount 20 and tvsets 30, the
                // text is updated to 20 episodes. When the count equals a nonzero tvsets such as
                // 30, it shows all 30 episodes. A count of 0 with tvsets 0 falls through to the
                // unfinished label.
                int showCount = record.lastCount == 0 ? record.album.tvCount : record.lastCount;
                if (showCount != record.album.tvsets && showCount != 0) {
                    text = "更新至 " + showCount + " 集";
                } else if (showCount == record.album.tvsets && record.album.tvsets != 0) {
                    text = record.album.tvsets + " 集全";
                } else {
                    text = "未看完";
                }
            }
        } else {
            text = "未看完";
        }
        
        footerShow.put("text", text);
        infoModel.addCuteShow(footerShow);
    }

    /**
     * Flattens the items of every row into one new list in row order, skipping rows with no items;
     * returns null, not an empty list, when rows is null or empty.
     */
    public static List<ItemInfoModel> getItemsFromRows(List<Row> rows) {
        List<ItemInfoModel> itemInfoModelList = null;
        if (!ListUtils.isEmpty(rows)) {
            itemInfoModelList = new ArrayList<>();
            for (Row row : rows) {
                if (!ListUtils.isEmpty(row.getItems())) {
                    for (ItemInfoModel item : row.getItems()) {
                        itemInfoModelList.add(item);
                    }
                }
            }
        }
        return itemInfoModelList;
    }

    /**
     * Passes straight through to RecommendRecordLoader.requestEpgUpdates with the same callback
     * and list.
     */
    public static void requestTvCounts(IApiCallback callback, List<RecommendRecordModel> list) {
        RecommendRecordLoader.requestEpgUpdates(callback, list);
    }

    /**
     * Builds a comma-separated qpId string in list order, such as "a,b,c"; an empty list, or an
     * exception midway such as from a null album, yields an empty string.
     */
    public static String joinQpIds(List<RecommendRecordModel> list) {
        if (!ListUtils.isEmpty(list)) {
            try {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); ++i) {
                    RecommendRecordModel item = list.get(i);
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append(item.album.qpId);
                }
                return sb.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }

    /**
     * When the card has no rows, it takes the rows saved by cacheRowsAndClear, then replaces only
     * the first row's items. A null card, an empty item list or still-empty rows leave the card
     * unchanged, and any exception is printed and swallowed.
     */
    public static void setRowItems(CardInfoModel cardInfoModel, List<ItemInfoModel> itemList) {
        try {
            if (cardInfoModel != null && !ListUtils.isEmpty(itemList)) {
                if (cardInfoModel.getRows() == null) {
                    cardInfoModel.setRows(RecommendRecordCache.INSTANCE.getRows());
                }

                List<Row> rows = cardInfoModel.getRows();
                if (!ListUtils.isEmpty(rows)) {
                    Row row = rows.get(0);
                    row.setItems(itemList);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves the provider card's rows in the cache before nulling them on the card, so setRowItems
     * can put the same rows back; the show list is cleared in the same step.
     */
    public static void cacheRowsAndClear() {
        CardInfoModel cardInfoModel = ServiceManager.getRecommendRecordProvider().getCardInfoModel();
        RecommendRecordCache.INSTANCE.setRows(cardInfoModel.getRows());
        RecommendRecordCache.INSTANCE.setShowList(null);
        cardInfoModel.setRows(null);
    }

    /**
     * Picks cached records that are series, not of source type and still have a tvCount of 0,
     * which is the branch where fillCuteShow can fall back to tvCount. Returns null when the cache
     * is empty and an empty list when none match.
     */
    private static List<RecommendRecordModel> getSeriesWithoutTvCount() {
        List<RecommendRecordModel> list = RecommendRecordCache.INSTANCE.getRecCache();
        if (ListUtils.isEmpty(list)) {
            return null;
        }

        List<RecommendRecordModel> needList = new ArrayList<>();
        for (RecommendRecordModel item : list) {
            if (item.album != null) {
                if (item.album.tvCount == 0 && item.album.isSeries()
                        && !item.album.isSourceType()) {
                    needList.add(item);
                }
            }
        }
        return needList;
    }

    /**
     * Returns true only when a request was sent; a null or empty selection sends nothing and
     * returns false.
     */
    public static boolean callTvCountsIfNeeded(IApiCallback callback) {
        List<RecommendRecordModel> list = getSeriesWithoutTvCount();
        if (!ListUtils.isEmpty(list)) {
            LogUtils.d("RecommendRecordUtils", "<callTvCounts>, list = " + list);
            requestTvCounts(callback, list);
            return true;
        }
        LogUtils.d("RecommendRecordUtils", "<callTvCounts>, don't need call");
        return false;
    }

    /**
     * Requests a count for a single history album only when it is a series and isStopPlay is true,
     * wrapping it in a new record; returns whether the request was sent.
     */
    public static boolean callTvCountForHistory(IApiCallback callback, HistoryInfo info) {
        if (callback != null && info != null && info.getAlbum() != null) {
            if (info.getAlbum().isSeries() && info.isStopPlay()) {
                List<RecommendRecordModel> list = new ArrayList<>();
                list.add(new RecommendRecordModel(info.getAlbum()));
                LogUtils.d("RecommendRecordUtils", "<callTvCount>, call tvCount");
                requestTvCounts(callback, list);
                return true;
            }
        }
        LogUtils.d("RecommendRecordUtils", "<callTvCount>, needn't call tvCount");
        return false;
    }
}
