package com.norlelor.video.albumlist.layout;

/**
 * The grid block under the name the uikit views use; the layout itself is GridLayout2.
 */
public class GridLayout extends GridLayout2 {
}
