/*
 * Stores two pieces of state for subclasses: the created view, captured after the base handling,
 * and the back flag, which is set from outside.
 */
package com.norlelor.video.app.epg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the fragments that a screen stacks on its back stack (the login screens): the screen
 * marks the top fragment as left by the back key before it pops it, and the fragment's view is
 * kept as mainView for the work it posts to it.
 */
public abstract class BackHandlerFragment extends Fragment {
    /** The fragment's view, once created. */
    protected View mainView;
    private boolean isBack;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays null before onViewCreated, and keeps the old view after it is destroyed, since
        // nothing here clears it.
        mainView = view;
    }

    /** True when the fragment is left by the back key, false when it moves on to another one. */
    public void setBack(boolean back) {
        isBack = back;
    }
}
