package com.norlelor.video.lib.share.uikit2;

/** SKELETON */
public class UikitComponent {
}
