package com.norlelor.video.app.epg.ui.albumlist.fragment.right.gridview;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.result.ApiResultAlbumList;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.AlbumBaseRightFragment;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumDataCallback;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumProvider;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

/**
 * The albums of a channel, or of one tag of it, from the album list API.
 */
public class ChannelGridViewFragment extends AlbumBaseRightFragment {

    @Override
    protected AlbumProvider createProvider(AlbumInfoModel model, final Tag tag) {
        final String channelId = model != null ? String.valueOf(model.getChannelId()) : "";
        return new AlbumProvider() {
            @Override
            public void loadAlbums(final int pageNo, int pageSize, final AlbumDataCallback callback) {
                TVApi.albumList.call(new IApiCallback<ApiResultAlbumList>() {
                    @Override
                    public void onSuccess(ApiResultAlbumList result) {
                        callback.onDataLoaded(pageNo, result != null ? result.getAlbumList() : null);
                    }

                    @Override
                    public void onException(ApiException e) {
                        callback.onDataError(pageNo, e);
                    }
                }, channelId, tag != null ? tag.getID() : "", "", String.valueOf(pageNo), String.valueOf(pageSize),
                        AppRuntimeEnv.get().getDefaultUserId());
            }

            @Override
            public int getDataType() {
                return 0;
            }
        };
    }
}
