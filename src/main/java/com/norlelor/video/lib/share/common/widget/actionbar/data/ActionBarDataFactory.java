/*
 * Builds a fresh list on every call, so callers may change the returned list without affecting
 * later calls. getActionBarData returns the same five-button set as getDefaultItems.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of the action bar: the full set, and the smaller set of the simple home mode.
 */
public class ActionBarDataFactory {

    public static List<ActionBarItemInfo> getDefaultItems() {
        List<ActionBarItemInfo> items = new ArrayList<ActionBarItemInfo>();
        // The order here is the order of the buttons on screen, and the list index is the position
        // that clicks report.
        items.add(new ActionBarItemInfo(ActionBarItemInfo.KIND_VIP, "vip", "VIP会员"));
        items.add(new ActionBarItemInfo(ActionBarItemInfo.KIND_SEARCH, "search", "搜索"));
        items.add(new ActionBarItemInfo(ActionBarItemInfo.KIND_RECORD, "record", "历史"));
        items.add(new ActionBarItemInfo(ActionBarItemInfo.KIND_MESSAGE, "message", "消息"));
        items.add(new ActionBarItemInfo(ActionBarItemInfo.KIND_USER, "my", "我的"));
        return items;
    }

    public static List<ActionBarItemInfo> getSimpleModeItems() {
        List<ActionBarItemInfo> items = new ArrayList<ActionBarItemInfo>();
        // The simple set has no VIP, message or user button, and adds help instead.
        items.add(new ActionBarItemInfo(ActionBarItemInfo.KIND_SEARCH, "search", "搜索"));
        items.add(new ActionBarItemInfo(ActionBarItemInfo.KIND_RECORD, "record", "历史"));
        items.add(new ActionBarItemInfo(ActionBarItemInfo.KIND_HELP, "help", "帮助"));
        return items;
    }

    /** The buttons of the bar of a list page. */
    public static List<ActionBarItemInfo> getActionBarData() {
        return getDefaultItems();
    }
}
