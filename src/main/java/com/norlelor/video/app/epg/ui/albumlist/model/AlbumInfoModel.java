/*
 * Carries the settings an album list page is opened with, as plain fields whose getters and
 * setters copy or check nothing. Being Serializable, it can be put in an Intent or Bundle, and the
 * nested IntentInfoModel and SearchModel go with it. Unset strings and objects stay null and unset
 * numbers stay 0, so readers must allow for both.
 */
package com.norlelor.video.app.epg.ui.albumlist.model;

import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.io.Serializable;
import java.util.List;

/**
 * What an album list page shows: its channel and page type, the data tag it lists, where the user
 * came from, the intent or search it answers and the focused place.
 */
public class AlbumInfoModel implements Serializable {
    /**
     * Null until setIntentInfoModel is called; serializing the model writes it too, and fails at
     * runtime if either list inside it or one of their elements is not Serializable.
     */
    private IntentInfoModel intentInfoModel;
    /**
     * 0 when never set, as for every int field here.
     */
    private int channelId;
    private String pageType;
    private String dataTagResourceType;
    private String dataTagId;
    private String from;
    private String buySource;
    private String identification;
    private String dataTagType;
    private String firstLabelLocationTagId;
    /**
     * The setter keeps the caller's array itself, not a copy, and the getter hands out that same
     * array, so a change made through either reference is seen by both.
     */
    private String[] firstMultiLocationTagId;
    private boolean jumpNextByRecTag;
    private boolean hasRecommendTag;
    /**
     * Stays null unless setSearchModel is called, so readers check it before asking for the key
     * word.
     */
    private SearchModel searchModel;
    private String channelName;
    private String starId;
    /**
     * focusPosition, selectColumn and selectRow are written through their setters to record where
     * focus sat in the grid.
     */
    private int focusPosition;
    private int selectColumn;
    private int selectRow;

    public IntentInfoModel getIntentInfoModel() {
        return intentInfoModel;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getPageType() {
        return pageType;
    }

    public String getDataTagResourceType() {
        return dataTagResourceType;
    }

    public String getDataTagId() {
        return dataTagId;
    }

    public String getFrom() {
        return from;
    }

    public String getBuySource() {
        return buySource;
    }

    public String getIdentification() {
        return identification;
    }

    public String getDataTagType() {
        return dataTagType;
    }

    public String getFirstLabelLocationTagId() {
        return firstLabelLocationTagId;
    }

    public String[] getFirstMultiLocationTagId() {
        return firstMultiLocationTagId;
    }

    public boolean isJumpNextByRecTag() {
        return jumpNextByRecTag;
    }

    public boolean isHasRecommendTag() {
        return hasRecommendTag;
    }

    public SearchModel getSearchModel() {
        return searchModel;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
    }

    public void setSelectColumn(int selectColumn) {
        this.selectColumn = selectColumn;
    }

    public void setSelectRow(int selectRow) {
        this.selectRow = selectRow;
    }

    public void setIntentInfoModel(IntentInfoModel intentInfoModel) {
        this.intentInfoModel = intentInfoModel;
    }

    public void setSearchModel(SearchModel searchModel) {
        this.searchModel = searchModel;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setBuySource(String buySource) {
        this.buySource = buySource;
    }

    public void setDataTagId(String dataTagId) {
        this.dataTagId = dataTagId;
    }

    public void setDataTagType(String dataTagType) {
        this.dataTagType = dataTagType;
    }

    public void setFirstLabelLocationTagId(String firstLabelLocationTagId) {
        this.firstLabelLocationTagId = firstLabelLocationTagId;
    }

    /** The star of a star page (its person id). */
    public String getStarId() {
        return starId;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    public void setFirstMultiLocationTagId(String[] firstMultiLocationTagId) {
        this.firstMultiLocationTagId = firstMultiLocationTagId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /** The intent a search answered with: its term queries and hot categories. */
    public static class IntentInfoModel implements Serializable {
        /**
         * Both lists are stored and returned by reference, so the caller's list and the model's
         * are the same object.
         */
        private List<EPGData.TermQuery> termQueries;
        private List<EPGData.GraphCategories> graphCategories;

        public List<EPGData.TermQuery> getTermQueries() {
            return termQueries;
        }

        public void setTermQueries(List<EPGData.TermQuery> termQueries) {
            this.termQueries = termQueries;
        }

        public List<EPGData.GraphCategories> getGraphCategories() {
            return graphCategories;
        }

        public void setGraphCategories(List<EPGData.GraphCategories> graphCategories) {
            this.graphCategories = graphCategories;
        }
    }

    /** The search that opened the page: its key word and how it was started. */
    public static class SearchModel implements Serializable {
        /**
         * May be null or empty; nothing here checks it.
         */
        private String keyWord;
        /**
         * 0 until setClickType is called.
         */
        private int clickType;

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public int getClickType() {
            return clickType;
        }

        public void setClickType(int clickType) {
            this.clickType = clickType;
        }
    }
}
