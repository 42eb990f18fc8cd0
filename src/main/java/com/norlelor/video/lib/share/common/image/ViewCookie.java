/*
 * Ties a view to an image request without keeping it alive. getView returns null once the view has
 * been collected, so callers must check.
 */
package com.norlelor.video.lib.share.common.image;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The cookie of an image request: the view the image is for, held weakly.
 */
public class ViewCookie {
    private final WeakReference<View> view;

    public ViewCookie(View view) {
        this.view = new WeakReference<View>(view);
    }

    public View getView() {
        return view.get();
    }
}
