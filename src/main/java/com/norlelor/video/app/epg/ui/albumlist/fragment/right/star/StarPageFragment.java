/*
 * Shows a star's albums and titles the page with the star's name. createProvider builds a
 * PersonAlbumProvider for the model's star id and keeps it in a field. Once the view exists,
 * onViewCreated asks that same provider for the star's details and writes the name into the
 * activity's title view.
 */
package com.norlelor.video.app.epg.ui.albumlist.fragment.right.star;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.Star;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.albumlist.fragment.right.AlbumBaseRightFragment;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.albumprovider.core.AlbumProvider;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.data.albumprovider.search.person.PersonAlbumProvider;

/**
 * The star page: the star's albums, a page at a time, and the star's name from the star's details
 * as the page's title.
 */
public class StarPageFragment extends AlbumBaseRightFragment {
    private static final String TAG = "StarPageFragment";
    /**
     * Set by createProvider and read by onViewCreated, so createProvider must run before the view
     * is created.
     */
    private PersonAlbumProvider provider;

    @Override
    protected AlbumProvider createProvider(AlbumInfoModel model, Tag tag) {
        // no channel ids: the albums of every channel
        provider = new PersonAlbumProvider(model != null ? model.getStarId() : "", "");
        return fromParams(provider, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        provider.loadStars(new PersonAlbumProvider.StarListener() {
            @Override
            public void onStars(final Star star, String ver) {
                // A missing star or a fragment no longer attached to an activity ends the callback
                // without touching the title.
                if (star == null || getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity is checked again because it may have gone between posting
                        // and running.
                        TextView title = getActivity() != null ? (TextView) getActivity().findViewById(R.id.epg_album_title) : null;
                        if (title != null) {
                            title.setText(star.name);
                        }
                    }
                });
            }

            @Override
            public void onError(ApiException error) {
                // The failure is only logged; the title keeps whatever it showed.
                LogUtils.w(TAG, "no star details: ", error);
            }
        });
    }
}
