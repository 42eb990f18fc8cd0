/*
 * Two width choices; nothing here computes the actual width.
 */
package com.norlelor.video.widget.episode;

/**
 * How wide an item of the episode list's parent row (the page ranges) is: one or two episode
 * items.
 */
public enum ParentLayoutMode {
    SINGLE_CHILD_WIDTH, DOUBLE_CHILD_WIDTH
}
