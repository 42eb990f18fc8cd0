/*
 * Sends one analytics ping for a key press on the screen saver. sendPingBack turns the key event
 * into a short key name and the state plus ad model into a block name. It then posts both, with
 * fixed page and type fields, through the PingBack singleton.
 */
package com.norlelor.video.app.epg.fade;

import android.view.KeyEvent;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.model.ScreenSaverAdModel;
import com.norlelor.video.lib.share.pingback.PingBackParams;

class ScreenSaverPingBack {
    public void sendPingBack(KeyEvent event, ScreenSaverState state, ScreenSaverAdModel adModel) {
        String keyName = getKeyName(event);
        String blockName = getBlockName(state, adModel);
        PingBackParams params = new PingBackParams();
        // Only rseat and block vary. The other fields are constants for every screen-saver key
        // ping.
        params.add("t", "20").add("rseat", keyName).add("rpage", "screensaver").add("block", blockName).add("rt", "i");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    private String getKeyName(KeyEvent event) {
        // These are Android KeyEvent key codes: for example, 23 is the D-pad centre, reported as
        // "ok". Any other key, such as a number key, gives "unknown".
        switch (event.getKeyCode()) {
            case 3:
                return "home";
            case 4:
                return "back";
            case 19:
                return "up";
            case 20:
                return "down";
            case 21:
                return "left";
            case 22:
                return "right";
            case 23:
                return "ok";
            case 24:
                return "volup";
            case 25:
                return "voldown";
            case 82:
                return "menu";
            default:
                return "unknown";
        }
    }

    private String getBlockName(ScreenSaverState state, ScreenSaverAdModel adModel) {
        String blockName = "";
        // The ad branch is checked first, so if both an ad and the saver are showing, the ad block
        // wins. A null adModel falls through to the plain screen-saver check.
        if (state.isShowingAd() && adModel != null) {
            switch (adModel.getAdClickType()) {
                case VIDEO:
                    return "ad_screensaver_jump_play";
                case H5:
                    return "ad_screensaver_jump_h5";
                case IMAGE:
                    return "ad_screensaver_jump_pic";
                case PLAY_LIST:
                    return "ad_screensaver_jump_plid";
                case CAROUSEL:
                    return "ad_screensaver_jump_carousel";
                case NONE:
                    return "ad_screensaver";
                case DEFAULT:
                    return "ad_screensaver_defalt";
                // A click type not listed here yields an empty block name.
                default:
                    return "";
            }
        } else if (state.isShowingScreenSaver()) {
            return "screensaver";
        } else {
            // When nothing is showing, the block is the empty string.
            return blockName;
        }
    }
}
