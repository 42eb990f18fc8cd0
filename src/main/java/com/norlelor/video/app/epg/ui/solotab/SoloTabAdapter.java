/*
 * Extends the shared ActionBarAdapter with the home action bar's pingback, and tags both the
 * source and the purchase origin as "solo_" plus the tab name. For example, tab "Movies" gives
 * "solo_Movies". onStart registers and onStop unregisters, so the two calls must come in pairs.
 */
package com.norlelor.video.app.epg.ui.solotab;

import android.content.Context;

import com.norlelor.video.app.epg.home.widget.actionbar.pingback.ActionBarPingback;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarItemInfo;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAdapter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;

import java.util.List;

/**
 * The action bar of the solo tab screen: the home bar's buttons, reported as the tab's; messages
 * reach it while the screen is started.
 */
public class SoloTabAdapter extends ActionBarAdapter {

    public SoloTabAdapter(List<ActionBarItemInfo> datas, Context context, SoloTabInfoModel tabInfo, SoloTabCallback callback) {
        super(datas, context, new ActionBarPingback());
        // A null tab name gives "solo_null", through string concatenation.
        from = "solo_" + tabInfo.getTabName();
        buyFrom = from;
    }

    /** Before the first show: the buttons follow the account of now. */
    public void prepare() {
        updateState();
    }

    public void refreshItems() {
        refresh();
    }

    public void onStart() {
        register();
    }

    public void onStop() {
        unregister();
    }

    public void onMessage(IMsgContent content) {
        setMsgContent(content);
    }
}
