/*
 * Contract the record navigation presenter drives: it takes the tag list, the default page and the
 * album info. It also exposes focus, click and page-selection hooks for the hosting screen.
 */
package com.norlelor.video.app.epg.ui.ucenter.record.contract.navigation;

import android.view.View;

import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.app.epg.ui.albumlist.enums.IFootEnum;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.app.epg.ui.albumlist.mvp.BasePresenter;
import com.norlelor.video.app.epg.ui.ucenter.record.NavigationBarFragment;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

import java.util.List;

/**
 * The left bar of the record pages (play history, subscriptions, favourites): one tag per page.
 */
public interface RecordNavigationView {
    void setPresenter(BasePresenter presenter);

    void setTags(List<Tag> tags);

    int getListViewId();

    void setItemClickListener(RecyclerView.OnItemClickListener clickListener);

    void bindAlbumInfo(AlbumInfoModel info);

    void setPageListener(NavigationBarFragment.OnPageSelectedListener listener);

    void requestListFocus();

    /**
     * The int is a focus direction in which focus may not leave the bar.
     */
    void setFocusLeaveForbidden(int direction);

    void setFocusChangeListener(View.OnFocusChangeListener listener);

    /**
     * The page whose tag is currently chosen, given as the enum and not as a list position.
     */
    IFootEnum.FootLeftRefreshPage getSelectedPage();

    void focusItem(int position);

    void setDefaultPage(IFootEnum.FootLeftRefreshPage page);
}
