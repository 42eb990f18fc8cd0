/*
 * Page action policy for the all-view list. It starts the engine and requests focus on first
 * layout, but once focus has been lost it stops requesting focus.
 */
package com.norlelor.video.app.epg.ui.allview;

import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.UiKitEngine;
import com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy;

public class AllViewActionPolicy extends ActionPolicy {
    public static String TAG = "AllViewActionPolicy";
    private UiKitEngine engine;
    private boolean focusEnabled = true;

    public AllViewActionPolicy(UiKitEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onFirstLayout(ViewGroup parent) {
        engine.startEngine();
        requestFocusIfEnabled(parent);
    }

    @Override
    public void onScroll(ViewGroup parent, int scrollState) {
        super.onScroll(parent, scrollState);
    }

    @Override
    public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder focusHolder) {
        // Once cleared, onFirstLayout only starts the engine and leaves focus alone.
        focusEnabled = false;
    }

    private void requestFocusIfEnabled(ViewGroup parent) {
        if (focusEnabled) {
            parent.requestFocus();
        }
    }
}
