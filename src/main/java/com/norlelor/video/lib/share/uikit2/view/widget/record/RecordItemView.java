package com.norlelor.video.lib.share.uikit2.view.widget.record;

/** SKELETON */
public class RecordItemView {
}
