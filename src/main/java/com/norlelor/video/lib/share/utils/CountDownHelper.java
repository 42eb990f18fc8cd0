package com.norlelor.video.lib.share.utils;

/**
 * Counts down the days of an offer for the page that shows them.
 */
public class CountDownHelper {
}
