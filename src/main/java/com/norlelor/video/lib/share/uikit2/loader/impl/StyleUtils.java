package com.norlelor.video.lib.share.uikit2.loader.impl;

/** SKELETON */
public class StyleUtils {
}
