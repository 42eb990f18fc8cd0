/*
 * Turns one CardInfoModel that holds a list of subcards into one TabData per usable subcard. Each
 * TabData carries the subcard title and a new CardInfoModel that merges the parent card's layout
 * and display fields with that subcard's rows, source and tracking fields. buildTabGroups walks
 * the subcards in order, calls buildSubcardModel for each index, and appends only the entries that
 * pass validation to the caller's list. extractTitles then reads the titles back out in that same
 * order for a tab header.
 */
package com.norlelor.video.app.epg.home.component.tabbuilder;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.uikit2.data.data.Model.TabData;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;

import java.util.ArrayList;
import java.util.List;

/**
 * 对原始的CardInfoModel进行转化, TabGroups的信息都在subcards里面, 维护一个List<TabData>用于展现
 * 每一个CardInfoModel的内容都是从大CardInfoModel映射过去.
 */
public class TabDataBuilder {
    private static final String TAG = TabDataBuilder.class.getSimpleName();
    /**
     * 根据传过来的 CardInfoModel 构建子卡的数据
     */
    public static void buildTabGroups(CardInfoModel cardInfoModel, List<TabData> subCardDataList) {
        // Nothing is appended when the card or its subcard list is missing, so the caller's list
        // keeps whatever it already held.
        if (cardInfoModel == null || cardInfoModel.getSubcards() == null) {
            LogRecorder.warn(TAG, "original is null or original. getSubcards() is null");
            return;
        }

        if (subCardDataList == null) {
            subCardDataList = new ArrayList<>();
        }

        List<CardInfoModel> containers = cardInfoModel.getSubcards();
        //tab数量少于4则不显示
        int subCardCount = containers.size();
        // The count includes null entries, and fewer than four hides the card: with 3 subcards
        // nothing is appended. Validation runs later, so four subcards of which two fail still
        // yield two tabs.
        if (subCardCount < 4) {
            LogRecorder.warn(TAG, "total count of subcard  is " + subCardCount + ", less than 4, do not show this card!");
            return;
        }
        //校验子card数据的有效性, 检查只有在有效的情况下才返回subCard的数据
        for (int i = 0; i < subCardCount; i++) {
            // Null subcards are skipped, so after a gap the TabData positions no longer match the
            // subcard indexes.
            if (containers.get(i) == null) {
                LogRecorder.warn(TAG, "subcard index " + i + " is null, do not show!");
                continue;
            }

            TabData tabData = new TabData();
            tabData.setTransferredModel(buildSubcardModel(cardInfoModel, i));
            tabData.setTitle(containers.get(i).getTitle());
            // A tab is kept only if its built model has a non-empty first row with items, a
            // source, and the tab has a non-empty title; the checks run left to right, so a null
            // row list stops before get(0).
            CardInfoModel cardInfoModel1 = tabData.getTransferredModel();
            if (cardInfoModel1 == null || cardInfoModel1.getRows() == null
                || cardInfoModel1.getRows().isEmpty()
                || cardInfoModel1.getRows().get(0) == null
                || cardInfoModel1.getRows().get(0).getItemsSize() == 0
                || cardInfoModel1.getSource() == null
                || StringUtils.isEmpty(tabData.getTitle())) {
                LogRecorder.warn(TAG, "buildTabGroupCardInfoModel，subcard index " + i + " is not valid, do not show!");
            } else {
                subCardDataList.add(tabData);
            }
        }
    }

    /**
     * 根据子卡的下标构建对应的数据
     */
    private static CardInfoModel buildSubcardModel(CardInfoModel cardInfoModel, int index) {
        // buildTabGroups only passes indexes below getSubcards().size(), so get(index) stays in
        // range.
        if (cardInfoModel == null || cardInfoModel.getSubcards() == null) {
            return null;
        }

        CardInfoModel transferCardInfoModel = new CardInfoModel();
        CardInfoModel subCardInfoModel = cardInfoModel.getSubcards().get(index);
        // A null subcard yields an empty model with no rows, which the validation in
        // buildTabGroups rejects.
        if (subCardInfoModel == null) {
            return transferCardInfoModel;
        }
        // 1. DetailData
        transferCardInfoModel.setType(cardInfoModel.getType());
        transferCardInfoModel.setHeader(cardInfoModel.getHeader());
        transferCardInfoModel.setBody(cardInfoModel.getBody());
        transferCardInfoModel.setW(cardInfoModel.getW());
        transferCardInfoModel.setSpace_v(cardInfoModel.getSpace_v());
        transferCardInfoModel.setSpace_h(cardInfoModel.getSpace_h());
        transferCardInfoModel.setRow_nolimit(cardInfoModel.getRow_nolimit());
        transferCardInfoModel.setScale(cardInfoModel.getScale());
        transferCardInfoModel.setId(cardInfoModel.getId());
        transferCardInfoModel.setLayout_id(cardInfoModel.getLayout_id());
        transferCardInfoModel.setTitle(cardInfoModel.getTitle());
        transferCardInfoModel.setTitle_tips(cardInfoModel.getTitle_tips());
        transferCardInfoModel.setBackground(cardInfoModel.getBackground());
        transferCardInfoModel.setSourceData(cardInfoModel.getSourceData());
        transferCardInfoModel.detailCreateInfo = cardInfoModel.detailCreateInfo;
        // 2. ItemData
        transferCardInfoModel.setName(cardInfoModel.getName() + "_" + subCardInfoModel.getTitle());// 用于埋点
        // Fields from here on come from the subcard, so each tab keeps its own update time,
        // resource id, advertisement, pingback data and source.
        transferCardInfoModel.setUtime(subCardInfoModel.getUtime());
        transferCardInfoModel.setResource_id(subCardInfoModel.getResource_id());

        transferCardInfoModel.setAdvertisement(subCardInfoModel.getAdvertisement());
        transferCardInfoModel.BI_pingback = subCardInfoModel.BI_pingback;
        transferCardInfoModel.setSource(subCardInfoModel.getSource());
        // A copy of the subcard's row list is set, so list changes do not flow back; a missing
        // row list is left unset.
        if (subCardInfoModel.getRows() != null) {
            transferCardInfoModel.setRows(new ArrayList<>(subCardInfoModel.getRows()));
        }
        LogRecorder.debug(TAG, "buildTabGroupCardInfoModel， cardInfoModel :" + transferCardInfoModel.toString());
        return transferCardInfoModel;
    }

    /**
     * Returns null for a null list; otherwise one title per TabData in list order, so a header tab
     * index matches a tabDataList index.
     */
    public static List<String> extractTitles(List<TabData> dataList) {
        if (dataList == null) {
            return null;
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            titles.add(dataList.get(i).getTitle());
        }
        return titles;
    }
}
