/*
 * Only one kind, DEFAULT, is defined, so nothing here chooses between kinds.
 */
package com.norlelor.video.app.epg.home.component.item.widget;

/**
 * The kinds of cloud views a home item can be drawn with.
 */
public enum ItemCloudViewType {
    DEFAULT
}
