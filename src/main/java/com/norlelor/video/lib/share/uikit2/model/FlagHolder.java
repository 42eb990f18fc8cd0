package com.norlelor.video.lib.share.uikit2.model;

/** SKELETON */
public class FlagHolder {
}
