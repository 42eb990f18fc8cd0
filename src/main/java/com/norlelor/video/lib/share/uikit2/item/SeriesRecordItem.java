/*
 * A live item of fixed type 2013. On binding, it replaces the model's show entries with a fixed
 * title text and a fixed image, and sets a record and favourites action, before running the
 * inherited binding.
 */
package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.video.lib.share.R;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.HashMap;
import java.util.List;

public class SeriesRecordItem extends LiveItem {
    @Override
    public void bindModel(ItemInfoModel model) {
        List<HashMap<String, String>> show = model.getShow();
        // Clears the model's own list in place, so any earlier show entries are lost, not copied.
        show.clear();

        HashMap<String, String> textTitle = new HashMap<String, String>();
        textTitle.put("text", ResourceUtils.getString(R.string.share_series_guide_all_tip));
        textTitle.put("id", "ID_TITLE");
        show.add(textTitle);

        HashMap<String, String> seriesIcon = new HashMap<String, String>();
        seriesIcon.put("value", "share_series_card_record_enter_all_20");
        seriesIcon.put("id", "ID_IMAGE");
        show.add(seriesIcon);

        model.setAction(ActionFactory.createRecordFavouriteAction());
        // The base binding runs last, so the model it stores already carries the rewritten show
        // entries and action.
        super.bindModel(model);
    }

    @Override
    public int getType() {
        return 2013;
    }
}
