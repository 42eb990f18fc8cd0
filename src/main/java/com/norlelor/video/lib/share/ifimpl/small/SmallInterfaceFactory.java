/*
 * Builds a new SmallHelper on every call; no instance is shared.
 */
package com.norlelor.video.lib.share.ifimpl.small;

public class SmallInterfaceFactory {
    public static SmallHelper create() {
        return new SmallHelper();
    }
}
