package com.norlelor.video.lib.share.common.widget.actionbar;

/** SKELETON */
public class VipAnimationView {
}
