package com.norlelor.video.lib.share.utils;

/**
 * Shares a page to another device.
 */
public class ShareUtils {
}
