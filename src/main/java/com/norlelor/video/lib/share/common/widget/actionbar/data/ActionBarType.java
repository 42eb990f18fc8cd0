package com.norlelor.video.lib.share.common.widget.actionbar.data;

/** SKELETON */
public class ActionBarType {
}
