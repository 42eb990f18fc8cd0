/*
 * Holds AnimType, the entry points from which the AI watch mode opens.
 */
package com.norlelor.video.lib.share.ifimpl.aiwatch;

/**
 * The ways the AI watch mode opens.
 */
public class AIWatchUtils {
    /** Where the AI watch mode was entered from: a tab, an item, or the bottom bar. */
    public enum AnimType {
        TAB, ITEM, BOTTOM
    }
}
