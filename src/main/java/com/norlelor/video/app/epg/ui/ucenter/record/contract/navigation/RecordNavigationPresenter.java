/*
 * Builds the tag list for the record pages' navigation bar and tells the view which page to open
 * first. The constructor registers the presenter with the view. Then start fills the view in one
 * pass: tags, then the default page, then the album info.
 */
package com.norlelor.video.app.epg.ui.ucenter.record.contract.navigation;

import com.norlelor.video.app.epg.ui.albumlist.enums.IFootEnum;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.app.epg.ui.albumlist.mvp.BasePresenter;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the record pages' left bar: a heading, then one tag per record page (named by the page's
 * value, which the bar reports back when its tag is chosen); the page the album info names is the
 * one shown first, the play history when it names none.
 */
public class RecordNavigationPresenter implements BasePresenter {
    /**
     * Fixed order of the page tags after the heading; a page not listed here gets no tag.
     */
    private static final IFootEnum.FootLeftRefreshPage[] PAGES = {IFootEnum.FootLeftRefreshPage.PLAY_HISTORY,
            IFootEnum.FootLeftRefreshPage.SUBSCRIBE, IFootEnum.FootLeftRefreshPage.COLLECT};

    private final RecordNavigationView view;
    private final AlbumInfoModel albumInfo;

    public RecordNavigationPresenter(RecordNavigationView view, AlbumInfoModel albumInfo) {
        this.view = view;
        this.albumInfo = albumInfo;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        List<Tag> tags = new ArrayList<Tag>();
        // The heading is the only tag given level 1; its other strings are empty.
        Tag heading = new Tag("", albumInfo.getChannelName(), "", QLayoutKind.PORTRAIT);
        heading.setLevel(1);
        tags.add(heading);
        for (IFootEnum.FootLeftRefreshPage page : PAGES) {
            tags.add(new Tag(page.valueName(), page.valueName(), "", QLayoutKind.PORTRAIT));
        }
        IFootEnum.FootLeftRefreshPage first = IFootEnum.fromName(albumInfo.getPageType());
        view.setTags(tags);
        // Example: a page type naming SUBSCRIBE opens subscriptions first. One for which fromName
        // gives NONE falls back to play history.
        view.setDefaultPage(first == IFootEnum.FootLeftRefreshPage.NONE ? IFootEnum.FootLeftRefreshPage.PLAY_HISTORY : first);
        view.bindAlbumInfo(albumInfo);
    }
}
