/*
 * A StandardItemView subclass that adds nothing, so it binds and draws exactly like a standard
 * item.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;

/**
 * The user-centre entries that only logged-in users see; shown like a standard item.
 */
public class VipItemView extends StandardItemView {
    public VipItemView(Context context) {
        super(context);
    }
}
