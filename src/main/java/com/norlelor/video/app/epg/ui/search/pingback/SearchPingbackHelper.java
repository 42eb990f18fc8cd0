/*
 * Builds and posts analytics pingbacks for the search screen: click records (t=20), block show
 * records (t=21), a result-page show record (t=9) and a play-click record (t=5). Every method is
 * static, and the class keeps no state, so each call depends only on its arguments. Each method
 * fills a PingBackParams with fixed keys plus values taken from the search item, card, model or
 * result pages. It then posts the built map through PingBack.getInstance().postPingBackToLongYuan,
 * and most methods also log it through logPingback. The play-click paths first locate the right
 * result page in a SparseArray keyed by 1-based page number, then share sendClickVvInternal.
 */
package com.norlelor.video.app.epg.ui.search.pingback;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.app.epg.ui.search.data.SearchCardModel;
import com.norlelor.video.app.epg.ui.search.data.AlbumSearchCard;
import com.norlelor.video.app.epg.ui.search.data.QueryItem;
import com.norlelor.video.app.epg.ui.search.data.EpgSearchCard;
import com.norlelor.video.app.epg.ui.search.data.BaseSearchCard;
import com.norlelor.video.app.epg.ui.search.data.SuggestCard;
import com.norlelor.video.app.epg.ui.search.data.SearchItem;
import com.norlelor.video.app.epg.ui.search.history.SearchHistoryBean;
import com.norlelor.video.app.epg.ui.search.util.SearchTermUtils;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchPingbackHelper
{
    /**
     * Sent as the "pos" value by sendVvClickByPosition when the card's model type is PERSON, in
     * place of the default "1-1".
     */
    private static final String ALBUM_PERSON_CURL = "8-1";
    /**
     * These three values are the "source" strings for getSourceType() results 0, 1 and 2; any
     * other value, including -1 for a missing item, leaves source empty.
     */
    private static final String HOT_SEARCH_SOURCE = "hot";
    private static final String SUGGEST_SEARCH_SOURCE = "suggest";
    private static final String HISTORY_SEARCH_SOURCE = "history";
    private static final String RSEAT_VALUE_CLEAR_HISTORY = "清空历史";
    private static final String BLOCK_VALUE_SEARCH_HISTORY = "搜索历史";
    private static final String BLOCK_VALUE_SEARCH = "搜索";
    private static final String BLOCK_VALUE_SEARCH_RESULT = "搜索结果";
    private static final String BLOCK_VALUE_SEARCH_INTENT = "意图识别card";
    private static final String QTCURL_SEARCH_TYPE = "搜索结果";

    /**
     * Writes a local log line only; nothing is sent here. The map is flattened with
     * buildQueryString, so the line reads like "tag : &t=20&rpage=...".
     */
    private static void logPingback(String tag, Map<String, String> params) {
        LogRecordUtils.log("SearchPingbackHelper", tag + " : " + buildQueryString(params));
    }

    /**
     * The block value depends on the item's runtime type, tested in order, and the first match
     * wins. Types other than the three checked send nothing. rseat is the 1-based slot, so pos 0
     * is sent as "1".
     */
    public static void sendSuggestClickPingback(int pos, SearchItem data) {
        if (null == data) {
            return;
        }
        String rseat = String.valueOf(pos + 1);
        String r = data.getKeyword();
        String block;
        if (data instanceof SearchHistoryBean) {
            block = BLOCK_VALUE_SEARCH_HISTORY;
        } else if (data instanceof QueryItem) {
            block = "热门搜索";
        } else if (data instanceof SuggestCard) {
            block = "猜你想搜";
        } else {
            return;
        }

        final PingBackParams pingBackParams = new PingBackParams();
        pingBackParams.add("t", "20")
                .add("rpage", "搜索")
                .add("block", block)
                .add("rseat", rseat)
                .add("c1", "")
                .add("r", r);
        // build() is called once for the post and again for the log, so both see the same keys and
        // values.
        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
        logPingback("postSuggestClickPingback", pingBackParams.build());
    }

    /**
     * Sends a fixed record with empty c1 and r. Unlike the other senders, it writes no log line.
     */
    public static void sendClearHistoryPingback() {
        final PingBackParams pingBackParams = new PingBackParams();
        pingBackParams.add("t", "20")
                .add("rpage", "搜索")
                .add("block", BLOCK_VALUE_SEARCH_HISTORY)
                .add("rseat", RSEAT_VALUE_CLEAR_HISTORY)
                .add("c1", "")
                .add("r", "");
        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
    }

    /**
     * Only a SuggestCard produces a pingback; any other item type returns silently after the
     * defaults are computed. model must not be null, because getChannelId() is called before any
     * type check.
     */
    public static void sendPredictionClickPingback(int pos, SearchItem data, AlbumInfoModel model) {
        if (null == data) {
            return;
        }
        String rseat = String.valueOf(pos + 1);
        String c1 = String.valueOf(model.getChannelId());
        // These defaults, the model's channel and the item's play id, are sent unless the suggest
        // card carries EPG data, which then replaces both.
        String r = data.getPlayId();
        String suggest = data.getKeyword();
        if (data instanceof SuggestCard) {
            SuggestCard suggestData = (SuggestCard) data;
            if (suggestData.getEpgData() != null) {
                r = String.valueOf(suggestData.getEpgData().qipuId);
                c1 = String.valueOf(suggestData.getEpgData().chnId);
            }
            final PingBackParams pingBackParams = new PingBackParams();
            pingBackParams.add("t", "20")
                    .add("rpage", "搜索")
                    .add("block", "精选结果")
                    .add("rseat", rseat)
                    .add("c1", c1)
                    .add("r", r)
                    .add("suggest", suggest);
            PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
            logPingback("postPredictionClickPingback", pingBackParams.build());
        }
    }

    /**
     * A null card or model sends nothing. Without EPG data on the card, r stays empty and c1 falls
     * back to the model's channel id.
     */
    public static void sendResultClickPingback(int pos, AlbumSearchCard card, SearchItem queryItem, AlbumInfoModel model) {
        if (null == card || null == model) {
            return;
        }
        String rseat = String.valueOf(pos + 1);
        String c1 = String.valueOf(model.getChannelId());
        String r = "";
        // A null query item sends an empty suggest value rather than skipping the record.
        String suggest = queryItem == null ? "" : queryItem.getKeyword();
        if (card instanceof BaseSearchCard) {
            if (card.getEpgData() != null) {
                r = String.valueOf(card.getEpgData().qipuId);
                c1 = String.valueOf(card.getEpgData().chnId);
            }
            final PingBackParams pingBackParams = new PingBackParams();
            pingBackParams.add("t", "20")
                    .add("rpage", "搜索")
                    .add("block", BLOCK_VALUE_SEARCH_RESULT)
                    .add("rseat", rseat)
                    .add("c1", c1)
                    .add("r", r)
                    .add("suggest", suggest);
            PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
            logPingback("postResultClickPingback", pingBackParams.build());
        }
    }
    
    /**
     * Only an EpgSearchCard sends. r is one of two fixed labels: one when the card has its own EPG
     * data, the other when it falls back to the collection data.
     */
    public static void sendIntentClickPingback(int pos, AlbumSearchCard card, SearchItem item, AlbumInfoModel model) {
        if (null == card || null == model) {
            return;
        }
        String rseat = String.valueOf(pos + 1);
        String suggest = item == null ? "" : item.getKeyword();
        if (card instanceof EpgSearchCard) {
            EpgSearchCard epgSearchCard = (EpgSearchCard) card;
            EPGData epgData = card.getEpgData();
            String r;
            if (epgData == null) {
                epgData = epgSearchCard.getCollectionEpgData();
                r = "全部内容";
            } else {
                r = "内容";
            }
            // intention is always read from the collection EPG data, even when the card's own data
            // was found. On that path the collection data is therefore expected to be present.
            String intention = "";
            if (epgData != null) {
                intention = SearchTermUtils.getRealQuery(epgSearchCard.getCollectionEpgData().termQuery);
            }
            final PingBackParams pingBackParams = new PingBackParams();
            pingBackParams.add("t", "20")
                    .add("rpage", "搜索结果")
                    .add("block", BLOCK_VALUE_SEARCH_INTENT)
                    .add("rseat", rseat)
                    .add("c1", "")
                    .add("r", r)
                    .add("suggest", suggest)
                    .add("intention", intention);
            PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
            logPingback("postIntentClickPingback", pingBackParams.build());
        }
    }

    /**
     * A page-level show record with only fixed labels and empty c1 and qpid; it carries no
     * search-specific data.
     */
    public static void sendPageShowPingback() {
        final PingBackParams pingBackParams = new PingBackParams();
        pingBackParams.add("t", "21")
                .add("qtcurl", "搜索")
                .add("block", BLOCK_VALUE_SEARCH)
                .add("c1", "")
                .add("qpid", "");
        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
        logPingback("postPageShowPingback", pingBackParams.build());
    }

    /**
     * Same show record as the page show, but with the result block and the current keyword. A null
     * item still sends, with an empty suggest.
     */
    public static void sendResultShowPingback(SearchItem item) {
        String suggest = item == null ? "" : item.getKeyword();
        final PingBackParams pingBackParams = new PingBackParams();
        pingBackParams.add("t", "21")
                .add("qtcurl", "搜索")
                .add("block", BLOCK_VALUE_SEARCH_RESULT)
                .add("c1", "")
                .add("qpid", "")
                .add("suggest", suggest);
        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
        logPingback("postResultShowPingback", pingBackParams.build());
    }

    /**
     * A null card fails the instanceof test, so nothing is sent. The card's own EPG data is
     * preferred, and the collection data is used only when the card has none. If both are null,
     * intention stays empty.
     */
    public static void sendIntentShowPingback(AlbumSearchCard card) {
        if (card instanceof EpgSearchCard) {
            EpgSearchCard epgSearchCard = (EpgSearchCard) card;
            String intention = "";
            EPGData epgData1 = card.getEpgData();
            EPGData epgData2;
            if (epgData1 == null) {
                epgData2 = epgSearchCard.getCollectionEpgData();
            } else {
                epgData2 = epgData1;
            }
            if (epgData2 != null) {
                intention = SearchTermUtils.getRealQuery(epgData2.termQuery);
            }
            final PingBackParams pingBackParams = new PingBackParams();
            pingBackParams.add("t", "21")
                    .add("qtcurl", QTCURL_SEARCH_TYPE)
                    .add("block", BLOCK_VALUE_SEARCH_INTENT)
                    .add("c1", "")
                    .add("qpid", "意图识别")
                    .add("intention", intention);
            PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
            logPingback("postIntentShowPingback", pingBackParams.build());
        }
    }

    /**
     * Always reports page 1 with curl "1-1". Position 7 switches to a second preset pair, and
     * every other position uses the defaults. pos is used for nothing else.
     */
    public static void sendVvClickPingback(int pos, AlbumSearchCard card, SearchItem queryItem, SparseArray<AlbumListResult> dataList) {
        if (null == dataList) {
            return;
        }
        String cpos = "1-16-1";
        String rt = "1";
        if (pos == 7) {
            cpos = "1-16-3";
            rt = "4";
        }
        String curl = "1-1";
        // If page key 1 is absent, get returns null and sendClickVvInternal returns without
        // sending.
        sendClickVvInternal(card, queryItem, dataList.get(1), curl, cpos, rt, 1);
    }

    /**
     * The position is a flat index across all loaded pages. For example, with two pages of 10
     * items, pos 12 resolves to page 2 and cpos "1-3". For a PERSON card, the curl becomes "8-1".
     */
    public static void sendVvClickByPosition(int pos, AlbumSearchCard card, SearchItem queryItem, SparseArray<AlbumListResult> dataList) {
        if (null == dataList) {
            return;
        }
        int page = findPageIndex(pos, dataList);
        String cpos = "1-" + findItemIndexInPage(pos, dataList);
        String curl = "1-1";
        if (card != null && card.getSearchCardModel() != null && card.getSearchCardModel().getType() == SearchCardModel.SearchCardType.PERSON) {
            curl = ALBUM_PERSON_CURL;
        }
        // A missing page makes the lookups return 0. dataList.get(0) is then null in the usual
        // 1-based layout, so nothing is sent.
        sendClickVvInternal(card, queryItem, dataList.get(page), curl, cpos, "0", page);
    }


    // Returns the 1-based page key whose results contain the given position, or 0 if a page is missing.
    private static int findPageIndex(int position, SparseArray<AlbumListResult> dataList) {
        // Assumes pages are stored under contiguous keys 1..size. For pages of 10 and 10: pos 5
        // stops after page 1 (count 10 > 5) and returns 1, while pos 12 runs past both pages and
        // returns 2.
        int startIndex = 1;
        int count = 0;
        while (startIndex < dataList.size() + 1) {
            // The check runs before the page is added, so the loop exits one key past the page
            // that pushed count beyond position. That is why the method returns startIndex - 1.
            if (count > position) {
                break;
            }
            if (dataList.get(startIndex) == null) {
                return 0;
            }
            count += ListUtils.getCount(dataList.get(startIndex).epg);
            startIndex++;
        }
        // An empty array skips the loop and returns 0. A position beyond every page returns the
        // last key.
        return startIndex - 1;
    }

    // Returns the 1-based index of the position within its page, or 0 if a page is missing.
    private static int findItemIndexInPage(int position, SparseArray<AlbumListResult> dataList) {
        // Same walk as findPageIndex, but startIndex is 0-based and page keys are read as
        // startIndex + 1. When the loop ends, startIndex therefore equals the key of the page
        // containing the position.
        int startIndex = 0;
        int count = 0;
        while (startIndex < dataList.size()) {
            if (count > position) {
                break;
            }
            if (dataList.get(startIndex + 1) == null) {
                return 0;
            }
            count += ListUtils.getCount(dataList.get(startIndex + 1).epg);
            startIndex++;
        }
        // Guards the case where the loop never ran, which leaves startIndex 0, a key no page uses.
        if (dataList.get(startIndex) == null) {
            return 0;
        }
        // count includes the found page, so subtracting that page's size gives the number of items
        // before it. For pages of 10 and 10 with position 12: 12 - (20 - 10) + 1 = 3.
        return (position - (count - ListUtils.getCount(dataList.get(startIndex).epg)) + 1);
    }


    /**
     * playList must not be null, because its fields are read straight away. page and time are
     * reported as given, and the keyword is sent as both r and keyword.
     */
    public static void sendPageShowVvPingback(List<BaseSearchCard> cardList, SearchItem queryItem, AlbumListResult playList, long time, int page) {
        String r = queryItem == null ? "" : queryItem.getKeyword();
        String qpid;
        String realQuery = playList.realQuery == null ? "" : playList.realQuery;
        String totalTime = String.valueOf(time);
        JSONObject intent = playList.graphType;
        // qr is "1" when isreplaced equals "true" and "0" otherwise, but any non-null graphType
        // overrides it to "10".
        String isIntent = "true".equals(playList.isreplaced) ? "1" : "0";
        if (intent != null) {
            isIntent = "10";
        }
        // -1 stands for "no query item" and matches no case, so source is sent empty.
        int source = queryItem == null ? -1 : queryItem.getSourceType();
        String sourceStr = "";
        switch (source) {
            case 0:
                sourceStr = HOT_SEARCH_SOURCE;
                break;
            case 1:
                sourceStr = SUGGEST_SEARCH_SOURCE;
                break;
            case 2:
                sourceStr = HISTORY_SEARCH_SOURCE;
                break;
        }
        qpid = getIntentType(intent);
        String event = playList.eventId == null ? "" : playList.eventId;
        StringBuilder idsBuilder = buildDocIdsString(cardList);

        final PingBackParams pingBackParams = new PingBackParams();
        pingBackParams.add("t", "9")
                .add("s1", "1")
                .add("s2", "3")
                .add("rt", "3")
                .add("source", sourceStr)
                .add("docIDs", idsBuilder.toString())
                .add("c1", "")
                .add("e", event)
                .add("bkt", playList.bkt)
                .add("search_time", String.valueOf(playList.time))
                .add("url", "")
                .add("r", r)
                .add("keyword", r)
                .add("time", totalTime)
                .add("page", String.valueOf(page))
                .add("ref", "")
                .add("qr", isIntent)
                .add("real_query", realQuery)
                .add("mode", "")
                .add("intent_type", qpid);
        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
        logPingback("postPageShowVvPingBack", pingBackParams.build());
    }

    /**
     * Flattens the cards into "docId,site,channel;" entries and skips cards with no EPG data. A
     * card whose data has isIntent "true" contributes its child epg list instead of itself. A null
     * list gives an empty string.
     */
    @NonNull
    private static StringBuilder buildDocIdsString(List<BaseSearchCard> cardList) {
        StringBuilder idsBuilder = new StringBuilder();
        idsBuilder.append("");
        if (cardList != null) {
            List<EPGData> epgDatas = new ArrayList<>();
            for (BaseSearchCard d : cardList) {
                if (d.getEpgData() != null) {
                    EPGData epgData = d.getEpgData();
                    if ("true".equals(epgData.isIntent)) {
                        if (epgData.epg != null) {
                            epgDatas.addAll(epgData.epg);
                        }
                    } else {
                        epgDatas.add(d.getEpgData());
                    }
                }
            }

            for (EPGData data1 : epgDatas) {
                // A chnId of 0 falls back to c1. For example, docId "a", site "s", chnId 0 and c1
                // 2 give "a,s,2;".
                int chnId = data1.chnId == 0 ? data1.c1 : data1.chnId;
                idsBuilder.append(data1.docId)
                          .append(",")
                          .append(data1.site)
                          .append(",")
                          .append(chnId)
                          .append(";");
            }
        }
        return idsBuilder;
    }

    /**
     * Maps (type, intent_sub_type) pairs to codes: type 1 with sub-types 1–5 gives "1"–"5", and
     * type 2 with sub-types 1–8 gives "6"–"13". Each pair matches at most one branch, so type 2
     * with sub-type 3 yields "8". A null object, or any other pair, yields "0"; fastjson's
     * getIntValue returns 0 for a missing key.
     */
    private static String getIntentType(JSONObject jsonObject) {
        String intentType = "0";
        if (jsonObject != null) {
            int type = jsonObject.getIntValue("type");
            int subType = jsonObject.getIntValue("intent_sub_type");
            if (type == 1 && subType == 1) {
                intentType = "1";
            }
            if (type == 1 && subType == 2) {
                intentType = "2";
            }
            if (type == 1 && subType == 3) {
                intentType = "3";
            }
            if (type == 1 && subType == 4) {
                intentType = "4";
            }
            if (type == 1 && subType == 5) {
                intentType = "5";
            }
            if (type == 2 && subType == 1) {
                intentType = "6";
            }
            if (type == 2 && subType == 2) {
                intentType = "7";
            }
            if (type == 2 && subType == 3) {
                intentType = "8";
            }
            if (type == 2 && subType == 4) {
                intentType = "9";
            }
            if (type == 2 && subType == 5) {
                intentType = "10";
            }
            if (type == 2 && subType == 6) {
                intentType = "11";
            }
            if (type == 2 && subType == 7) {
                intentType = "12";
            }
            if (type == 2 && subType == 8) {
                intentType = "13";
            }
        }
        return intentType;
    }

    /**
     * A null card or page sends nothing. A card without EPG data sends empty c1, site and target.
     * The arguments are sent under different keys: curl as "pos", cpos as "ptype", and rt as
     * "cpos".
     */
    private static void sendClickVvInternal(AlbumSearchCard card, SearchItem queryItem, AlbumListResult playList, String curl, String cpos, String rt, int page) {
        if (null == card || null == playList) {
            return;
        }
        EPGData epgData = card.getEpgData();
        String c1 = epgData == null ? "" : String.valueOf(epgData.c1);
        String site = epgData == null ? "" : epgData.site;
        String docId = epgData == null ? "" : epgData.docId;
        // eventId is passed as is, with no empty-string default like the one
        // sendPageShowVvPingback applies.
        String event = playList.eventId;
        String r = queryItem == null ? "" : queryItem.getKeyword();
        String keyword = r;
        int source = queryItem == null ? -1 : queryItem.getSourceType();
        String sourceStr = "";
        switch (source) {
            case 0:
                sourceStr = HOT_SEARCH_SOURCE;
                break;
            case 1:
                sourceStr = SUGGEST_SEARCH_SOURCE;
                break;
            case 2:
                sourceStr = HISTORY_SEARCH_SOURCE;
                break;
        }
        final PingBackParams pingBackParams = new PingBackParams();
        pingBackParams.add("t", "5")
                .add("c1", c1)
                .add("s1", "1")
                .add("s2", "3")
                .add("e", event)
                .add("r", r)
                .add("keyword", keyword)
                .add("rt", "3")
                .add("a", "0")
                .add("bkt", playList.bkt)
                .add("site", site)
                .add("target", docId)
                .add("pos", curl)
                .add("ptype", cpos)
                .add("page", String.valueOf(page))
                .add("source", sourceStr)
                .add("mode", "")
                .add("intent_type", "")
                .add("cpos", rt);
        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
        logPingback("postClickVvPingBackv", pingBackParams.build());
    }

    /**
     * Each entry is appended as "&key=value", so a non-empty result starts with "&" and an empty
     * map gives "". Values are not URL-encoded, and the order follows the map's key iteration.
     * Within this class, it serves only logPingback.
     */
    public static String buildQueryString(Map<String, String> paramsMap) {
        StringBuilder sb = new StringBuilder();
        for (String key : paramsMap.keySet()) {
            sb.append("&").append(key).append("=").append(paramsMap.get(key));
        }
        return sb.toString();
    }

}
