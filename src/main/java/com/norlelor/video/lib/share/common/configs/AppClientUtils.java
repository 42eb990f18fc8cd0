package com.norlelor.video.lib.share.common.configs;

/** SKELETON */
public class AppClientUtils {
}
