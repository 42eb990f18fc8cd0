package com.norlelor.video.app.epg.home.childmode;

import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.UiKitEngine;
import com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy;

/**
 * Page policy of child mode: remembers the focused position, and on a return to the top puts the
 * focus back on the first item of the page.
 */
public class ChildModeDataAdapter extends ActionPolicy {
    private final UiKitEngine engine;
    private int lastFocusPosition = -1;

    public ChildModeDataAdapter(UiKitEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
        if (hasFocus) {
            lastFocusPosition = position;
        }
    }

    public int getLastFocusPosition() {
        return lastFocusPosition;
    }

    /** The page was scrolled back to its top: the focus goes to its first item. */
    public void onBackToTop(BlocksView blocksView, boolean requestFocus) {
        blocksView.scrollToTop();
        if (requestFocus && engine.getPage().getItemCount() > 0) {
            // The first item follows the card header (type 2006) when the page starts with one.
            blocksView.setFocusPosition(blocksView.getAdapter().getItemViewType(0) == 2006 ? 1 : 0);
            blocksView.requestFocus();
            lastFocusPosition = blocksView.getFocusPosition();
        }
    }
}
