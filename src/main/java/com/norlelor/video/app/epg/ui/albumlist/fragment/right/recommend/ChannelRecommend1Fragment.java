/*
 * Shows a channel's recommendations as one page. The provider fetches recommended entries once
 * through RecommendProvider, converts each to an Album and reports them as the first page. Any
 * later page is answered at once with an empty list.
 */
package com.norlelor.video.app.epg.ui.albumlist.fragment.right.recommend;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.AlbumBaseRightFragment;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.data.albumprovider.callback.AlbumCallback;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumDataCallback;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumProvider;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.data.albumprovider.recommend.RecommendProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A channel's recommend page (films): the entries recommended for the tag (the channel's own
 * resource when no tag is chosen), all on the first page.
 */
public class ChannelRecommend1Fragment extends AlbumBaseRightFragment {

    @Override
    protected AlbumProvider createProvider(AlbumInfoModel model, Tag tag) {
        String channelId = model != null ? String.valueOf(model.getChannelId()) : "";
        // With a tag the recommend provider is bound to it; without one it is built on the channel
        // id alone.
        final RecommendProvider recommend = tag != null ? new RecommendProvider(channelId, false, tag) : new RecommendProvider(channelId, false);
        // The fetch always needs a tag array; when none was chosen, a Tag is made from the channel
        // id and the provider's layout kind, so the provider must exist before this line.
        final Tag[] tags = {tag != null ? tag : new Tag(channelId, "", "-101", recommend.getLayoutKind())};
        return new AlbumProvider() {
            @Override
            public void loadAlbums(final int pageNo, int pageSize, final AlbumDataCallback callback) {
                // Any page above 1 answers an empty list without a request, e.g. page 2 returns
                // nothing new.
                if (pageNo > 1) {
                    callback.onDataLoaded(pageNo, Collections.<Album>emptyList());
                    return;
                }
                recommend.fetchRecommend(new AlbumCallback() {
                    @Override
                    public void onSuccess(List<EPGData> list) {
                        List<Album> albums = new ArrayList<Album>();
                        // Entries are converted in order, so the album order matches the
                        // recommendation order.
                        for (EPGData data : list) {
                            albums.add(data.toAlbum());
                        }
                        callback.onDataLoaded(pageNo, albums);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        callback.onDataError(pageNo, e);
                    }
                }, tags, AppRuntimeEnv.get().getDefaultUserId(), false);
            }

            @Override
            public int getDataType() {
                // Reports data type 1, unlike the history and favourites providers, which report
                // 0.
                return 1;
            }
        };
    }
}
