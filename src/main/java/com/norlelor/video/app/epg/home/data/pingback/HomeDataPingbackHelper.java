/*
 * A process-wide singleton holding the shown tab's HomeWidgetData and its source string, which the
 * click and tab-show pingbacks read. The getters turn a missing tab into empty strings, so the
 * maps never get null from them. The values mean nothing until setTabData has been called.
 */
package com.norlelor.video.app.epg.home.data.pingback;

import com.norlelor.video.app.epg.home.data.HomeWidgetData;
import com.norlelor.video.lib.framework.core.pingback.PingBack;

import java.util.HashMap;
import java.util.Map;

/**
 * The home tab that pingbacks report: its data, id, name and position, and where the user came
 * from; sendTabShowPingback reports the tab being shown.
 */
public class HomeDataPingbackHelper {
    private static final HomeDataPingbackHelper INSTANCE = new HomeDataPingbackHelper();
    private HomeWidgetData tabData;
    private String tabSource = "";

    public static HomeDataPingbackHelper getInstance() {
        return INSTANCE;
    }

    public void setTabData(HomeWidgetData tabData) {
        this.tabData = tabData;
    }

    public void setTabSource(String tabSource) {
        // Null is stored as an empty string, which keeps tabsrc non-null.
        this.tabSource = tabSource == null ? "" : tabSource;
    }

    public String getTabSource() {
        return tabSource;
    }

    public String getTabName() {
        if (tabData == null) {
            return "";
        }
        // Prefers the tab name, then the title, then an empty string.
        return tabData.getTabName() != null ? tabData.getTabName() : tabData.getTitle() != null ? tabData.getTitle() : "";
    }

    public String getCurrentTabName() {
        return getTabName();
    }

    public String getCurrentTabId() {
        // Reports the tab's index, not its position; getCount uses the position.
        return tabData == null ? "" : String.valueOf(tabData.getIndex());
    }

    /** The position of the tab, counted from 1. */
    public String getCount() {
        return tabData == null ? "" : String.valueOf(tabData.getPosition() + 1);
    }

    public void sendTabShowPingback() {
        Map<String, String> params = new HashMap<>();
        // Uses t 21 where click pingbacks use 20; qtcurl gets the same tab_ prefix as the click's
        // rpage.
        params.put("t", "21");
        params.put("qtcurl", "tab_" + getTabName());
        params.put("count", getCount());
        params.put("tabsrc", tabSource);
        PingBack.getInstance().postPingBackToLongYuan(params);
    }
}
