/*
 * Pushes the score and RB description texts up by a 56dp bottom margin each time one is shown, and
 * turns the playing-indicator hook into a no-op, while the base CornerBinder still sets the
 * indicator image.
 */
package com.norlelor.video.app.epg.home.component.item.corner;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.component.item.widget.ComplexItemCloudView;
import com.norlelor.video.lib.share.utils.ResourceUtils;

public class BottomMarginCornerBinder extends CornerBinder {

    public BottomMarginCornerBinder(ComplexItemCloudView block) {
        super(block);
    }

    /**
     * The base hook is empty as well; overriding it keeps this subclass from picking up any later
     * base behaviour.
     */
    @Override
    void onPlayingGifShown() {
        // do nothing
    }

    @Override
    void onScoreShown() {
        scoreText.setMarginBottom(ResourceUtils.getDimen(R.dimen.dimen_56dp));
    }

    @Override
    void onRbDescShown() {
        rbDescText.setMarginBottom(ResourceUtils.getDimen(R.dimen.dimen_56dp));
    }
}
