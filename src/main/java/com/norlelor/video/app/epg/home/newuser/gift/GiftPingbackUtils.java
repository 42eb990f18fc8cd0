/*
 * Static helpers that build and post pingbacks for the new-user gift flow. The exit-detail,
 * welcome and received-message events fill a PingBackParams and post it through
 * PingBack.postPingBackToLongYuan, while the welcome-show event goes through HomePingbackFactory.
 * Both welcome events derive rseat from GiftPrefs.isSystemPlayer.
 */
package com.norlelor.video.app.epg.home.newuser.gift;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.home.NewUserCheckPresenter;
import com.norlelor.video.app.epg.home.data.pingback.HomeDataPingbackHelper;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackFactory;
import com.norlelor.video.app.epg.home.newuser.gift.prefs.GiftPrefs;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GiftPingbackUtils {

    public static void sendExitDetailPingback(Album album) {
        // A null album sends nothing, though ExitAlbumTipManager has already shown and counted its
        // toast by then.
        if (album == null) {
            LogUtils.d("QGift/GiftPingbackUtils", "sendExitDetailPingback: album is null.");
            return;
        }
        PingBackParams params = new PingBackParams();
        params.add("t", "21")
                .add("qtcurl", "detail")
                .add("block", "remain_encourage")
                .add("c1", String.valueOf(album.chnId))
                .add("qpid", String.valueOf(album.qpId))
                .add("count", HomeDataPingbackHelper.getInstance().getCount());

        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    public static void sendWelcomePingback() {
        // "2" when GiftPrefs reports the system player, otherwise "1"; sendWelcomeShowPingback
        // uses the same rule.
        String rseat = GiftPrefs.isSystemPlayer() ? "2" : "1";
        PingBackParams params = new PingBackParams();
        params.add("t", "20")
        .add("rpage", "activity_welcome")
        .add("block", "activity_welcome")
        .add("rseat", rseat)
        .add("c1", "")
        .add("r", "");

        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    public static void sendWelcomeShowPingback() {
        String rseat = GiftPrefs.isSystemPlayer() ? "2" : "1";

        HomePingbackFactory.getInstance()
        .createPingback(HomePingbackType.ShowPingback.NEW_USER_WELCOME_SHOW_PINGBACK)
        .addItem("qtcurl", "activity_welcome")
        .addItem("block", "activity_welcome")
        .addItem("rseat", rseat)
        .post();
    }

    public static void sendRcvMsgPingback(String isNewUser) {
        // A new formatter per call, using the device's default time zone and locale for both
        // dates.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Stays "-1" unless the new-user timestamp is positive, so the joined field then reads -1,
        // an underscore, and the current server date as yyyy-MM-dd.
        String newUserDate = "-1";
        if (NewUserCheckPresenter.getNewUserTimeStamp() > 0) {
            newUserDate = dataFormat.format(new Date(NewUserCheckPresenter.getNewUserTimeStamp()));
        }
        // Current server time, formatted the same way as the new-user date.
        Date now = new Date(DeviceUtils.getServerTimeMillis());
        PingBackParams params = new PingBackParams();
        params.add("ct", "160810_rcvmsg").add("t", "11").add("a", "998").add("check_new_user", isNewUser)
                .add("new_user_date", newUserDate + "_" + dataFormat.format(now));

        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
