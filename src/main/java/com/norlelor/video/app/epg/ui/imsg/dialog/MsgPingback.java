/*
 * Gathers a message dialog's pingback fields through chainable setters and sends them in one call
 * with send.
 */
package com.norlelor.video.app.epg.ui.imsg.dialog;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.imsg.IMsgContent;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.List;

/**
 * The pingback of a message dialog: shown (t 21) or clicked (t 20, with the click type), with the
 * ids of the messages it shows, the day's start count and the dialog's index that day.
 */
public class MsgPingback {
    private final boolean isEnable;
    private final List<IMsgContent> contents;
    private String dayCount = "";
    private String index = "";
    /**
     * -1 until setClickType is called, which makes send report a display rather than a click.
     */
    private int clickType = -1;

    public MsgPingback(boolean isEnable, List<IMsgContent> contents) {
        this.isEnable = isEnable;
        this.contents = contents;
    }

    public MsgPingback setDayCount(String dayCount) {
        this.dayCount = dayCount;
        return this;
    }

    public MsgPingback setIndex(String index) {
        this.index = index;
        return this;
    }

    public MsgPingback setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public void send() {
        StringBuilder ids = new StringBuilder();
        if (contents != null) {
            for (IMsgContent content : contents) {
                // Joins message ids with commas and no trailing one: ids 3 and 5 give "3,5"; a
                // null or empty list sends an empty msgid.
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(content.msg_id);
            }
        }
        PingBackParams params = new PingBackParams();
        // setClickType(2) sends t 20 with rseat 2; with no click type, t is 21 and rseat is left
        // out. Unset day count and index go out as empty strings.
        params.add("t", clickType < 0 ? "21" : "20")
                .add("rpage", "msg_dialog")
                .add("block", isEnable ? "enable" : "disable")
                .add("msgid", ids.toString())
                .add("count", dayCount)
                .add("index", index);
        if (clickType >= 0) {
            params.add("rseat", String.valueOf(clickType));
        }
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
