/*
 * Wraps the shared action bar adapter for the message screens, tagging it with from msg_center and
 * wiring focus between the bar's buttons and the page below. The page reads getFocusItemId to
 * point its upward focus at the first button and calls setNextFocusDownId to send every button's
 * downward focus to itself. onResume and onPause must come in pairs, since they register and
 * unregister the adapter.
 */
package com.norlelor.video.app.epg.ui.imsg.adapter;

import android.content.Context;
import android.view.View;

import com.norlelor.video.app.epg.home.widget.actionbar.pingback.ActionBarPingback;
import com.norlelor.video.lib.share.common.widget.actionbar.ActionBarController;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarItemInfo;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAdapter;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarLayout;
import com.norlelor.video.lib.share.uikit2.view.MarqueeTextViewWithNoGlitch;

import java.util.List;

/**
 * The action bar of the message screens: the home bar's buttons, whose first button is where focus
 * goes up to from the page and whose buttons all lead down to the page's view.
 */
public class ImsgActionBarAdapter extends ActionBarAdapter {
    private int focusItemId = View.NO_ID;
    private int nextFocusDownId = View.NO_ID;

    public ImsgActionBarAdapter(List<ActionBarItemInfo> datas, Context context) {
        super(datas, context, new ActionBarPingback());
        from = "msg_center";
    }

    public void bindVipText(MarqueeTextViewWithNoGlitch tipView) {
        updateVipTip(tipView);
    }

    /** The id of the first button, given one when it has none; NO_ID while the bar has no button. */
    public int getFocusItemId() {
        // The bar is looked up each time; when it is missing or empty, the id found last time,
        // NO_ID at first, is returned.
        ActionBarLayout bar = ActionBarController.getInstance().findBar(this);
        if (bar != null && bar.getChildCount() > 0) {
            View first = bar.getChildAt(0);
            if (first.getId() == View.NO_ID) {
                // A generated id gives the button something the page can name as its focus target.
                first.setId(View.generateViewId());
            }
            focusItemId = first.getId();
        }
        return focusItemId;
    }

    public void setNextFocusDownId(int id) {
        nextFocusDownId = id;
        ActionBarLayout bar = ActionBarController.getInstance().findBar(this);
        if (bar != null) {
            for (int i = 0; i < bar.getChildCount(); i++) {
                bar.getChildAt(i).setNextFocusDownId(nextFocusDownId);
            }
        }
    }

    /** The buttons follow the account of now (a purchase changes the VIP button). */
    public void refreshVipInfo() {
        // nextFocusDownId is stored so it can be applied again here to the buttons present after
        // updateState.
        updateState();
        setNextFocusDownId(nextFocusDownId);
    }

    public void onResume() {
        register();
        refreshVipInfo();
    }

    public void onPause() {
        unregister();
    }
}
