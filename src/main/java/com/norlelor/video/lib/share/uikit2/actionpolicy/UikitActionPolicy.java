/*
 * Page-level policy that routes each item event to the card that owns the item. The holder's
 * layout position indexes the page's items, the item yields its card, and the card's own policy
 * receives the call. Events whose card or policy cannot be found are dropped. Scroll start and
 * stop toggle the page's suspended state, and border moves trigger a shake animation only when
 * enabled.
 */
package com.norlelor.video.lib.share.uikit2.actionpolicy;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.norlelor.video.lib.share.utils.FocusAnimUtils;

import java.util.List;

/**
 * The page's own policy: an event about one item goes to the policy of the card that holds the
 * item; scrolling pauses the page while it lasts.
 */
public class UikitActionPolicy extends ActionPolicy {
    private final Page page;
    private boolean focusEdge;

    public UikitActionPolicy(Page page) {
        this.page = page;
    }

    /** Whether a key that cannot move focus on shakes the border item. */
    public void setFocusEdge(boolean focusEdge) {
        this.focusEdge = focusEdge;
    }

    public boolean isFocusEdge() {
        return focusEdge;
    }

    /**
     * Gives null when the position has no item on the page or the item has no card; callers then
     * skip the event.
     */
    private ActionPolicy cardPolicy(int position) {
        BaseCardItem item = page.getItem(position);
        Card card = item != null ? item.getCard() : null;
        return card != null ? card.getActionPolicy() : null;
    }

    @Override
    public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
        ActionPolicy policy = cardPolicy(holder.getLayoutPosition());
        if (policy != null) {
            policy.onItemClick(parent, holder);
        }
    }

    @Override
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
        ActionPolicy policy = cardPolicy(holder.getLayoutPosition());
        if (policy != null) {
            policy.onItemFocusChanged(parent, holder, hasFocus);
        }
    }

    @Override
    public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder holder) {
        // Focus loss may arrive with no holder, so the null check runs before the position is
        // read.
        ActionPolicy policy = holder != null ? cardPolicy(holder.getLayoutPosition()) : null;
        if (policy != null) {
            policy.onFocusLost(parent, holder);
        }
    }

    @Override
    public List<CardFocusHelper.ItemInfo> getCurrentLineViews(View view, int position, boolean focused) {
        ActionPolicy policy = cardPolicy(position);
        return policy != null ? policy.getCurrentLineViews(view, position, focused) : null;
    }

    @Override
    public void onMoveToTheBorder(ViewGroup parent, View view, int direction) {
        // Off by default, since focusEdge starts false; the animation gets the list's context, the
        // border view, the direction and the fixed arguments shown.
        if (focusEdge) {
            FocusAnimUtils.animateBorder(parent.getContext(), view, direction, 500L, 3.0f, 4.0f);
        }
    }

    @Override
    public void onScrollStart(ViewGroup parent) {
        // Start and stop must pair up: the page stays suspended from a scroll start until a stop
        // arrives.
        page.setSuspended(true);
    }

    @Override
    public void onScrollStop(ViewGroup parent) {
        page.setSuspended(false);
    }
}
