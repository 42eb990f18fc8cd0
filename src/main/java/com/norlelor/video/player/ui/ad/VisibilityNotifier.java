/*
 * A shown flag, false at the start, filters repeated calls: notifyShown calls onVisible only on a
 * change from false to true, and notifyHidden calls onGone only on the reverse.
 */
package com.norlelor.video.player.ui.ad;

/**
 * Forwards shown/hidden changes of an overlay to its listener once per change; a null listener
 * is allowed and ignored.
 */
public class VisibilityNotifier {
    private final OverlayVisibilityListener listener;
    private boolean shown;

    public VisibilityNotifier(OverlayVisibilityListener listener) {
        this.listener = listener;
    }

    public void notifyShown() {
        if (!shown) {
            shown = true;
            if (listener != null) {
                listener.onVisible();
            }
        }
    }

    public void notifyHidden() {
        if (shown) {
            shown = false;
            if (listener != null) {
                listener.onGone();
            }
        }
    }

    /**
     * start and stop only call notifyShown and notifyHidden, so they share the same flag and
     * filtering.
     */
    public void start() {
        notifyShown();
    }

    public void stop() {
        notifyHidden();
    }
}
