/*
 * Suggestion card built from a SuggestModel. The model's epg record goes to AlbumSearchCard for
 * display and clicks. The model's name, type and epg qipuId become the search item's keyword,
 * category and play id, with view type 2 and source type 1.
 */
package com.norlelor.video.app.epg.ui.search.data;

import android.content.Context;

import com.norlelor.tvapi.tv3.result.model.SuggestModel;

public class SuggestCard extends AlbumSearchCard implements SearchItem {

    private SuggestModel suggestModel;

    public SuggestCard(SuggestModel model, int index, int tabIndex, boolean enable) {
        // A null model gives the parent null data. The card then answers null to most parent
        // queries and ignores clicks.
        super(model == null ? null : model.epg, index, tabIndex, enable);
        suggestModel = model;
    }

    @Override
    public void click(Context context, Object data) {
        super.click(context, data);
    }

    @Override
    public String getKeyword() {
        return suggestModel != null ? suggestModel.name : null;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public String getCategory() {
        return suggestModel != null ? suggestModel.type : null;
    }

    @Override
    public String getPlayId() {
        // Null when either the model or its epg record is missing. Otherwise it is the epg qipuId
        // as a string.
        return suggestModel != null && suggestModel.epg != null ? String.valueOf(suggestModel.epg.qipuId) : null;
    }

    @Override
    public int getSourceType() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        // Compares keywords among SuggestCards, including subclasses such as KeywordSearchCard.
        // Those have a null model and so a null keyword, so they never compare equal.
        if (o instanceof SuggestCard &&
                ((SearchItem) o).getKeyword() != null &&
                ((SearchItem) o).getKeyword().equals(getKeyword())) {
            return true;
        } else {
            return false;
        }
    }

}
