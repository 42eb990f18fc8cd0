/*
 * Sends home-page action bar click pingbacks and logs each at verbose level. Both methods take a
 * pingback of type ACTION_BAR_CLICK_PINGBACK from the HomePingbackFactory singleton and fill it
 * the same way: the seat string goes into both r and rseat, rpage is "tab_" plus the current tab
 * name, block is "top", and count comes from HomeDataPingbackHelper. They then build and post it.
 * The position argument only appears in the log and is never sent.
 */
package com.norlelor.video.app.epg.home.widget.actionbar.pingback;

import android.util.Log;

import com.norlelor.video.app.epg.home.data.pingback.HomeDataPingbackHelper;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackFactory;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar.IActionBarPingback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;

public class ActionBarPingback implements IActionBarPingback
{

    public ActionBarPingback()
    {
    }

    @Override
    public void reportVipBtnClick(String s, int i, String s1)
    {
        Log.v("HomeActionBarPingback", (new StringBuilder())
.append("onClickVipBtn , rseat = ").append(s).append(" ,position = ").append(i).append(" , copy = ").append(s1).toString());
        // The VIP button is the only path that sends a non-empty copy value (s1).
        HomePingbackFactory.getInstance().createPingback(com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType.ClickPingback.ACTION_BAR_CLICK_PINGBACK).addItem("r", s).addItem("rpage", (new StringBuilder())
.append("tab_").append(HomeDataPingbackHelper.getInstance().getTabName()).toString())
.addItem("block", "top").addItem("rseat", s).addItem("copy", s1).addItem("count", HomeDataPingbackHelper.getInstance().getCount()).build().post();
    }

    @Override
    public void reportActionBarClick(int i, String s, int j)
    {
        // Only the known action bar button types report a click
        switch (i)
        {
        // Types 0 through 4 share one body, so all five post identical pingbacks apart from the
        // seat string.
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
            Log.v("HomeActionBarPingback", (new StringBuilder())
.append("onClick ").append(i).append(" , rseat = ").append(s).append(" ,position = ").append(j).toString());
            HomePingbackFactory.getInstance().createPingback(HomePingbackType.ClickPingback.ACTION_BAR_CLICK_PINGBACK).addItem("r", s).addItem("rpage", (new StringBuilder())
.append("tab_").append(HomeDataPingbackHelper.getInstance().getTabName()).toString())
.addItem("block", "top").addItem("rseat", s).addItem("copy", "").addItem("count", HomeDataPingbackHelper.getInstance().getCount()).build().post();
            break;
        // Any other type, such as 5 or -1, posts nothing and logs nothing.
        default:
            break;
        }
    }
}
