package com.norlelor.video.lib.share.uikit2.view;

/**
 * Base of the elements a view draws itself (icons, labels) rather than as child views.
 */
public abstract class BaseDrawElement {
}
