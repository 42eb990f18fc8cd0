/*
 * A single shared registry of action bar layouts. Bars join through register and are held only
 * weakly, so a bar no longer referenced elsewhere drops out without an unregister. The visible
 * flag is applied to every bar when it changes and to each newly registered bar, so a bar added
 * later matches the current state.
 */
package com.norlelor.video.lib.share.common.widget.actionbar;

import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAdapter;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Knows the action bars on screen: refresh rebuilds their buttons (after the account or the
 * messages changed), setVisible shows or hides them.
 */
public class ActionBarController {
    private static final ActionBarController INSTANCE = new ActionBarController();
    /**
     * Membership follows the bars' equals and hashCode, so adding the same bar twice keeps one
     * entry.
     */
    private final Set<ActionBarLayout> bars = Collections.newSetFromMap(new WeakHashMap<ActionBarLayout, Boolean>());
    private boolean visible = true;

    public static ActionBarController getInstance() {
        return INSTANCE;
    }

    public void register(ActionBarLayout bar) {
        bars.add(bar);
        bar.setVisibility(visible ? ActionBarLayout.VISIBLE : ActionBarLayout.GONE);
    }

    /** The bar on screen that shows the adapter, null when none does. */
    public ActionBarLayout findBar(ActionBarAdapter adapter) {
        // Compares adapters by reference and returns the first match in iteration order, which a
        // hash-backed set does not fix.
        for (ActionBarLayout bar : bars) {
            if (bar.getAdapter() == adapter) {
                return bar;
            }
        }
        return null;
    }

    public void refresh() {
        for (ActionBarLayout bar : bars) {
            bar.refresh();
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        for (ActionBarLayout bar : bars) {
            bar.setVisibility(visible ? ActionBarLayout.VISIBLE : ActionBarLayout.GONE);
        }
    }

    public boolean isVisible() {
        return visible;
    }
}
