/*
 * Builds the channel grid's provider from AlbumDataProvider, keyed by channel id, a tag string and
 * the default user id.
 */
package com.norlelor.video.app.epg.ui.albumlist.fragment.right.gridview;

import android.text.TextUtils;

import com.norlelor.video.app.epg.provider.AlbumDataProvider;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.AlbumBaseRightFragment;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumProvider;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

/**
 * The albums of a channel, or of one tag or several tags of it, from the album list API.
 */
public class ChannelGridViewFragment extends AlbumBaseRightFragment {

    @Override
    protected AlbumProvider createProvider(AlbumInfoModel model, final Tag tag) {
        // The tag string takes the chosen tag's id first, else the model's first multi-location
        // tag ids joined by commas (for example {"12","34"} gives "12,34"), else an empty string.
        String[] tags = model != null ? model.getFirstMultiLocationTagId() : null;
        return AlbumDataProvider.getProvider(model != null ? String.valueOf(model.getChannelId()) : "",
                tag != null ? tag.getID() : tags != null ? TextUtils.join(",", tags) : "", AppRuntimeEnv.get().getDefaultUserId());
    }
}
