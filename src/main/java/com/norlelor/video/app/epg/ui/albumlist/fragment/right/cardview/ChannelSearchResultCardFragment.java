/*
 * Supplies the tag search results page: createProvider makes a SearchAlbumProvider from two empty
 * strings, narrows it to the page's channel and tag, and wraps it through fromParams with 2.
 */
package com.norlelor.video.app.epg.ui.albumlist.fragment.right.cardview;

import com.norlelor.video.app.epg.ui.albumlist.fragment.right.AlbumBaseRightFragment;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumProvider;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.data.albumprovider.recommend.SearchAlbumProvider;

/**
 * The search results of a channel's tag, from the search intent API.
 */
public class ChannelSearchResultCardFragment extends AlbumBaseRightFragment {

    @Override
    protected AlbumProvider createProvider(AlbumInfoModel model, Tag tag) {
        SearchAlbumProvider provider = new SearchAlbumProvider("", "");
        // A missing model or tag leaves that id empty rather than failing.
        provider.setChannelId(model != null ? String.valueOf(model.getChannelId()) : "");
        provider.setTagId(tag != null ? tag.getID() : "");
        return fromParams(provider, 2);
    }
}
