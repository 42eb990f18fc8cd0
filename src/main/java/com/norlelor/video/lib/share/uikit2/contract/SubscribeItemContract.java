package com.norlelor.video.lib.share.uikit2.contract;

/**
 * An item with a subscribe button; the item tells the view when the button state changes.
 */
public interface SubscribeItemContract {

    interface Presenter extends StandardItemContract.Presenter {
        void setView(ButtonView view);
    }

    interface View {
    }

    interface ButtonView {
        void updateBtn(int state);
    }
}
