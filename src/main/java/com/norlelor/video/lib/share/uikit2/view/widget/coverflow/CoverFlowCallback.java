package com.norlelor.video.lib.share.uikit2.view.widget.coverflow;

import android.view.View;

/**
 * Callback for the item changes of a cover flow.
 */
public interface CoverFlowCallback {
    /**
     * Called for each item as it is transformed, and when the center item is positioned with the
     * adapter and item counts.
     */
    void onItemTransformed(View item, int position, int dOrientation, int offsetPosition);

    void onItemPositioned(View center, int adapterCount, int itemCount);

    void onAnimationStateChanged(boolean animate);
}
