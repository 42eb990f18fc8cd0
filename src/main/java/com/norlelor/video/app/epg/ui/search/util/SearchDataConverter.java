/*
 * Turns search API results into card lists and sorts those cards into numbered sections of a
 * SparseArray. The build methods wrap raw results in a DataResource, skip null entries and give
 * each card its position and page number. The fill methods create any missing section through
 * getOrCreateList and choose a portrait or landscape image URL and layout for each card. They then
 * append the card to a section of the caller's SparseArray, so repeated fill calls for further
 * pages add to the same lists. The two image helpers choose which EPG image field to use from the
 * resource type.
 */
package com.norlelor.video.app.epg.ui.search.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.HotWordsResult;
import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.EPGData.ResourceType;
import com.norlelor.tvapi.tv3.result.model.SuggestModel;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.search.data.BaseSearchCard;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.EpgSearchCard;
import com.norlelor.video.app.epg.ui.search.data.KeywordSearchCard;
import com.norlelor.video.app.epg.ui.search.data.QueryItem;
import com.norlelor.video.app.epg.ui.search.data.SearchCardModel;
import com.norlelor.video.app.epg.ui.search.data.SearchCardModel.SearchCardType;
import com.norlelor.video.app.epg.ui.search.data.SearchMarker;
import com.norlelor.video.app.epg.ui.search.data.SuggestCard;
import com.norlelor.video.app.epg.ui.search.data.TextSearchCard;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils.PhotoSize;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.uikit2.tclp.UrlUtils;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchDataConverter {
    /**
     * A null result or null data still gives a non-null DataResource on which setData and
     * setPageNo are never called. Otherwise null and empty keywords are dropped. Example: data
     * ["a", "", null, "b"] gives two QueryItems.
     */
    public static DataResource<List<QueryItem>> buildHotWordsResource(int pageNo, HotWordsResult result) {
        DataResource<List<QueryItem>> recommendData = new DataResource();
        if (!(result == null || result.data == null)) {
            List<String> rawData = result.data;
            List<QueryItem> uiData = new ArrayList();
            for (int i = 0; i < rawData.size(); i++) {
                String keyword = rawData.get(i);
                if (!TextUtils.isEmpty(keyword)) {
                    uiData.add(new QueryItem(keyword));
                }
            }
            recommendData.setData(uiData);
            recommendData.setPageNo(pageNo);
        }
        return recommendData;
    }

    /**
     * Unlike buildHotWordsResource, a null result gives null, and a null result.data gives a
     * DataResource with no data set. The page number goes into each card, not onto the resource.
     * Each card keeps its index in the raw list, so null entries leave gaps: [m0, null, m2] gives
     * cards with indices 0 and 2.
     */
    public static DataResource<List<SuggestCard>> buildSuggestResource(int pageNo, SuggestResult result) {
        DataResource<List<SuggestCard>> suggestData = null;
        if (result != null) {
            suggestData = new DataResource();
            if (result.data != null) {
                List<SuggestModel> rawData = result.data;
                List<SuggestCard> uiData = new ArrayList();
                for (int i = 0; i < rawData.size(); i++) {
                    SuggestModel suggestModel = rawData.get(i);
                    if (suggestModel != null) {
                        uiData.add(new SuggestCard(suggestModel, i, pageNo, false));
                    }
                }
                suggestData.setData(uiData);
            }
        }
        return suggestData;
    }

    /**
     * Same shape as buildSuggestResource, applied to result.epg and producing BaseSearchCard
     * entries.
     */
    public static DataResource<List<BaseSearchCard>> buildAlbumListResource(int pageNo, AlbumListResult result) {
        DataResource<List<BaseSearchCard>> searchData = null;
        if (result != null) {
            searchData = new DataResource();
            if (result.epg != null) {
                List<EPGData> rawData = result.epg;
                List<BaseSearchCard> uiData = new ArrayList();
                for (int i = 0; i < rawData.size(); i++) {
                    EPGData epgData = rawData.get(i);
                    if (epgData != null) {
                        uiData.add(new BaseSearchCard(epgData, i, pageNo, false));
                    }
                }
                searchData.setData(uiData);
            }
        }
        return searchData;
    }

    /**
     * The KeywordSearchCard header is added to section 1 only while that section is empty, so a
     * second fill call does not repeat it. Cards without EPG data or a card model are skipped.
     * Every kept card gets a portrait image URL and PORTRAIT layout and goes to section 65. A null
     * uiData leaves the map untouched.
     */
    public static void fillSuggestSections(@NonNull SparseArray<List<SuggestCard>> uiDataSection, List<SuggestCard> uiData) {
        if (uiData != null) {
            List<SuggestCard> queryCardList = getOrCreateList(uiDataSection, 1);
            List<SuggestCard> albumCardList = getOrCreateList(uiDataSection, 65);
            if (queryCardList.size() == 0) {
                queryCardList.add(new KeywordSearchCard(ResourceUtils.getString(R.string.search_prediction)));
            }
            for (int i = 0; i < uiData.size(); i++) {
                SuggestCard card = uiData.get(i);
                if (!(card == null || card.getEpgData() == null || card.getSearchCardModel() == null)) {
                    card.getSearchCardModel().setImageUrl(getPortraitImageUrl(card.getEpgData()));
                    card.setLayoutKind(QLayoutKind.PORTRAIT);
                    albumCardList.add(card);
                }
            }
        }
    }

    /**
     * Section 1 holds the header and section 2 the not-found marker. Sections 16 and 17 are only
     * created, 18 holds program items, 33 portrait albums and 49 landscape albums. The three flags
     * are read before this call adds any card, so they reflect only earlier fill calls.
     */
    public static void fillSearchSections(@NonNull SparseArray<List<BaseSearchCard>> uiDataSection, List<BaseSearchCard> uiData) {
        if (uiData != null) {
            List<BaseSearchCard> searchCardList = getOrCreateList(uiDataSection, 1);
            List<BaseSearchCard> queryNotFoundCardList = getOrCreateList(uiDataSection, 2);
            // the sections 16 and 17 only have to exist
            getOrCreateList(uiDataSection, 16);
            getOrCreateList(uiDataSection, 17);
            List<BaseSearchCard> programCardList = getOrCreateList(uiDataSection, 18);
            List<BaseSearchCard> albumCardList = getOrCreateList(uiDataSection, 33);
            List<BaseSearchCard> landscapeAlbumCardList = getOrCreateList(uiDataSection, 49);
            boolean hasLandscape = landscapeAlbumCardList.size() > 0;
            boolean isAlbum = albumCardList.size() > 0;
            boolean isProgram = programCardList.size() > 0;
            if (searchCardList.size() == 0) {
                searchCardList.add(new TextSearchCard(ResourceUtils.getString(R.string.search_result)));
            }
            // Cards go to section 2 only when sections 18, 33 and 49 are all empty and uiData is
            // exactly one SearchMarker; that marker is then the only card placed. Any other input
            // runs the loop. The result header was already added in either case.
            if (isProgram || hasLandscape || isAlbum || uiData.size() != 1 || !(uiData.get(0) instanceof SearchMarker)) {
                for (int i = 0; i < uiData.size(); i++) {
                    BaseSearchCard card = uiData.get(i);
                    if (!(card == null || card.getEpgData() == null || card.getSearchCardModel() == null)) {
                        SearchCardModel cardModel = card.getSearchCardModel();
                        SearchCardType type = cardModel.getType();
                        // An INTENT card is expanded into program items only while sections 33, 49
                        // and 18 are all still empty. Once one of them holds a card, later INTENT
                        // cards take the album path and become landscape cards. Example: on an
                        // empty map, [INTENT with 3 children, a card of another type] puts 3
                        // program items in 18, then the second card goes portrait into 33.
                        if (isAlbum || hasLandscape || albumCardList.size() != 0 || landscapeAlbumCardList.size() != 0 || programCardList.size() != 0 || type != SearchCardType.INTENT) {
                            // Once section 49 holds any card, every later card is landscape
                            // whatever its type. Before that, only DEFAULT and INTENT cards are
                            // landscape and the rest are portrait.
                            if (landscapeAlbumCardList.size() > 0 || type == SearchCardType.DEFAULT || type == SearchCardType.INTENT) {
                                cardModel.setImageUrl(getLandscapeImageUrl(card.getEpgData()));
                                card.setLayoutKind(QLayoutKind.LANDSCAPE);
                                landscapeAlbumCardList.add(card);
                            } else {
                                cardModel.setImageUrl(getPortraitImageUrl(card.getEpgData()));
                                card.setLayoutKind(QLayoutKind.PORTRAIT);
                                albumCardList.add(card);
                            }
                        } else {
                            addEpgItems(programCardList, card.getEpgData());
                        }
                    }
                }
                return;
            }
            queryNotFoundCardList.add(uiData.get(0));
        }
    }

    /**
     * Returns the stored list for the key, or stores and returns a new empty ArrayList. Appending
     * to the result therefore changes the map's section directly.
     */
    @NonNull
    private static <T> List<T> getOrCreateList(SparseArray<List<T>> sectionMap, int key) {
        List<T> list = sectionMap.get(key);
        if (list != null) {
            return list;
        }
        list = new ArrayList();
        sectionMap.put(key, list);
        return list;
    }

    /**
     * INTENT data with children uses its first child, recursively. A non-empty posterPic is used
     * for every type at PhotoSize._260_360. Otherwise the field is chosen by resource type, with
     * PERSON using PhotoSize._195_260. Types without a case, including an INTENT with no children
     * and no posterPic, give null.
     */
    public static String getPortraitImageUrl(EPGData epgData) {
        if (epgData == null) {
            return null;
        }
        if (epgData.getType() == ResourceType.INTENT && epgData.epg != null && epgData.epg.size() > 0) {
            return getPortraitImageUrl(epgData.epg.get(0));
        }
        String size = PhotoSize._260_360.toString();
        String url = null;
        if (TextUtils.isEmpty(epgData.posterPic)) {
            switch (epgData.getType()) {
                case LIVE_CHANNEL:
                    url = UrlUtils.insertSuffixBeforeExtension(epgData.logo, size);
                    break;
                case PERSON:
                    size = PhotoSize._195_260.toString();
                    url = UrlUtils.insertSuffixBeforeExtension(epgData.pic, size);
                    break;
                case LIVE:
                    url = UrlUtils.insertSuffixBeforeExtension(epgData.livePic, size);
                    break;
                case ALBUM:
                case VIDEO:
                    url = UrlUtils.insertSuffixBeforeExtension(epgData.albumPic, size);
                    break;
                case COLLECTION:
                    url = UrlUtils.insertSuffixBeforeExtension(epgData.vimg, size);
                    break;
            }
        } else {
            url = UrlUtils.insertSuffixBeforeExtension(epgData.posterPic, size);
        }
        return url;
    }

    /**
     * Works like getPortraitImageUrl but has no posterPic shortcut. COLLECTION uses himg instead
     * of vimg, PERSON uses PhotoSize._180_101 and the rest PhotoSize._480_270. Types without a
     * case give null.
     */
    public static String getLandscapeImageUrl(EPGData epgData) {
        if (epgData == null) {
            return null;
        }
        if (epgData.getType() == ResourceType.INTENT && epgData.epg != null && epgData.epg.size() > 0) {
            return getLandscapeImageUrl(epgData.epg.get(0));
        }
        String size = PhotoSize._480_270.toString();
        String url = null;
        switch (epgData.getType()) {
            case LIVE_CHANNEL:
                url = UrlUtils.insertSuffixBeforeExtension(epgData.logo, size);
                break;
            case PERSON:
                size = PhotoSize._180_101.toString();
                url = UrlUtils.insertSuffixBeforeExtension(epgData.pic, size);
                break;
            case LIVE:
                url = UrlUtils.insertSuffixBeforeExtension(epgData.livePic, size);
                break;
            case ALBUM:
            case VIDEO:
                url = UrlUtils.insertSuffixBeforeExtension(epgData.albumPic, size);
                break;
            case COLLECTION:
                url = UrlUtils.insertSuffixBeforeExtension(epgData.himg, size);
                break;
        }
        return url;
    }

    /**
     * Adds the collection's first seven children as PORTRAIT EpgSearchCards, each also holding the
     * collection. Null children are skipped but still use up one of the seven positions. With
     * seven or more children, one more card with a null item follows. Example: 10 or 7 children
     * give 8 cards, and 6 children give 6.
     */
    private static void addEpgItems(List<BaseSearchCard> albumCardList, EPGData tvCollection) {
        if (tvCollection != null && albumCardList != null) {
            List<EPGData> epgList = tvCollection.epg;
            if (epgList != null && epgList.size() != 0) {
                for (int i = 0; i < epgList.size() && i < 7; i++) {
                    EPGData tvDataItem = epgList.get(i);
                    if (tvDataItem != null) {
                        EpgSearchCard albumItem = new EpgSearchCard(tvCollection, tvDataItem, 0, 0, false);
                        albumItem.setLayoutKind(QLayoutKind.PORTRAIT);
                        albumCardList.add(albumItem);
                    }
                }
                if (epgList.size() >= 7) {
                    EpgSearchCard moreProgramItem = new EpgSearchCard(tvCollection, null, 0, 0, false);
                    moreProgramItem.setLayoutKind(QLayoutKind.PORTRAIT);
                    albumCardList.add(moreProgramItem);
                }
            }
        }
    }
}
