/*
 * Builds and posts analytics pingbacks for the child-mode screens: show events (t=21) and click
 * events (t=20) for the exit_kid, rec_kid and modechange pages, a mode-switch event (t=5) and a
 * top-tab click. Each send method fills a PingBackParams chain with fixed page and block values
 * plus the caller's arguments, adds empty c1/qpid-style fields, builds it and hands it to
 * postPingBackToLongYuan on the PingBack singleton. The click and switch senders also write a
 * LogRecorder line first. updatePingBackInitParams sets the r flag in the global init params from
 * the home mode and re-initializes PingBack with them.
 */
package com.norlelor.video.app.epg.home.childmode;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecorder;
import com.norlelor.video.lib.share.ifmanager.ServiceManager;
import com.norlelor.video.lib.share.pingback.PingBackParams;

public class ChildModePingBackUtils {

    /**
     * 发送exit_kid页面曝光事件t=21 pingback-曝光
     */
    public static void sendExitKidShowPingBack() {
        // Show event: qtcurl and block both name the exit_kid page, bstp is "1", and c1, qpid and
        // now_c1 are sent as empty strings.
        PingBackParams params = new PingBackParams();
        params.add("t", "21")
                .add("bstp", String.valueOf("1"))
                .add("qtcurl", "exit_kid")
                .add("block", "exit_kid")
                .add("c1", "")
                .add("qpid", "")
                .add("now_c1", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * 发送exit_kid页面按钮点击事件t=20 pingback-点击
     *
     * @param rseat
     */
    public static void sendExitKidClickPingBack(String rseat) {
        // Click event: rpage and block are fixed to exit_kid, while rseat comes from the caller
        // and names the pressed control; rt is "i" and r is empty.
        PingBackParams params = new PingBackParams();
        params.add("t", "20")
                .add("rpage", "exit_kid")
                .add("block", "exit_kid")
                .add("rseat", rseat)
                .add("c1", "")
                .add("now_c1", "")
                .add("now_qpid", "")
                .add("r", "")
                .add("t", "20")
                .add("rt", "i");
        LogRecorder.log("HomeModePingBackUtils", "sendEquityClickPingBack(): rseat -> " + rseat + ", block -> exit_kid");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * 发送切换模式成功事件 t=5
     *
     * @param a
     * @param way
     */
    public static void sendSwitchModeSuccessPingBack(String a, String way) {
        // Both a and way come straight from the caller with no page or block field, so the same
        // event serves any switch direction and entry path.
        PingBackParams params = new PingBackParams();
        params.add("t", "5")
                .add("a", a)
                .add("way", way)
                .add("c1", "")
                .add("now_c1", "")
                .add("now_qpid", "")
                .add("r", "");
        LogRecorder.log("HomeModePingBackUtils", "sendSwitchModeSuccessPingBack(): a -> " + a + ", way -> " + way + ", t ->5");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * 发送rec_kid页面曝光事件t=21 pingback-曝光
     */
    public static void sendRecKidShowPingBack(String qtcurl, String rseat) {
        // Unlike the exit_kid show event, qtcurl is fixed to "rec_kid" while block takes the
        // qtcurl argument; for example, ("x", "y") sends qtcurl=rec_kid, block=x and rseat=y.
        PingBackParams params = new PingBackParams();
        params.add("t", "21")
                .add("bstp", String.valueOf("1"))
                .add("qtcurl", "rec_kid")
                .add("block", qtcurl)
                .add("c1", "")
                .add("rseat", rseat)
                .add("qpid", "")
                .add("now_c1", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * 发送rec_kid页面按钮点击事件t=20 pingback-点击
     *
     * @param block
     * @param rseat
     */
    public static void sendRecKidClickPingBack(String block, String rseat) {
        // Both block and rseat come from the caller, so one method covers every button on the
        // rec_kid page.
        PingBackParams params = new PingBackParams();
        params.add("t", "20")
                .add("rpage", "rec_kid")
                .add("block", block)
                .add("rseat", rseat)
                .add("c1", "")
                .add("now_c1", "")
                .add("now_qpid", "")
                .add("r", "")
                .add("rt", "i");
        LogRecorder.log("HomeModePingBackUtils", "sendEquityClickPingBack(): rseat -> " + rseat + ", block -> " + block);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * 发送modechange页面曝光事件t=21 pingback-曝光
     */
    public static void sendModeChangeShowPingBack() {
        // Same field set as the exit_kid show event, with qtcurl and block set to modechange.
        PingBackParams params = new PingBackParams();
        params.add("t", "21")
                .add("bstp", String.valueOf("1"))
                .add("qtcurl", "modechange")
                .add("block", "modechange")
                .add("c1", "")
                .add("qpid", "")
                .add("now_c1", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * 发送modechange页面按钮点击事件t=20 pingback-点击
     *
     * @param rseat
     */
    public static void sendModeChangeClickPingBack(String rseat) {
        // Same field set as the exit_kid click event, with rpage and block set to modechange.
        PingBackParams params = new PingBackParams();
        params.add("t", "20")
                .add("rpage", "modechange")
                .add("block", "modechange")
                .add("rseat", rseat)
                .add("c1", "")
                .add("now_c1", "")
                .add("now_qpid", "")
                .add("r", "")
                .add("rt", "i");
        LogRecorder.log("HomeModePingBackUtils", "sendEquityClickPingBack(): rseat -> " + rseat + ", block -> modechange");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * 首页切换按钮点击事件t=20 pingback-点击
     *
     * @param rseat
     */
    public static void sendChildTabTopClickPingBack(String rseat) {
        PingBackParams params = new PingBackParams();
        // Unlike the other click events, r carries the rseat value instead of an empty string, and
        // block is fixed to "top".
        params.add("t", "20")
                .add("rpage", "tab_儿童")
                .add("block", "top")
                .add("rseat", rseat)
                .add("c1", "")
                .add("now_c1", "")
                .add("now_qpid", "")
                .add("r", rseat)
                .add("rt", "i");
        LogRecorder.log("HomeModePingBackUtils", "sendEquityClickPingBack(): rseat -> " + rseat + ", block -> top,rpage -> tab_儿童, R -> " + rseat);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * 根据首页模式修改pingback初始化参数r的标示位
     */
    public static void updatePingBackInitParams() {
        PingBack.PingBackInitParams initParams = PingBack.getInstance().getPingbackInitParams();
        // With no init params, neither r nor the PingBack setup is touched.
        if (initParams != null) {
            // r is "1" while the home mode manager reports a special mode as enabled, otherwise
            // "0".
            if (ServiceManager.getHomeModeManager().isSpecialModeEnabled()) {
                initParams.r = "1";
            } else {
                initParams.r = "0";
            }
            // The changed params go back through initialize together with the application context.
            PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), initParams);
        }
    }
}
