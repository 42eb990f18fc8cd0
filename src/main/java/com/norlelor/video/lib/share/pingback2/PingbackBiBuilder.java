/*
 * Appends one card item's BI pingback values into a caller-owned map, where each key holds a
 * comma-joined list that grows as items are fed in one call at a time. fillBiValueMap picks what
 * to write from the item's data_type and, for standard and record items, from the resource type
 * PingbackUtils.getResourceType derives from the program id. getResourceSource, getChannelId and
 * getAlbumChannelId supply the per-item values, and appendValue does the joining. Callers must
 * pass items in the order the lists should read.
 */
package com.norlelor.video.lib.share.pingback2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.action.data.HistoryJumpData;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.utils.SafeJsonUtils;

import java.util.Map;

import static com.norlelor.video.lib.share.pingback2.PingbackUtils.getResourceType;

public class PingbackBiBuilder {

    private static final String TAG = PingbackBiBuilder.class.getSimpleName();

    /**
     * itemPos is zero-based and written as itemPos + 1, so the first item shows as "1". The map is
     * left unchanged when the model, its data or its data_type is missing, for any other
     * data_type, and when the derived resource type is neither VIDEO nor ALBUM.
     */
    public static void fillBiValueMap(int itemPos, ItemInfoModel itemInfoModel, Map<String, String> arrayKVMap) {
        if (itemInfoModel == null || arrayKVMap == null) {
            return;
        }
        JSONObject dataJSON = itemInfoModel.getData();
        if (dataJSON == null) {
            return;
        }
        String data_type = itemInfoModel.getData_type();
        if (data_type == null) {
            return;
        }
        // qpId may be null here; only the standard branch uses it and checks it, while the record
        // and cms branches do not depend on it.
        Long qpId = SafeJsonUtils.getLongSafely(dataJSON, "qipuId");
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "buildBIValueMap qpid : " + qpId + " ,data_type :" + data_type);
        }

        if ("standard".equals(data_type) && qpId != null &&
                (getResourceType(qpId) == EPGData.ResourceType.VIDEO || getResourceType(qpId) == EPGData.ResourceType.ALBUM)) {
            appendValue(arrayKVMap, "cardposlist", ",", String.valueOf(itemPos + 1));
            appendValue(arrayKVMap, "itemlist", ",", String.valueOf(qpId));
            appendValue(arrayKVMap, "resourcelist", ",", getResourceSource(itemInfoModel));
            appendValue(arrayKVMap, "c1list", ",", getChannelId(itemInfoModel));

        } else if ("record".equals(data_type)) {
            // Record items keep their id under album, so the data is re-parsed as HistoryJumpData
            // and the album's qpId is classified instead of qipuId.
            HistoryJumpData historyJumpData = JSON.parseObject(dataJSON.toJSONString(), HistoryJumpData.class);
            Long albumQpId = Long.valueOf(historyJumpData.getAlbum().qpId);
            if (getResourceType(albumQpId) == EPGData.ResourceType.VIDEO || getResourceType(albumQpId) == EPGData.ResourceType.ALBUM) {
                appendValue(arrayKVMap, "cardposlist", ",", String.valueOf(itemPos + 1));
                appendValue(arrayKVMap, "itemlist", ",", String.valueOf(albumQpId));
                appendValue(arrayKVMap, "resourcelist", ",", getResourceSource(itemInfoModel));
                // The channel for record items also comes from the album, through a second parse
                // of the same data in getAlbumChannelId.
                appendValue(arrayKVMap, "c1list", ",", getAlbumChannelId(itemInfoModel));
            }
        } else if ("cms".equals(data_type)) {
            if (itemInfoModel.getAction() != null) {
                String path = itemInfoModel.getAction().path;
                // cms items count only when their action path ends with tag_tv, and their itemlist
                // entry is the tvShowName text rather than a numeric id.
                if (path != null && path.endsWith("tag_tv")) {
                    appendValue(arrayKVMap, "cardposlist", ",", String.valueOf(itemPos + 1));
                    appendValue(arrayKVMap, "itemlist", ",", dataJSON.getString("tvShowName"));
                    appendValue(arrayKVMap, "resourcelist", ",", getResourceSource(itemInfoModel));
                    appendValue(arrayKVMap, "c1list", ",", getChannelId(itemInfoModel));
                }
            }
        }
    }

    /**
     * Returns rec_source from the nested BI_item object as text, "2" when the data has no BI_item,
     * and null only when the model itself is null.
     */
    public static String getResourceSource(ItemInfoModel itemInfoModel) {
        String rec_source = null;

        if (itemInfoModel != null) {
            CardInfoModel.BI_Item item = null;
            if (itemInfoModel.getData() != null) {
                item = itemInfoModel.getData().getObject("BI_item", CardInfoModel.BI_Item.class);
            }
            if (item != null) {
                // 有BI_item字段
                rec_source = String.valueOf(item.rec_source);
            } else {
                // 无BI_item字段，默认值
                rec_source = "2";
            }
        }
        return rec_source;
    }

    private static String getAlbumChannelId(ItemInfoModel itemInfoModel) {
        if (itemInfoModel != null) {
            JSONObject data = itemInfoModel.getData();
            if (data != null) {
                HistoryJumpData historyJumpData = JSON.parseObject(data.toJSONString(), HistoryJumpData.class);
                return String.valueOf(historyJumpData.getAlbum().chnId);
            }
        }
        return null;
    }

    /**
     * Returns chnId as text, or null when the model, its data or the chnId field is absent.
     */
    public static String getChannelId(ItemInfoModel itemInfoModel) {
        String channelId = null;
        if (itemInfoModel != null) {
            JSONObject data = itemInfoModel.getData();
            if (data != null && data.getInteger("chnId") != null) {
                channelId = data.getInteger("chnId").toString();
            }
        }
        return channelId;
    }

    /**
     * Joins pabmValue onto the existing entry with itemSeperator, e.g. "1" plus "3" with "," gives
     * "1,3"; with no prior entry the value is stored as is. A null or empty value leaves the map
     * untouched, so for the same items one list can end up with fewer entries than another.
     */
    public static void appendValue(@NonNull Map<String, String> dstMap, @NonNull String pbKey, @NonNull String itemSeperator,
                                   @Nullable String pabmValue) {
        String preValue = dstMap.get(pbKey);
        if (!TextUtils.isEmpty(preValue) && !TextUtils.isEmpty(pabmValue)) {
            dstMap.put(pbKey, preValue + itemSeperator + pabmValue);
        } else if (!TextUtils.isEmpty(pabmValue)) {
            dstMap.put(pbKey, pabmValue);
        }
    }
}
