/*
 * Fills card layouts, which are rows of items, with content: device settings, carousel channel
 * history, recent watch records, local apps, and a reduced card for children's watch records. The
 * settings, channel, record and app builders work the same way. Some first rebuild the rows with
 * checkRows, then clear item content with resetItemsExcept. They then walk rows and items in order
 * while one cursor, shared across all rows, moves through the source list, skipping null entries
 * and binding each item through ItemDataBinder. They return early once the source runs out,
 * leaving later items as they are. The record builders lock on the card object while they change
 * it, and the record card first moves its "all records" entry item with insertRecordItem.
 */
package com.norlelor.video.lib.share.uikit2.data.data.processor;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel.CarouselHistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.multiscreen.MultiScreenSupport;
import com.norlelor.video.lib.share.tobcustom.ToBCustomProvider;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.cache.CardCache;
import com.norlelor.video.lib.share.uikit2.data.data.Model.SettingConfig;
import com.norlelor.video.lib.share.uikit2.data.data.Model.SettingModel;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.CornerBuildTool;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.ItemDataBinder;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.ItemImageBinder;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.ItemTitleBinder;
import com.norlelor.video.lib.share.uikit2.loader.data.AppStore;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.norlelor.video.lib.share.uikit2.utils.ModelScaleUtils;
import com.norlelor.video.lib.share.utils.JsonAssetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CardInfoBuildTool {
    /**
     * Binds settings to items in flat row order and returns the same card instance. A null card or
     * null settings array returns the input unchanged. Null settings are skipped, type 240 is
     * skipped when multi-screen is not supported, and type 230 is skipped when the build does not
     * support customers.
     */
    private static CardInfoModel filterBySettings(CardInfoModel cardInfo, SettingModel[] settings) {
        if (!(cardInfo == null || settings == null)) {
            int i;
            SettingModel temp;
            int settingLength;
            // Must run before getRows, because when row_nolimit is 1 checkRows swaps in fresh rows
            // sized to settings.length.
            checkRows(cardInfo, settings.length);
            List<Row> rowList = cardInfo.getRows();
            if (!ListUtils.isEmpty(rowList)) {
                settingLength = settings.length;
                // Declared outside the row loop, so each setting is used by at most one item
                // across the whole card.
                i = 0;
                for (Row row : rowList) {
                    if (!(row == null || ListUtils.isEmpty(row.getItems()))) {
                        for (ItemInfoModel item : row.getItems()) {
                            if (item != null) {
                                temp = null;
                                // Skip settings that this device does not support
                                while (i < settingLength) {
                                    temp = settings[i];
                                    i++;
                                    // Accepts the setting and breaks only if it is non-null, is
                                    // not a type 240 without multi-screen support, and is not a
                                    // type 230 without customer support. For example, [240, 100]
                                    // on a device without multi-screen logs and skips the 240,
                                    // then binds the 100 to this item.
                                    if (temp == null || temp.type != 240 || MultiScreenSupport.isSupported()) {
                                        if ((AppCapabilityManager.getInstance().getBuildInfo().isSupportCustomer() || temp == null || temp.type != 230) && temp != null) {
                                            break;
                                        }
                                    } else {
                                        Log.d("ItemFilter", "\u4e0d\u652f\u6301\u591a\u5c4f");
                                    }
                                    // Clears a rejected setting so that, if this was the last
                                    // entry, the check below sees null instead of binding a
                                    // skipped setting.
                                    temp = null;
                                }
                                // No usable setting is left, so the remaining items keep their
                                // layout content.
                                if (temp == null) {
                                    return cardInfo;
                                }
                                ItemDataBinder.bindSetting(item, temp);
                            }
                        }
                    }
                }
            }
        }
        return cardInfo;
    }

    /**
     * Reloads the carousel history cache before reading it, then binds history entries to items in
     * order. Every item is cleared first, so slots beyond the number of entries end up empty
     * instead of keeping earlier content.
     */
    public static CardInfoModel buildChannelCard(CardInfoModel cardInfo) {
        if (cardInfo != null) {
            ServiceManager.getCarouselHistoryCacheManager().reload();
            List<CarouselHistoryInfo> infoList = ServiceManager.getCarouselHistoryCacheManager().getCarouselHistoryList();
            int infoCount = ListUtils.getCount(infoList);
            Log.d("CardInfoBuildTool", "channelInfoList size = " + infoCount);
            List<Row> rowList = cardInfo.getRows();
            if (!ListUtils.isEmpty(rowList)) {
                // A null exception list means no item type is spared.
                resetItemsExcept(rowList, null);
                int i = 0;
                for (Row row : rowList) {
                    if (row != null) {
                        List<ItemInfoModel> itemInfoList = row.getItems();
                        if (!ListUtils.isEmpty(itemInfoList)) {
                            for (ItemInfoModel item : itemInfoList) {
                                if (item != null) {
                                    CarouselHistoryInfo info = null;
                                    while (i < infoCount) {
                                        info = infoList.get(i);
                                        i++;
                                        if (info != null) {
                                            break;
                                        }
                                    }
                                    if (info == null) {
                                        return cardInfo;
                                    }
                                    ItemDataBinder.bindCarousel(item, info);
                                }
                            }
                        }
                    }
                }
            }
        }
        return cardInfo;
    }

    /**
     * Requests up to 5 latest records. insertRecordItem places the type 2009 "all records" item
     * after infoCount slots. Every other item is cleared and then filled with records. Type 2009
     * is excluded from the reset so the entry item keeps the action that setRecordAction just gave
     * it.
     */
    public static CardInfoModel buildRecordInfoCard(CardInfoModel cardInfo) {
        if (cardInfo != null) {
            // Locks on the card so two builds of the same card cannot interleave the row removals,
            // inserts and bindings below.
            synchronized (cardInfo) {
                List<HistoryInfo> infoList = ServiceManager.getHistoryCacheManager().getLatestRecords(5);
                int infoCount = ListUtils.getCount(infoList);
                LogUtils.d("CardInfoBuildTool", "buildRecordInfoCard, record size = ", Integer.valueOf(infoCount));
                insertRecordItem(cardInfo, infoCount);
                List<Row> rowList = cardInfo.getRows();
                if (!ListUtils.isEmpty(rowList)) {
                    resetItemsExcept(rowList, new int[]{2009});
                    fillHistoryInfo(infoList, infoCount, rowList);
                }
            }
        }
        return cardInfo;
    }

    /**
     * Clears every non-null item whose type is not in exceptInts. A null or empty exceptInts
     * clears all items.
     */
    private static void resetItemsExcept(List<Row> rowList, int[] exceptInts) {
        if (!ListUtils.isEmpty(rowList)) {
            for (Row row : rowList) {
                if (row != null) {
                    List<ItemInfoModel> itemInfoList = row.getItems();
                    if (!ListUtils.isEmpty(itemInfoList)) {
                        for (ItemInfoModel item : itemInfoList) {
                            if (item != null && !containsType(exceptInts, item.getType())) {
                                resetItem(item);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear scan, and a null or empty array contains nothing.
     */
    private static boolean containsType(int[] containsInts, int type) {
        if (containsInts != null && containsInts.length > 0) {
            for (int containsInt : containsInts) {
                if (containsInt == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Leaves only style and layout data on the item: type becomes 0, action and data become null,
     * and the show list is emptied.
     */
    private static void resetItem(ItemInfoModel item) {
        if (item != null) {
            item.setType(0);
            item.setAction(null);
            item.setData(null);
            item.getShow().clear();
        }
    }

    /**
     * requestRecordsCount is the size of infoList, and the cursor i is shared across rows. With no
     * null records, the records run out exactly on the items placed before the entry item, so the
     * entry item is never bound. A null record consumes a slot of the list, so fewer items get
     * records.
     */
    private static void fillHistoryInfo(List<HistoryInfo> infoList, int requestRecordsCount, List<Row> rowList) {
        int i = 0;
        for (Row row : rowList) {
            if (row != null) {
                List<ItemInfoModel> itemInfoList = row.getItems();
                if (!ListUtils.isEmpty(itemInfoList)) {
                    for (ItemInfoModel item : itemInfoList) {
                        if (item != null) {
                            HistoryInfo info = null;
                            while (i < requestRecordsCount) {
                                info = infoList.get(i);
                                i++;
                                if (info != null) {
                                    break;
                                }
                            }
                            if (info == null) {
                                return;
                            }
                            ItemDataBinder.bindHistory(item, info);
                        }
                    }
                }
            }
        }
    }

    // Moves the "all records" entry item right behind the given number of record items
    private static void insertRecordItem(CardInfoModel cardInfo, int requestRecordsCount) {
        ItemInfoModel recordItem = null;
        int index = 0;
        if (cardInfo != null && requestRecordsCount >= 0) {
            List<Row> rowList = cardInfo.getRows();
            if (!ListUtils.isEmpty(rowList)) {
                List<ItemInfoModel> prevItemList = null;
                for (Row row : rowList) {
                    if (!(row == null || ListUtils.isEmpty(row.getItems()))) {
                        List<ItemInfoModel> itemInfoList = row.getItems();
                        if (!ListUtils.isEmpty(itemInfoList)) {
                            for (ItemInfoModel item : itemInfoList) {
                                // The break leaves only the item loop, so if several rows hold a
                                // type 2009 item, the one in the last such row is taken.
                                if (item != null && item.getType() == 2009) {
                                    recordItem = item;
                                    prevItemList = itemInfoList;
                                    break;
                                }
                            }
                        }
                    }
                }
                // A new entry item is built only when none exists. prevItemList is then null,
                // which matters at the final add.
                if (recordItem == null || ListUtils.isEmpty(prevItemList)) {
                    recordItem = newItemFor(cardInfo);
                } else {
                    // Removed before the second loop, so the flat positions counted below exclude
                    // the entry item itself.
                    prevItemList.remove(recordItem);
                }
                setRecordAction(recordItem, requestRecordsCount);
                // Counts items across the non-empty rows seen so far. With requestRecordsCount 0,
                // the first non-empty row matches at once and the item goes to its front.
                int i = 0;
                for (Row row2 : rowList) {
                    if (!(row2 == null || ListUtils.isEmpty(row2.getItems()))) {
                        List<ItemInfoModel> insertItemList = row2.getItems();
                        int insertListCount = ListUtils.getCount(insertItemList);
                        // Finds the row holding flat position requestRecordsCount, or ending right
                        // before it. For example, rows of 3 and 4 items with 5 records: the first
                        // row covers 0..2 and fails (3 >= 5 is false), the second reaches 7 >= 5,
                        // so index = 5 - 3 = 2.
                        if (i + insertListCount >= requestRecordsCount) {
                            index = requestRecordsCount - i;
                            prevItemList = insertItemList;
                            break;
                        }
                        i += insertListCount;
                    }
                }
                // When the rows hold fewer than requestRecordsCount items, no row matches. A found
                // item then goes back to index 0 of its original row, and a newly built item is
                // dropped because prevItemList is null.
                if (!ListUtils.isEmpty(prevItemList)) {
                    prevItemList.add(index, recordItem);
                }
            }
        }
    }

    /**
     * The top-left corner show is removed first. Only when exactly 5 records were requested and
     * CornerBuildTool reports login is required does the entry open a login action with the
     * "allmyhis" data. In every other case it gets the record and favourite action.
     */
    private static void setRecordAction(ItemInfoModel item, int requestRecordsCount) {
        if (item != null) {
            int defaultRecordsCount = 5;
            item.removeCuteShow("ID_CORNER_L_T_1");
            if (requestRecordsCount == defaultRecordsCount && CornerBuildTool.isLoginRequired(item)) {
                item.setAction(ActionFactory.createLoginAction());
                item.setData(ActionFactory.buildLoginJson("allmyhis", 3));
                return;
            }
            item.setAction(ActionFactory.createRecordFavouriteAction());
        }
    }

    /**
     * Builds a fresh entry item whose content comes from the card through bindHistoryAllEntry.
     */
    private static ItemInfoModel newItemFor(CardInfoModel cardInfo) {
        ItemInfoModel item = new ItemInfoModel();
        ItemDataBinder.bindHistoryAllEntry(cardInfo, item);
        return item;
    }

    /**
     * In ToB builds, the custom value is split on ";" and apps of app_type 1 are removed when
     * their name or package name is in that list. This removes entries from the caller's appList
     * through the iterator. The remaining apps are then bound to items in order, after the rows
     * are cleared and possibly rebuilt to appCount items.
     */
    public static CardInfoModel buildAppCard(CardInfoModel cardInfo, List<AppStore> appList) {
        if (ToBCustomProvider.getInstance().isToBVersion()) {
            List<String> filterAppList = Arrays.asList(ToBCustomProvider.getInstance().getCustomValue("TOB_HIDE_LOCAL_APP_ITEMS").split(";"));
            if (filterAppList.size() > 0 && appList.size() > 0) {
                Iterator<AppStore> it = appList.iterator();
                while (it.hasNext()) {
                    AppStore app = it.next();
                    if (app.app_type == 1) {
                        String appName = app.app_name;
                        if (filterAppList.contains(appName) || filterAppList.contains(app.app_package_name)) {
                            it.remove();
                        }
                    }
                }
            }
        }
        // Clears the existing items. When row_nolimit is 1, checkRows then replaces them anyway
        // with new style-only items.
        resetItemsExcept(cardInfo.getRows(), null);
        int appCount = ListUtils.getCount(appList);
        checkRows(cardInfo, appCount);
        List<Row> rows = cardInfo.getRows();
        if (!ListUtils.isEmpty(rows)) {
            int index = 0;
            for (Row row : rows) {
                if (row != null) {
                    List<ItemInfoModel> itemInfoList = row.getItems();
                    if (!ListUtils.isEmpty(itemInfoList)) {
                        for (ItemInfoModel item : itemInfoList) {
                            if (item != null) {
                                AppStore app2 = null;
                                // index is shared across rows, so each app fills at most one item,
                                // and null apps are skipped.
                                while (index < appCount) {
                                    app2 = appList.get(index);
                                    index++;
                                    if (app2 != null) {
                                        break;
                                    }
                                }
                                if (app2 == null) {
                                    return cardInfo;
                                }
                                ItemDataBinder.bindAppStore(item, app2);
                            }
                        }
                    }
                }
            }
        }
        return cardInfo;
    }

    /**
     * Reads the bundled layout asset and parses its "layout_style" object into a card. The card is
     * scaled and then filled with the default settings. Returns null when the asset does not parse
     * or the key is missing.
     */
    public static CardInfoModel buildDefaultSettingCard() {
        JSONObject cardlayoutJson = JsonAssetUtils.parseJson(JsonAssetUtils.readAssetText("uikit2.0/cardlayout_v2.json"));
        if (cardlayoutJson == null) {
            LogUtils.i("CardInfoBuildTool", "buildDefaultSettingCard jsonObject = null");
            return null;
        }
        JSONObject layoutStyle = cardlayoutJson.getJSONObject("layout_style");
        if (layoutStyle != null) {
            CardInfoModel cardInfo = JSONObject.parseObject(layoutStyle.toString(), CardInfoModel.class);
            ModelScaleUtils.scaleCard(cardInfo);
            return filterBySettings(cardInfo, SettingConfig.getDefaultSettingModels());
        }
        LogUtils.i("CardInfoBuildTool", "buildDefaultSettingCard cardlayoutJson = null");
        return null;
    }

    // Rebuilds the rows by repeating the style of the first row until nolimit_count items exist
    private static void checkRows(CardInfoModel cardInfo, int nolimit_count) {
        // Only cards with row_nolimit equal to 1 are rebuilt. Any other value leaves the rows
        // untouched.
        boolean isSupportNoLimit = cardInfo.getRow_nolimit() == 1;
        if (isSupportNoLimit) {
            List<Row> rows = cardInfo.getRows();
            if (ListUtils.isEmpty(rows)) {
                LogUtils.i("CardInfoBuildTool", "checkRows rows is empty");
                return;
            }
            // Only the first row is used as the template. Any other rows are dropped when setRows
            // runs.
            Row headRow = rows.get(0);
            if (headRow != null) {
                int originItemCount = ListUtils.getCount(headRow.getItems());
                if (originItemCount <= 0) {
                    LogUtils.i("CardInfoBuildTool", "checkRows row.getItems() is empty");
                    return;
                }
                List<Row> newRows = new ArrayList<>(8);
                List<ItemInfoModel> newItems = null;
                for (int index = 0; index < nolimit_count; index++) {
                    // For example, a first row of 3 items and nolimit_count 7 give tempIndex
                    // 0,1,2,0,1,2,0, so the new rows hold 3, 3 and 1 items. When nolimit_count is
                    // 0 the card ends up with an empty row list.
                    int tempIndex = index % originItemCount;
                    if (tempIndex == 0) {
                        Row tempRow = new Row();
                        newItems = tempRow.getItems();
                        newRows.add(tempRow);
                    }
                    ItemInfoModel tempItem = new ItemInfoModel();
                    // Only style is copied, so the new items carry no content until a builder
                    // binds them.
                    headRow.getItems().get(tempIndex).copyStyleInfo(tempItem);
                    if (newItems != null) {
                        newItems.add(tempItem);
                    }
                }
                cardInfo.setRows(newRows);
            }
        }
    }

    /**
     * Builds a separate one-row card from the cached card that CardCache finds for this card. The
     * first cached row must hold at least four items. Otherwise the input card is returned
     * unchanged. Up to three channel-15 records out of the latest 200 become record items. The row
     * is then filled up to four with cached items not already shown as records. When there are no
     * records, or no channel-15 records, it returns an empty CardInfoModel.
     */
    public static CardInfoModel buildChildRecordInfoCard(CardInfoModel cardInfo) {
        if (cardInfo == null) {
            return cardInfo;
        }
        // Stays the input card unless a record case below replaces it.
        CardInfoModel cardInfo2 = cardInfo;
        synchronized (cardInfo) {
            if (cardInfo != null) {
                CardInfoModel childRecordCache = CardCache.findCard(cardInfo);
                if (!(childRecordCache == null || ListUtils.isEmpty(childRecordCache.getRows()) || ListUtils.isEmpty(childRecordCache.getRows().get(0).getItems()) || ListUtils.getCount(childRecordCache.getRows().get(0).getItems()) < 4)) {
                    int childRecordMaxCount = 200;
                    List<HistoryInfo> historyInfos = ServiceManager.getHistoryCacheManager().getLatestRecords(childRecordMaxCount);
                    int historyInfoCount = ListUtils.getCount(historyInfos);
                    LogUtils.d("CardInfoBuildTool", "buildChildRecordInfoCard, record size = ", Integer.valueOf(historyInfoCount));
                    if (historyInfoCount == 0) {
                        cardInfo2 = new CardInfoModel();
                    } else {
                        List<HistoryInfo> childRecordHistoryInfos = new ArrayList<>(3);
                        if (!ListUtils.isEmpty(historyInfos)) {
                            // Pick at most three records of channel 15
                            int i = 0;
                            int counter = 0;
                            while (counter < historyInfoCount) {
                                HistoryInfo tempHistoryInfo = historyInfos.get(counter);
                                // Records are scanned newest first as returned by the cache
                                // manager, so the earliest three channel-15 matches are kept.
                                if (tempHistoryInfo.getAlbum().chnId == 15 && i < 3) {
                                    childRecordHistoryInfos.add(tempHistoryInfo);
                                    i++;
                                }
                                if (i >= 3) {
                                    break;
                                }
                                counter++;
                            }
                        }
                        int childRecordCount = childRecordHistoryInfos.size();
                        if (childRecordCount == 0) {
                            cardInfo2 = new CardInfoModel();
                        } else {
                            CardInfoModel childJsonCard = new CardInfoModel();
                            copyCardInfo(childRecordCache, childJsonCard);
                            List<Row> rows = new ArrayList<>(1);
                            List<ItemInfoModel> jsonItemInfos = childRecordCache.getRows().get(0).getItems();
                            List<ItemInfoModel> newItemInfos = new ArrayList<>(4);
                            int itemCount = 0;
                            while (itemCount < childRecordCount) {
                                // Record k takes the style of cached item k. This stays within
                                // range because the cache holds at least four items and there are
                                // at most three records.
                                ItemInfoModel jsonItem = jsonItemInfos.get(itemCount);
                                ItemInfoModel newItem = new ItemInfoModel();
                                Album album = childRecordHistoryInfos.get(itemCount).getAlbum();
                                jsonItem.copyStyleInfo(newItem);
                                ItemImageBinder.bindImage(album, newItem);
                                ItemTitleBinder.bindTitle(album, newItem);
                                CornerBuildTool.buildCorner(ChannelLabelFactory.createLabel(album), newItem);
                                newItem.setAction(ActionFactory.createHistoryAction(album));
                                newItem.setData(ActionFactory.buildHistoryJson(album));
                                // Type 201, data_type "record" and the history show map mark the
                                // item as a record item.
                                newItem.setType(201);
                                newItem.setData_type("record");
                                HashMap<String, String> showMap = new HashMap<>();
                                showMap.put("key_source", "history");
                                showMap.put("id", "special_data");
                                newItem.addCuteShow(showMap);
                                newItemInfos.add(newItem);
                                itemCount++;
                            }
                            // Fill up to four items with cached items that are not already shown as records
                            int j = 0;
                            while (j < jsonItemInfos.size()) {
                                // itemCount counts items built so far, so the row ends up with at most
                                // four items.
                                if (itemCount > 3) {
                                    break;
                                }
                                ItemInfoModel cacheItem;
                                // When three records exist, the fourth slot always uses cached
                                // item 3 whatever j is. The same item may be checked again on
                                // later passes, but once it is added itemCount exceeds 3 and the loop
                                // ends.
                                if (itemCount == 3) {
                                    cacheItem = jsonItemInfos.get(3);
                                } else {
                                    cacheItem = jsonItemInfos.get(j);
                                }
                                // For example, take two records and cached items A, B, C, D. A
                                // matches a record and is skipped. B is added, making itemCount 3.
                                // On the next pass D is taken rather than C, because itemCount is
                                // 3.
                                boolean filtered = false;
                                if (childRecordCount > 0) {
                                    for (HistoryInfo historyInfo : childRecordHistoryInfos) {
                                        JSONObject cacheItemdata = cacheItem.getData();
                                        if (cacheItemdata != null) {
                                            EPGData epgData = cacheItemdata.toJavaObject(EPGData.class);
                                            // The cached item's data is read as EPGData. Its
                                            // qipuId, as a string, is compared with the record
                                            // album's qpId, and a match means that content is
                                            // already shown as a record.
                                            if (epgData != null && historyInfo.getAlbum().qpId.equals(String.valueOf(epgData.qipuId))) {
                                                LogUtils.d("CardInfoBuildTool", "item id" + epgData.qipuId + " filter");
                                                filtered = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!filtered) {
                                    ItemInfoModel memItem = new ItemInfoModel();
                                    cacheItem.copyStyleInfo(memItem);
                                    List<HashMap<String, String>> showMap2 = cacheItem.getShow();
                                    List<HashMap<String, String>> showList = new ArrayList<>();
                                    if (!ListUtils.isEmpty(showMap2)) {
                                        for (int index = 0; index < showMap2.size(); index++) {
                                            // Copies each show map, so later edits to the new item
                                            // do not reach the cached card.
                                            HashMap<String, String> showInfoItem = new HashMap((Map) showMap2.get(index));
                                            showList.add(showInfoItem);
                                        }
                                    }
                                    memItem.setShow(showList);
                                    // Action and data are cloned for the same reason, and data
                                    // stays null when the cached item has none.
                                    memItem.setAction(cacheItem.getAction().clone());
                                    memItem.setData(cacheItem.getData() == null ? null : cacheItem.getData().clone());
                                    memItem.setData_type(cacheItem.getData_type());
                                    newItemInfos.add(memItem);
                                    itemCount++;
                                }
                                j++;
                            }
                            LogUtils.d("CardInfoBuildTool", "new Item list size " + newItemInfos.size());
                            Row row = new Row();
                            row.setItems(newItemInfos);
                            rows.add(row);
                            childJsonCard.setRows(rows);
                            cardInfo2 = childJsonCard;
                        }
                    }
                }
            }
        }
        return cardInfo2;
    }

    /**
     * Copies the card-level fields. Header and body are cloned, the other fields are assigned
     * directly, and rows are not copied, so the caller must set them.
     */
    private static void copyCardInfo(CardInfoModel src, CardInfoModel dest) {
        dest.setType(src.getType());
        dest.setSpace_v(src.getSpace_v());
        dest.setSpace_h(src.getSpace_h());
        dest.setW(src.getW());
        dest.setRow_nolimit(src.getRow_nolimit());
        dest.setScale(src.getScale());
        dest.setId(src.getId());
        dest.setResource_id(src.getResource_id());
        dest.setLayout_id(src.getLayout_id());
        dest.setUtime(src.getUtime());
        dest.setName(src.getName());
        dest.setTitle(src.getTitle());
        dest.setTitle_tips(src.getTitle_tips());
        dest.setSource(src.getSource());
        dest.setBackground(src.getBackground());
        dest.setSourceData(src.getSourceData());
        dest.setHeader(src.getHeader().clone());
        dest.setBody(src.getBody().clone());
    }
}
