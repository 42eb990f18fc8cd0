/*
 * bindView reads the single newest record from the history cache, keeps its album, and fills the
 * view with the album's title, or with the empty state when there is no record. onItemClick then
 * uses the kept album, so a click acts on the record shown at the last bind, not on a newer one.
 * Both the card style and the focus extra come from the item's theme.
 */
package com.norlelor.video.lib.share.uikit2.item;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.uikit2.action.Action;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.contract.HistoryItemContract;
import com.norlelor.video.lib.share.uikit2.view.widget.record.HistoryContentView;
import com.norlelor.video.lib.share.uikit2.view.widget.record.HistoryItemView;

import java.util.List;

/**
 * The play-history item of the home page: it shows the latest record (or an empty state) and an
 * entrance to all records. A click on the record resumes it; a click on the entrance opens the
 * records page.
 */
public class HistoryItemData extends BaseCardItem implements HistoryItemContract.Presenter {
    /** The tag of the record part of the view. */
    public static final int AREA_CONTENT = 10;
    /** The tag of the entrance part of the view. */
    public static final int AREA_ENTRANCE = 12;

    /**
     * The bound view; its context is preferred when launching.
     */
    private HistoryItemView view;
    /**
     * The album of the record shown at the last bindView; null when no record existed.
     */
    private Album latest;

    @Override
    public int getType() {
        return 236;
    }

    @Override
    public void bindView(HistoryItemView view) {
        this.view = view;
        view.setViewType(getModel());
        List<HistoryInfo> records = ServiceManager.getHistoryCacheManager().getLatestRecords(1);
        // A null or empty result leaves latest null, which later sends every click to the records
        // page.
        latest = records != null && !records.isEmpty() ? records.get(0).getAlbum() : null;
        if (latest == null) {
            view.setEmptyUI();
        } else {
            HistoryContentView.LongHistoryItemModel item = new HistoryContentView.LongHistoryItemModel();
            item.mTitle = latest.name;
            // The description is always left empty; only the title comes from the album.
            item.mDesc = "";
            view.setData(item);
        }
    }

    @Override
    public String getCardStyle() {
        return getTheme();
    }

    @Override
    public String getFocusExtra() {
        return getTheme();
    }

    @Override
    public void onItemClick(int area) {
        // Falls back to the service context when no view has been bound yet.
        Context context = view != null ? view.getContext() : getServiceContext();
        if (area == AREA_CONTENT && latest != null) {
            Action action = ActionFactory.createHistoryAction(latest);
            if (action != null) {
                // Nothing is launched when createHistoryAction returns null.
                ServiceManager.getActionRouter().launch(context, action, ActionFactory.buildHistoryJson(latest), null);
            }
        } else {
            // Any area other than AREA_CONTENT, and AREA_CONTENT when there is no record, opens
            // the records page.
            ServiceManager.getActionRouter().launch(context, ActionFactory.createRecordFavouriteAction(), null, null);
        }
    }
}
