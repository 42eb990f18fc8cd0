package com.norlelor.video.lib.share.common.widget.actionbar;

/** SKELETON */
public class ActionBarMsgManager {
    public static interface MsgListener {
    }

}
