/*
 * Contract for an item with a subscribe button. The presenter is given a ButtonView and toggles
 * the subscription with a title and a Context. Button state changes reach the view through
 * updateBtn as an int.
 */
package com.norlelor.video.lib.share.uikit2.contract;

import android.content.Context;

/**
 * An item with a subscribe button; the item tells the view when the button state changes.
 */
public interface SubscribeItemContract {

    interface Presenter extends StandardItemContract.Presenter {
        void setView(ButtonView view);

        /** Subscribes to the item's video, or cancels the subscription; title names it. */
        void subscribe(CharSequence title, Context context);
    }

    interface View {
    }

    interface ButtonView {
        void updateBtn(int state);
    }
}
