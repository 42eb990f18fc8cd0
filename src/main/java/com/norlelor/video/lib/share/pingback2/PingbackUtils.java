/*
 * Derives the BI pingback fields for cards and their items and keeps them in a preference store
 * named BI_PINGBACK_PARAMS. An item is reportable when it is a standard item whose qipuId
 * classifies as VIDEO or ALBUM under getResourceType, or a cms item whose action path ends with
 * tag_tv; that test gates both the card-wide lists from buildCardPingbackMap and the single-item
 * getters. Each set method persists one field and the matching get method reads it back, so values
 * outlive the call that stored them until clearPreferences wipes the store.
 */
package com.norlelor.video.lib.share.pingback2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.norlelor.video.lib.share.uikit2.utils.UikitConfig;
import com.norlelor.video.lib.share.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PingbackUtils {


    /**
     * Returns "" for a null model, else the card name, unless the source is app, appStore or
     * recommendedApp, in which case a fixed label for that source replaces the name.
     */
    public static String getCardTitle(CardInfoModel mCardInfoModel) {

        if (mCardInfoModel == null) {
            return "";
        }

        String cardTitle = mCardInfoModel.getName();

        final String source = mCardInfoModel.getSource();
        if (TextUtils.equals("app", source)) {
            cardTitle = "全部应用";
        } else if (TextUtils.equals("appStore", source)) {
            cardTitle = "应用";
        } else if (TextUtils.equals("recommendedApp", source)) {
            cardTitle = "应用推荐";
        }
        return cardTitle;
    }

    /**
     * Counts display lines from the top of the page to the item: the line totals of every card
     * before the target plus the item's own line within its card. Example: cards of 2 and 3 lines
     * ahead of the target and item.getLine() of 1 give 6. Null cards are skipped, and a card not
     * on the page adds up every card. Synchronizing on page excludes other blocks locking the same
     * page during the walk.
     */
    public static int getLineNumber(Page page, Card card, BaseCardItem item) {
        synchronized (page) {
            List<Card> cards = page.getCards();
            int cardCount = cards.size();

            int lineIndex = 0;
            for (int i = 0; i < cardCount; i++) {
                Card travelCard = cards.get(i);
                if (travelCard == null) {
                    LogUtils.w("Pingback2Utils", "getLine. card==null.");
                    continue;
                }
                // Identity comparison: the walk stops at this exact Card instance, not at an equal
                // one.
                if (card == travelCard) {
                    break;
                }
                lineIndex += travelCard.getAllLine();
            }
            lineIndex += item.getLine();
            return lineIndex;
        }
    }

    /**
     * 构建卡片的 pingback 参数：cardposlist、itemlist、resourcelist、c1list，多个值以“,”分割
     * <p>
     * itemlist：ITEM能出节目的放节目id，不能出的放tvShowName
     * resourcelist：没有BI_item时默认为2
     */
    public static Map<String, String> buildCardPingbackMap(Card card) {
        // Returns null, not an empty map, for a null card or a card without items; otherwise all
        // four keys are always present, possibly holding empty strings.
        if (card == null) {
            return null;
        }

        List<BaseCardItem> baseCardItems = card.getItems();
        if (ListUtils.isEmpty(baseCardItems)) {
            return null;
        }

        Map<String, String> result = new HashMap<>();
        // Each list gets "," only before non-first entries, so a single entry carries no separator
        // and a list that never gains an entry stays "".
        StringBuilder cardPositionList = new StringBuilder("");
        StringBuilder contentList = new StringBuilder("");
        StringBuilder resourceList = new StringBuilder("");
        StringBuilder c1List = new StringBuilder("");

        // Positions are 1-based over all items, reportable or not, so items [reportable, not
        // reportable, reportable] give cardposlist "1,3".
        for (int i = 0; i < baseCardItems.size(); i++) {
            BaseCardItem baseCardItem = baseCardItems.get(i);

            ItemInfoModel itemModel = baseCardItem.getModel();

            if (isReportable(baseCardItem)) {
                if (cardPositionList.length() == 0) {
                    cardPositionList.append(i + 1);
                } else {
                    cardPositionList.append(",").append(i + 1);
                }
            }

            if (itemModel != null) {
                JSONObject data = itemModel.getData();
                if (data != null) {
                    final String data_type = itemModel.getData_type();
                    // qpId is read for every item with data, but only the standard branch uses it.
                    Long qpId = SafeJsonUtils.getLongSafely(data, "qipuId");
                    if (data_type != null) {
                        // These branches repeat isReportable's test inline, so itemlist gets an
                        // entry for exactly the items that also get a position.
                        if ("standard".equals(data_type) && qpId != null &&
                                (getResourceType(qpId) == EPGData.ResourceType.VIDEO || getResourceType(qpId) == EPGData.ResourceType.ALBUM)) {
                            if (contentList.length() == 0) {
                                contentList.append(qpId);
                            } else {
                                contentList.append(",").append(qpId);
                            }
                        } else if ("cms".equals(data_type)) {
                            if (itemModel.getAction() != null) {
                                String path = itemModel.getAction().path;
                                if (path != null && path.endsWith("tag_tv")) {
                                    // cms items add their tvShowName text instead of an id, so
                                    // itemlist can mix numeric ids and titles.
                                    String title = data.getString("tvShowName");

                                    if (contentList.length() == 0) {
                                        contentList.append(title);
                                    } else {
                                        contentList.append(",").append(title);
                                    }

                                    if (UikitConfig.debug) {
                                        LogUtils.d("Pingback2Utils", ">>>>> itemList:", contentList.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Past this point non-reportable items add nothing, so resourcelist gets one entry per
            // reportable item.
            if (!isReportable(baseCardItem)) {
                continue;
            }

            CardInfoModel.BI_Item BI_item = null;
            if (baseCardItem.getModel() != null && baseCardItem.getModel().getData() != null) {
                BI_item = baseCardItem.getModel().getData().getObject("BI_item", CardInfoModel.BI_Item.class);
            }

            // rec_source from BI_item when present, otherwise the default 2, matching
            // getItemRecSource.
            final int BI_recomend;
            if (BI_item != null) {
                // 有BI_item字段
                BI_recomend = BI_item.rec_source;
                if (resourceList.length() == 0) {
                    resourceList.append(BI_recomend);
                } else {
                    resourceList.append(",").append(BI_recomend);
                }
            } else {
                // 无BI_item字段，默认值
                if (resourceList.length() == 0) {
                    resourceList.append(2);
                } else {
                    resourceList.append(",").append(2);
                }
            }

            // c1list only gains an entry when chnId is present, so it can be shorter than
            // cardposlist and its entries no longer line up with the positions by index.
            if (isReportable(baseCardItem)) {
                if (itemModel != null) {
                    JSONObject data = itemModel.getData();
                    if (data != null) {
                        String chnId = "";
                        if (data.getInteger("chnId") != null) {
                            chnId = data.getInteger("chnId").toString();
                        }
                        if (!StringUtils.isEmpty(chnId)) {
                            if (c1List.length() == 0) {
                                c1List.append(chnId);
                            } else {
                                c1List.append(",").append(chnId);
                            }
                        }
                    }
                }
            }
        }

        result.put("cardposlist", cardPositionList.toString());
        result.put("itemlist", contentList.toString());
        result.put("resourcelist", resourceList.toString());
        result.put("c1list", c1List.toString());

        return result;
    }

    /**
     * Returns the item's 1-based index in the card's item list as text, "" when the card is null
     * or the item is not reportable, and "0" when the item is not in the list because indexOf
     * gives -1.
     */
    public static String getItemIndex(Card card, BaseCardItem baseCardItem) {
        String itemPos = "";
        if (card != null && isReportable(baseCardItem)) {
            List<BaseCardItem> baseCardItems = card.getItems();
            int index = baseCardItems.indexOf(baseCardItem) + 1;

            LogUtils.d("Pingback2Utils", ">>>>>items.size:", baseCardItems.size());
            LogUtils.d("Pingback2Utils", ">>>>>items.indexOf(item)", index);
            itemPos = "" + index;
        }
        return itemPos;
    }

    /**
     * 获取当前card在当前页面的位置索引，从1开始
     */
    public static String getCardPosition(Card card) {
        // Returns null when the card, its parent page or the page's card list is missing or empty;
        // a card absent from that list yields "0".
        if (card == null || card.getParent() == null || ListUtils.isEmpty(card.getParent().getCards())) {
            return null;
        }

        int cardIndex = card.getParent().getCards().indexOf(card);
        return "" + (cardIndex + 1);
    }

    /**
     * 获取当前Item的节目信息itemlist
     */
    public static String getItemResource(BaseCardItem baseCardItem) {
        // Gives the value a reportable item contributes to itemlist: the qipuId as text for
        // standard VIDEO or ALBUM items, the tvShowName for cms tag_tv items, and "" otherwise.
        // baseCardItem must be non-null, since getModel is called on it directly.
        String result = "";

        ItemInfoModel itemModel = baseCardItem.getModel();
        if (itemModel != null) {
            JSONObject data = itemModel.getData();
            if (data != null) {
                final String data_type = itemModel.getData_type();
                Long qpId = SafeJsonUtils.getLongSafely(data, "qipuId");
                if (data_type != null) {
                    if ("standard".equals(data_type) && qpId != null &&
                            (getResourceType(qpId) == EPGData.ResourceType.VIDEO || getResourceType(qpId) == EPGData.ResourceType.ALBUM)) {
                        result = qpId + "";
                    } else if ("cms".equals(data_type)) {
                        if (itemModel.getAction() != null) {
                            String path = itemModel.getAction().path;
                            if (path != null && path.endsWith("tag_tv")) {
                                result = data.getString("tvShowName");
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取当前Item的资源来源resourcelist
     */
    public static String getItemRecSource(BaseCardItem baseCardItem) {
        // Returns "" for items that are not reportable; otherwise rec_source from BI_item as text,
        // or "2" when there is no BI_item.
        String result = "";
        if (isReportable(baseCardItem)) {
            CardInfoModel.BI_Item BI_item = null;
            if (baseCardItem.getModel() != null && baseCardItem.getModel().getData() != null) {
                BI_item = baseCardItem.getModel().getData().getObject("BI_item", CardInfoModel.BI_Item.class);
            }

            final int BI_recomend;
            if (BI_item != null) {
                // 有BI_item字段
                BI_recomend = BI_item.rec_source;
                result = BI_recomend + "";
            } else {
                // 无BI_item字段，默认值
                result = 2 + "";
            }
        }
        return result;
    }

    /**
     * 获取当前Item的频道id（chnId）
     */
    public static String getItemChannelId(BaseCardItem baseCardItem) {
        // Returns "" when the item is not reportable or its data has no chnId; otherwise chnId as
        // text.
        String result = "";
        if (isReportable(baseCardItem)) {
            ItemInfoModel itemModel = baseCardItem.getModel();
            if (itemModel != null) {
                JSONObject data = itemModel.getData();
                if (data != null && data.getInteger("chnId") != null) {
                    result = data.getInteger("chnId").toString();
                }
            }
        }
        return result;
    }

    /**
     * Every check on the way down has to pass; a missing item, model, data or data_type gives
     * false. Example: a standard item with qipuId 1001 ends in 01, classifies as ALBUM and is
     * reportable, while 1002 ends in 02, classifies as COLLECTION and is not.
     */
    public static boolean isReportable(BaseCardItem mItem) {
        boolean isReportable = false;
        if (mItem != null) {
            ItemInfoModel itemModel = mItem.getModel();
            if (itemModel != null) {
                JSONObject data = itemModel.getData();
                if (data != null) {
                    String data_type = itemModel.getData_type();
                    Long qpId = SafeJsonUtils.getLongSafely(data, "qipuId");
                    if (data_type != null) {
                        if ("standard".equals(data_type) && qpId != null &&
                                (getResourceType(qpId) == EPGData.ResourceType.VIDEO || getResourceType(qpId) == EPGData.ResourceType.ALBUM)) {
                            isReportable = true;
                        } else if ("cms".equals(data_type)) {
                            if (itemModel.getAction() != null) {
                                String path = itemModel.getAction().path;
                                if (path != null && path.endsWith("tag_tv")) {
                                    isReportable = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isReportable;
    }

    /**
     * 从节目ID的最后两位判断当前的资源类型
     */
    public static EPGData.ResourceType getResourceType(long qipuId) {
        EPGData.ResourceType resourceType = EPGData.ResourceType.DEFAULT;
        // Negative ids are DIY whatever their digits. For others the remainder by 100 picks the
        // type, e.g. 4507 gives 7 and VIDEO, 4508 gives 8 and ALBUM, 4522 gives 22 and
        // LIVE_CHANNEL, and an unlisted remainder such as 3 stays DEFAULT.
        if (qipuId < 0) {
            resourceType = EPGData.ResourceType.DIY;
        } else {
            // qipuId is non-negative here, so the remainder lies in 0 to 99 and the int cast
            // cannot lose it.
            int last2Digi = (int) (qipuId % 100);
            switch (last2Digi) {
                case 0:
                case 7:
                    resourceType = EPGData.ResourceType.VIDEO;
                    break;
                case 1:
                case 8:
                    resourceType = EPGData.ResourceType.ALBUM;
                    break;
                case 2:
                    resourceType = EPGData.ResourceType.COLLECTION;
                    break;
                case 5:
                    resourceType = EPGData.ResourceType.PERSON;
                    break;
                case 12:
                    resourceType = EPGData.ResourceType.RESOURCE_GROUP;
                    break;
                case 22:
                    resourceType = EPGData.ResourceType.LIVE_CHANNEL;
                    break;
                case 23:
                    resourceType = EPGData.ResourceType.LIVE;
                    break;
                default:
                    resourceType = EPGData.ResourceType.DEFAULT;
                    break;
            }
        }
        return resourceType;
    }

    /**
     * Each setter opens the BI_PINGBACK_PARAMS store anew from the application context and saves
     * one value under its key; the value stays until overwritten or until clearPreferences runs.
     */
    public static void setArea(String area) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        preferenceHelper.save("area", area);
    }

    public static void setEventId(String eventId) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        preferenceHelper.save("event_id", eventId);
    }

    public static void setBucket(String bucket) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        preferenceHelper.save("bucket", bucket);
    }

    public static void setCardId(String cardId) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        preferenceHelper.save("cardid", cardId);
    }

    public static void setCardPosList(String cardPosList) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        preferenceHelper.save("cardposlist", cardPosList);
    }

    public static void setResourceList(String resourceList) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        preferenceHelper.save("resourcelist", resourceList);
    }

    public static void setCardRank(String cardRank) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        preferenceHelper.save("cardrank", cardRank);
    }

    public static void setItemList(String itemList) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        preferenceHelper.save("itemlist", itemList);
    }

    public static void setC1List(String c1List) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        preferenceHelper.save("c1list", c1List);
    }

    public static void setCardName(String cardName) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        preferenceHelper.save("cardname", cardName);
    }

    public static void setCardResource(String cardResource) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        preferenceHelper.save("cardresource", cardResource);
    }

    /**
     * Each getter reads the same store and returns "" for a key that was never saved or has since
     * been cleared.
     */
    public static String getCardName() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        return preferenceHelper.get("cardname", "");
    }

    public static String getCardResource() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        return preferenceHelper.get("cardresource", "");
    }

    public static String getC1List() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        return preferenceHelper.get("c1list", "");
    }

    public static String getArea() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        return preferenceHelper.get("area", "");
    }

    public static String getEventId() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        return preferenceHelper.get("event_id", "");
    }

    public static String getBucket() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        return preferenceHelper.get("bucket", "");
    }

    public static String getCardId() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        return preferenceHelper.get("cardid", "");
    }

    public static String getCardPosList() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        return preferenceHelper.get("cardposlist", "");
    }

    public static String getResourceList() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        return preferenceHelper.get("resourcelist", "");
    }

    public static String getCardRank() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        return preferenceHelper.get("cardrank", "");
    }

    public static String getItemList() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        return preferenceHelper.get("itemlist", "");
    }

    /**
     * Removes every key in the BI_PINGBACK_PARAMS store, so each getter in this class returns ""
     * until its setter is called again.
     */
    public static void clearPreferences() {
        LogUtils.d("Pingback2Utils", ">>>>> PingbackUtils2 - clearBiPreference");
        PreferenceHelper preferenceHelper = new PreferenceHelper(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS");
        preferenceHelper.clear();
    }

    /** Forgets the card and item the last message pingbacks named (see clearPreferences). */
    public static void clearMessageParams() {
        // Delegates to clearPreferences, which wipes the whole store, including area, event_id and
        // bucket along with the card and item fields.
        clearPreferences();
    }
}
