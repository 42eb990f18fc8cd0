package com.norlelor.video.lib.share.common.widget.actionbar.helper;

/** SKELETON */
public class ActionBarHelper {
}
