package com.norlelor.video.lib.share.uikit2.view;

/** SKELETON */
public class StandardItemView {
}
