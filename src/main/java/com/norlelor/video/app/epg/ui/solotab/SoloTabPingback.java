/*
 * Pingback policy for a solo tab that feeds tab-specific values into the shared reporting logic of
 * PingbackActionPolicy. The base class reads the channel, event and tab identifiers from the
 * getters here. On an item click, four tab fields are copied into the global PingBackContext
 * singleton.
 */
package com.norlelor.video.app.epg.ui.solotab;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.pingback.PingbackActionPolicy;
import com.norlelor.video.lib.share.pingback.PingBackContext;
import com.norlelor.video.lib.share.uikit2.page.Page;

public class SoloTabPingback extends PingbackActionPolicy {
    private Context context;
    private SoloTabInfoModel tabInfo;
    public SoloTabPingback(Context pContext, Page pPage, SoloTabInfoModel soloTabInfo) {
        super(pPage);
        context = pContext;
        tabInfo = soloTabInfo;
    }

    @Override
    public void onItemClick(ViewGroup viewGroup,BlocksView.ViewHolder viewHolder) {
        // Writes into the process-wide singleton, so these values stay in place for any later
        // pingbacks until something overwrites them.
        PingBackContext.getInstance().setDeviceId(tabInfo.getFrom());
        PingBackContext.getInstance().setAppKey(tabInfo.getE());
        PingBackContext.getInstance().setAccountId(tabInfo.getTabName());
        PingBackContext.getInstance().setDeviceToken(tabInfo.getPageEntryName());
    }

    @Override
    protected String getC1Value() {
        return tabInfo.getChannelId();
    }

    @Override
    protected String getEventId(boolean b) {
        return tabInfo.getE();
    }

    @Override
    protected String getTabId(boolean b) {
        // Falls back to the page entry name when the tab name is empty or null; for example, an
        // empty name with entry "home" yields "solo_home".
        return "solo_" + (TextUtils.isEmpty(tabInfo.getTabName()) ? tabInfo.getPageEntryName() : tabInfo.getTabName());
    }

    @Override
    protected String getCountValue(boolean b) {
        // This tab reports no count, so an empty string is always returned whatever the flag.
        return "";
    }


    /**
     * Delegates unchanged to the base policy's scroll handling.
     */
    @Override
    public void onScroll(ViewGroup parent, int toDirection) {
        super.onScroll(parent, toDirection);
    }

    @Override
    public void onScrollStart(ViewGroup parent) {
        super.onScrollStart(parent);
    }

}
