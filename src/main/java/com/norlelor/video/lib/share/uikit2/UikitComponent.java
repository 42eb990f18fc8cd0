package com.norlelor.video.lib.share.uikit2;

/**
 * A part of a uikit screen that the screen hands out to its presenter, such as its list or its
 * adapter.
 */
public interface UikitComponent {
}
