/*
 * ActionBarAdapter sends the value's name() as the page in click pingbacks.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.widget;

/**
 * The page an action bar is on, as its clicks are reported.
 */
public enum ActionBarPageType {
    HOME_PAGE, DETAIL_PAGE, ALBUM_LIST_PAGE, SOLO_TAB_PAGE
}
