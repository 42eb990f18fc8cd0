/*
 * Turns player ad events into ad pingbacks through the AdManager singleton. Only events 101 and
 * 102 send one, using params as an Integer ad code.
 */
package com.norlelor.video.lib.share.sdk.player.ui;

import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class AdStateListener
{
    public void onAdStateChanged(int playerEvent, Object params) {
        LogUtils.d("OnPageAdvertiseStateChangeListener",
                "onPageAdShow(what:" + playerEvent + ", extra:" + params);
        switch (playerEvent) {
            case 101: {
                // Event 101 always sends a pingback, with code 0 when params is null; a
                // non-Integer params throws ClassCastException.
                int adCode = params != null ? (Integer)params : 0;
                AdManager.getInstance().sendAdPingback(8, adCode, null, 3);

                break;
            }
            case 102: {
                // Unlike event 101, event 102 sends nothing when params is null.
                if (params != null) {
                    int adCode = (Integer)params;
                    AdManager.getInstance().sendAdPingback(8, adCode, null, 3);
                }

                break;
            }
            default: {
                break;
            }
        }
    }
}
