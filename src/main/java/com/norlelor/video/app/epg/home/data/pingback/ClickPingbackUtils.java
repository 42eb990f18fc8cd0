/*
 * Builds and sends click pingbacks for home items. buildClickPingback assembles the common keys
 * from HomeDataPingbackHelper's current tab and from the clicked item. sendClickPingback takes
 * that map, replaces block with the card id from the params, and adds line, tab index, subview,
 * click type and item name. It then hands the map to sendPingback, which posts it through the
 * PingBack singleton.
 */
package com.norlelor.video.app.epg.home.data.pingback;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.IClickPingbackUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.params.ClickPingbackParams;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The click pingback of a card item: the tab it is on, its card, its place and the album it opens.
 */
public class ClickPingbackUtils extends IClickPingbackUtils.Wrapper {

    @Override
    public void sendPingback(Map<String, String> pingBackMap) {
        // A null map is dropped without posting anything.
        if (pingBackMap != null) {
            PingBack.getInstance().postPingBackToLongYuan(pingBackMap);
        }
    }

    @Override
    public HashMap<String, String> buildClickPingback(Context context, String itemPingbackPos, Object item, IMultiSubjectInfoModel multiSubjectInfo) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("t", "20");
        map.put("rpage", "tab_" + HomeDataPingbackHelper.getInstance().getTabName());
        map.put("count", HomeDataPingbackHelper.getInstance().getCount());
        map.put("tabsrc", HomeDataPingbackHelper.getInstance().getTabSource());
        // A null position is sent as an empty string, so the key is always present.
        map.put("rseat", itemPingbackPos == null ? "" : itemPingbackPos);
        if (item instanceof BaseCardItem) {
            BaseCardItem cardItem = (BaseCardItem) item;
            // block is the card id of a BaseCardItem, or empty when the item has no card; other
            // item types get no block key here.
            map.put("block", cardItem.getCard() == null ? "" : String.valueOf(cardItem.getCard().getId()));
            JSONObject data = cardItem.getModel() == null ? null : cardItem.getModel().getData();
            // r is the item data's qipuId, or empty when the model, its data or the key is
            // missing.
            map.put("r", data == null ? "" : data.getString("qipuId") == null ? "" : data.getString("qipuId"));
        }
        if (multiSubjectInfo != null) {
            // A multi-subject info, when given, replaces any r the item set.
            map.put("r", multiSubjectInfo.getQpid());
        }
        return map;
    }

    @Override
    public void sendClickPingback(Context context, ClickPingbackParams params, Object item, String itemName, String viewPos) {
        // null is passed for the multi-subject info, so r here always comes from the item.
        HashMap<String, String> map = buildClickPingback(context, viewPos, item, null);
        // Replaces the block taken from the item with the card id carried in params.
        map.put("block", params.getCardId());
        map.put("line", params.getLine());
        map.put("tabindex", params.getTabIndex());
        map.put("subview", String.valueOf(params.getSubviewIndex()));
        map.put("clicktype", String.valueOf(params.getClickType()));
        map.put("rt", itemName == null ? "" : itemName);
        sendPingback(map);
    }
}
