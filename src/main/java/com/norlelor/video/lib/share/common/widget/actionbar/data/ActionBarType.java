/*
 * Two values; ActionBarAdapter starts as HOME.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.data;

/**
 * Which set of buttons an action bar shows.
 */
public enum ActionBarType {
    HOME, SIMPLE
}
