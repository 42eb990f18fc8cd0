/*
 * Pairs the exit dialog's operation image view, which shows a bitmap, with a presenter that
 * handles clicks and reports whether jumping is enabled.
 */
package com.norlelor.video.app.epg.home.exit.operate;

import android.graphics.Bitmap;

import com.norlelor.video.app.epg.home.exit.Attachable;
import com.norlelor.video.app.epg.home.exit.Releasable;

public interface OperateContract {
    interface View2 extends Attachable<Presenter> {
        void showImage(Bitmap bitmap);
    }

    interface Presenter extends Releasable {
        void onOperateClick();
        boolean isJumpEnabled();
    }
}
