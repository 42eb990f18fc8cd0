package com.norlelor.video.lib.share.common.widget.actionbar.widget;

/** SKELETON */
public class ActionBarLayout {
}
