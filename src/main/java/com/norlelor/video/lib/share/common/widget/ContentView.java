package com.norlelor.video.lib.share.common.widget;

/** SKELETON */
public class ContentView {
}
