/*
 * Contract for the vip item: the presenter reports vip and tennis vip status and their deadlines,
 * and it holds a bitmap through its getter and setter.
 */
package com.norlelor.video.lib.share.uikit2.contract;

import android.graphics.Bitmap;

/**
 * The vip state the vip item shows, and the picture it keeps between binds.
 */
public interface VipItemContract {

    interface Presenter extends ItemContract.Presenter {
        boolean isVip();

        boolean isTennisVip();

        String getVipDeadline();

        String getTennisVipDeadline();

        Bitmap getBitmap();

        void setBitmap(Bitmap bitmap);
    }

    interface View {
    }
}
