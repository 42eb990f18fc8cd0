package com.norlelor.video.lib.share.uikit2.utils;

/** SKELETON */
public class ValueUtils {
}
