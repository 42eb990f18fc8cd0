package com.norlelor.video.lib.share.uikit2.action.data;

/**
 * The payload of a subscribe button click, handed to the subscribe pingback.
 */
public class SubscribeBtnActionData {
}
