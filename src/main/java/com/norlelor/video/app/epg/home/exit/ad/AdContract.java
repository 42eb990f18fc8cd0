/*
 * Pairs the exit dialog's ad view with its presenter: the presenter pushes the ad image, QR code,
 * tips, label and focus state into the view, and the view reports clicks back through onAdClick.
 */
package com.norlelor.video.app.epg.home.exit.ad;

import android.graphics.Bitmap;

import com.norlelor.video.app.epg.home.exit.Attachable;
import com.norlelor.video.app.epg.home.exit.Releasable;

public interface AdContract
{
    interface View2 extends Attachable<Presenter>
    {
        void showAdImage(Bitmap bitmap);
        void showQrCode(String title ,String desc, Bitmap bitmap);
        void showClickTips(boolean enabled);
        void showAdLabel(boolean show);
        void setAdFocusable(boolean hasFocus);
    }

    interface Presenter extends Releasable
    {
        void onAdClick();
    }
}
