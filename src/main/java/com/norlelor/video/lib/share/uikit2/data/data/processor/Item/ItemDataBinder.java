/*
 * Fills ItemInfoModel instances for app-store entries, settings, watch history, a history "view
 * all" entry and carousel channels. Each public bind method returns early on null input. It then
 * sets type, action and data on the item and appends display entries through ItemTitleBinder,
 * ItemImageBinder or maps passed to addCuteShow, each keyed by "id". bindHistory needs the item's
 * width and height set beforehand, because ItemImageBinder.bindImage picks the image variant from
 * them. bindCarousel reuses the private bindChannel to add the title and channel-number entries
 * before setting its own action and data.
 */
package com.norlelor.video.lib.share.uikit2.data.data.processor.Item;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel.CarouselHistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.data.data.Model.SettingModel;
import com.norlelor.video.lib.share.uikit2.data.data.processor.ChannelLabelFactory;
import com.norlelor.video.lib.share.uikit2.loader.data.AppStore;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ItemDataBinder {
    /**
     * The app type becomes the item type. ActionFactory supplies both the click action and a JSON
     * jump payload, which is stored as data. The title entry is added before the image entry.
     */
    public static void bindAppStore(ItemInfoModel itemInfoModel, AppStore appStore) {
        if (itemInfoModel == null || appStore == null) {
            return;
        }
        itemInfoModel.setType(appStore.app_type);
        itemInfoModel.setAction(ActionFactory.createAppStoreAction(appStore));
        itemInfoModel.setData(ActionFactory.buildAppJumpJson(appStore));
        ItemTitleBinder.addTitle(appStore.app_name, itemInfoModel);
        ItemImageBinder.addImage(appStore.app_image_url, itemInfoModel);
    }

    /**
     * Follows the same steps as bindAppStore except that setData is never called, so the item
     * keeps whatever data it already had.
     */
    public static void bindSetting(ItemInfoModel itemInfoModel, SettingModel settingModel) {
        if (itemInfoModel == null || settingModel == null) {
            return;
        }
        itemInfoModel.setType(settingModel.type);
        itemInfoModel.setAction(ActionFactory.createSettingAction(settingModel));
        ItemTitleBinder.addTitle(settingModel.name, itemInfoModel);
        ItemImageBinder.addImage(settingModel.img, itemInfoModel);
    }

    /**
     * Copies the width and height of the card's first real item onto a separate entry item so both
     * have the same size. If the card has no rows, or every row is null or has no items, the entry
     * item is left unchanged, including its type and style.
     */
    public static void bindHistoryAllEntry(CardInfoModel cardInfoModel, ItemInfoModel itemInfoModel) {
        if (itemInfoModel == null || cardInfoModel == null) {
            return;
        }
        List<Row> rows = cardInfoModel.getRows();
        if (ListUtils.isEmpty(rows)) {
            return;
        }
        // Takes the size from the first item of the first non-empty row.
        Iterator<Row> it = rows.iterator();
        ItemInfoModel itemInfoModel2 = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Row next = it.next();
            if (next != null && !ListUtils.isEmpty(next.getItems())) {
                itemInfoModel2 = next.getItems().get(0);
                break;
            }
        }
        if (itemInfoModel2 != null) {
            itemInfoModel.setType(2009);
            itemInfoModel.setH(itemInfoModel2.getH());
            itemInfoModel.setW(itemInfoModel2.getW());
            itemInfoModel.setStyle("history_all_entry");
        }
    }

    public static void bindHistory(ItemInfoModel itemInfoModel, HistoryInfo historyInfo) {
        if (itemInfoModel == null || historyInfo == null) {
            return;
        }
        // Existing show entries are cleared before the new image, title and corner entries are
        // added. When the history has no album, the item ends up with an empty show list, and its
        // action, data and type are left as they were.
        List<HashMap<String, String>> show = itemInfoModel.getShow();
        if (!ListUtils.isEmpty(show)) {
            show.clear();
        }
        Album album = historyInfo.getAlbum();
        if (album != null) {
            ChannelLabel label = ChannelLabelFactory.getChannelLabel(album);
            // The image choice reads the item's current width and height, so those must already be
            // set on the item.
            ItemImageBinder.bindImage(album, itemInfoModel);
            ItemTitleBinder.bindTitle(album, itemInfoModel);
            CornerBuildTool.buildCorner(label, itemInfoModel);
            itemInfoModel.setAction(ActionFactory.createHistoryAction(album));
            itemInfoModel.setData(ActionFactory.buildHistoryJson(album));
            itemInfoModel.setType(201);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("key_source", "history");
            hashMap.put("id", "special_data");
            itemInfoModel.addCuteShow(hashMap);
        }
    }

    public static void bindCarousel(ItemInfoModel itemInfoModel, CarouselHistoryInfo carouselHistoryInfo) {
        if (carouselHistoryInfo == null || itemInfoModel == null) {
            return;
        }
        bindChannel(itemInfoModel, carouselHistoryInfo.getCarouselChannelName(), carouselHistoryInfo.getCarouselChannelNo());
        itemInfoModel.setAction(ActionFactory.createLiveChannelAction(carouselHistoryInfo));
        itemInfoModel.setData(ActionFactory.buildCarouselHistoryJson(carouselHistoryInfo));
    }

    private static void bindChannel(ItemInfoModel itemInfoModel, String channelName, String channelNo) {
        if (itemInfoModel != null) {
            itemInfoModel.setType(201);
            ItemTitleBinder.addTitle(channelName, itemInfoModel);
            HashMap<String, String> hashMap = new HashMap<>();
            // A non-empty channel number gets "0" joined in front of it through
            // StringUtils.append. A null or empty number is stored unchanged as the entry's text.
            String channelNoText = channelNo;
            if (!TextUtils.isEmpty(channelNo)) {
                channelNoText = StringUtils.append("0", channelNo);
            }
            hashMap.put("id", "ID_CHANNEL_ID");
            hashMap.put("text", channelNoText);
            itemInfoModel.addCuteShow(hashMap);
        }
    }
}
