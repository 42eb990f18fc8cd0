/*
 * Told of the view and id of a changed star; the default does nothing.
 */
package com.norlelor.video.lib.share.sdk.player;

import android.view.View;

public interface OnUserJustCareStarChangedListener {
    default void onStarChanged(View v, String id) {}

}
