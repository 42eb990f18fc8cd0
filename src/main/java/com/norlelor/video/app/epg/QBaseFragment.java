/*
 * A platform Fragment base with one helper that looks up views inside the fragment's own view
 * without failing before that view exists.
 */
package com.norlelor.video.app.epg;

import android.app.Fragment;
import android.view.View;

/**
 * Base of the EPG screens' fragments.
 */
public abstract class QBaseFragment extends Fragment {

    /** The view of id in this fragment's view, or null before the view exists. */
    protected View findView(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }
}
