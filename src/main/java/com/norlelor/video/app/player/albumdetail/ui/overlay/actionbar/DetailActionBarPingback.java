/*
 * Reports clicks on the detail page's top action bar as item-click pingbacks. Both callbacks write
 * a verbose log line and send the same parameter map, which is filled from PingBackGlobals source
 * values plus the clicked seat. direction and position appear only in the log, and only rSeat
 * reaches the pingback.
 */
package com.norlelor.video.app.player.albumdetail.ui.overlay.actionbar;

import android.util.Log;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar.IActionBarPingback;
import com.norlelor.video.lib.share.pingback.PingBackGlobals;
import com.norlelor.video.lib.share.pingback.PingBackSender;

import java.util.HashMap;

public class DetailActionBarPingback implements IActionBarPingback
{
    public DetailActionBarPingback()
    {
    }

    @Override
    public void onClick(int direction, String rSeat, int position)
    {
        Log.v("DetailActionBarPingback", (new StringBuilder()).append("onClick: ").append(direction).append(",rseat = ").append(rSeat).append(" ,position = ").append(position).toString());
        sendPingback(rSeat);
    }

    @Override
    public void onClickVipBtn(String rSeat, int position, String vipRights)
    {
        Log.v("DetailActionBarPingback", (new StringBuilder()).append("onClickVipBtn , rseat = ").append(rSeat).append(" ,position = ").append(position).toString());
        sendPingback(rSeat);
    }

    public void sendPingback(String rseat)
    {
        // A fresh map is built on each click. The entry value fills both c1 and now_c1, the seat
        // fills both rseat and r, isprevue and now_ep are sent blank, and block and rpage are
        // fixed to top and detail.
        HashMap<String, String> map = new HashMap<>();
        map.put("now_c1", PingBackGlobals.getFromEntry());
        map.put("c1", PingBackGlobals.getFromEntry());
        map.put("now_qpid", PingBackGlobals.getFromChannel());
        map.put("e", PingBackGlobals.getFromTab());
        map.put("rfr", PingBackGlobals.getFromCard());
        map.put("block", "top");
        map.put("rseat", rseat);
        map.put("r", rseat);
        map.put("isprevue", "");
        map.put("now_ep", "");
        map.put("rt", "i");
        map.put("rpage", "detail");
        PingBackSender.sendItemClick(map);
    }
}
