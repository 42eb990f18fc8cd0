/*
 * Extends ActionPolicy so that a page's first layout, scroll stops and item clicks send pingbacks.
 * Show pingbacks (t 21) carry the attached position range and are skipped when the range is the
 * same as the last one sent. Click pingbacks (t 20) carry the clicked layout position. Both start
 * from base, which calls the overridable getters, so a subclass changes only those values.
 */
package com.norlelor.video.app.epg.home.pingback;

import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy;
import com.norlelor.video.lib.share.uikit2.page.Page;

import java.util.HashMap;
import java.util.Map;

/**
 * Page policy that reports what the user sees and clicks on a block page: a show pingback for the
 * attached positions once the page is laid out or stops scrolling, a click pingback per item
 * click. Subclasses give the channel, event, tab and count values.
 */
public class PingbackActionPolicy extends ActionPolicy {
    protected final Page page;
    protected final BlocksView blocksView;
    /**
     * Both start at -1, so the first valid range after construction is always sent.
     */
    private int lastShownFirst = -1;
    private int lastShownLast = -1;

    public PingbackActionPolicy(Page page) {
        // The page's BlocksView is taken at construction; if it is null then, sendShowPingback
        // asks the page again on each call.
        this(page, page.getBlocksView());
    }

    public PingbackActionPolicy(Page page, BlocksView blocksView) {
        this.page = page;
        this.blocksView = blocksView;
    }

    protected String getC1Value() {
        return "";
    }

    protected String getEventId(boolean show) {
        return "";
    }

    protected String getTabId(boolean show) {
        // The tab name is read on every pingback, so it follows the tab shown at the time.
        return "tab_" + PingBackUtils.getTabName();
    }

    protected String getCountValue(boolean show) {
        return "";
    }

    @Override
    public void onFirstLayout(ViewGroup parent) {
        sendShowPingback();
    }

    @Override
    public void onScrollStop(ViewGroup parent) {
        sendShowPingback();
    }

    @Override
    public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
        Map<String, String> params = base(false);
        params.put("t", "20");
        params.put("position", String.valueOf(holder.getLayoutPosition()));
        PingBack.getInstance().postPingBackToLongYuan(params);
    }

    /** Sends the attached range once per change of range. */
    private void sendShowPingback() {
        // Falls back to the page's current BlocksView when none was given or found at
        // construction.
        BlocksView view = blocksView != null ? blocksView : page.getBlocksView();
        if (view == null) {
            return;
        }
        int first = view.getFirstAttachedPosition();
        int last = view.getLastAttachedPosition();
        // A negative first position means nothing is attached; e.g. range 0-5 after 0-5 is
        // skipped, while 0-6 is sent.
        if (first < 0 || (first == lastShownFirst && last == lastShownLast)) {
            return;
        }
        lastShownFirst = first;
        lastShownLast = last;
        Map<String, String> params = base(true);
        params.put("t", "21");
        params.put("range", first + "-" + last);
        PingBack.getInstance().postPingBackToLongYuan(params);
    }

    private Map<String, String> base(boolean show) {
        Map<String, String> params = new HashMap<>();
        params.put("c1", getC1Value());
        params.put("e", getEventId(show));
        params.put("qtcurl", getTabId(show));
        params.put("count", getCountValue(show));
        return params;
    }
}
