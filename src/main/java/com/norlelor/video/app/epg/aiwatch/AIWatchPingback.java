/*
 * Builds the AI Watch entry parameters and posts the two tab-related pingbacks through
 * HomePingbackFactory, with common parameters attached.
 */
package com.norlelor.video.app.epg.aiwatch;

import android.os.Bundle;

import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils.AnimType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackFactory;

public class AIWatchPingback
{
  public Bundle buildPingbackParams(AnimType type, String sourceName)
  {
    // Maps the entry type to s3: TAB gives firsttab, ITEM gives item and BOTTOM gives bottom; any
    // other type leaves s3 null. For example, ITEM with source "rec" gives from=aiplay, s3=item
    // and tab_source=rec.
    String str = null;
    if (type == AnimType.TAB){
      str = "firsttab";
    } else if (type == AnimType.ITEM) {
      str = "item";
    } else if (type == AnimType.BOTTOM) {
      str = "bottom";
    }
    LogUtils.d("AIWatchPingback", "PARAMS = " + sourceName + "," + str);
    // Side effect: the source is also recorded as the global tab source in PingBackUtils.
    PingBackUtils.setTabSrc(sourceName);
    Bundle params = new Bundle();
    params.putString("from", "aiplay");
    params.putString("s3", str);
    params.putString("tab_source", sourceName);
    return params;
  }

  /**
   * tab guide show pingback
   * <p>
   * <li>qtcurl:tab栏 block:tabguide
   * 
   */
  public void sendTabGuideShowPingback()
  {
    LogUtils.d("AIWatchPingback", "send guide tips show pingback.");
    // Sends the tab-guide show pingback with an empty count value.
    HomePingbackFactory.getInstance()
        .createPingback(HomePingbackType.ShowPingback.TAB_GUIDE_SHOW_PINGBACK)
        .addItem("qtcurl", "tab栏").addItem("block", "tabguide").addItem("count", "").withCommonParams().post();
  }

  /**
   * AIWatch tab focus pingback
   * <p>
   * <li>rpage:tab栏 block:tabguide rseat:left
   * 
   */
  public void sendAIWatchTabFocusPingback()
  {
    LogUtils.d("AIWatchPingback", "sent aiwatch tab focused pingback.");
    // Sends the tab focus pingback with count "0" and rseat "left".
    HomePingbackFactory.getInstance()
        .createPingback(HomePingbackType.ClickPingback.TAB_AIWATCH_KEY_PINGBACK)
        .addItem("rpage", "tab栏").addItem("block", "tabguide").addItem("rseat", "left").addItem("count", "0").withCommonParams().post();
  }

}
