/*
 * A standard item view with no behavior of its own; binding goes straight to the StandardItemView
 * code.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;

import com.norlelor.video.lib.share.uikit2.contract.StandardItemContract;

public class AILookView extends StandardItemView {

    public AILookView(Context context) {
        super(context);
    }

    @Override
    public void onBind(StandardItemContract.Presenter model) {
        super.onBind(model);
    }
}
