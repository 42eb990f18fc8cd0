package com.norlelor.video.lib.share.uikit2.item;

/** SKELETON */
public class DrawableItem {
}
