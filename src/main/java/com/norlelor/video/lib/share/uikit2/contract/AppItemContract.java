/*
 * Contract for an app item: the item presenter can also supply a custom icon drawable, and the
 * view interface is empty.
 */
package com.norlelor.video.lib.share.uikit2.contract;

import android.graphics.drawable.Drawable;

/**
 * An item that shows an app: its icon may be a drawable the item supplies.
 */
public interface AppItemContract {

    interface Presenter extends ItemContract.Presenter {
        Drawable getCustomDrawable();
    }

    interface View {
    }
}
