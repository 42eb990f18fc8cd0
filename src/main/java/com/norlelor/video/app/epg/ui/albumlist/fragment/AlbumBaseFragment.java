/*
 * Reaches the hosting album screen through getActivity, so both results exist only while attached.
 */
package com.norlelor.video.app.epg.ui.albumlist.fragment;

import android.app.Fragment;

import com.norlelor.video.app.epg.ui.albumlist.AlbumActivity;
import com.norlelor.video.app.epg.ui.albumlist.model.AlbumInfoModel;

/**
 * A part of the album list screen; it reads the page it shows from the screen's info model.
 */
public abstract class AlbumBaseFragment extends Fragment {

    protected AlbumInfoModel getInfoModel() {
        // Null when detached or hosted by another activity; callers must allow for it.
        return getActivity() instanceof AlbumActivity ? ((AlbumActivity) getActivity()).getInfoModel() : null;
    }

    protected AlbumActivity getAlbumActivity() {
        return getActivity() instanceof AlbumActivity ? (AlbumActivity) getActivity() : null;
    }
}
