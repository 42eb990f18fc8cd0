package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.video.lib.share.uikit2.contract.SubscribeItemContract;

/**
 * A subscribable item: a standard item with a subscribe button that it keeps up to date.
 */
public class SubscribeItemData extends LiveItem implements SubscribeItemContract.Presenter {
    private SubscribeItemContract.ButtonView view;
    private int state;

    @Override
    public int getType() {
        return 2007;
    }

    @Override
    public void setView(SubscribeItemContract.ButtonView view) {
        this.view = view;
        if (view != null) {
            view.updateBtn(state);
        }
    }

    /** Sets the subscribe state and shows it on the button. */
    public void setState(int state) {
        this.state = state;
        if (view != null) {
            view.updateBtn(state);
        }
    }
}
