/*
 * Adds size to the framework's list helpers.
 */
package com.norlelor.sdk.util;

import java.util.Collection;

/**
 * The player's list helpers: those of the framework's ListUtils, and size.
 */
public class ListUtils extends com.norlelor.video.lib.framework.core.utils.ListUtils {
    /**
     * Delegates to the inherited getCount for any Collection.
     */
    public static int size(Collection<?> list) {
        return getCount(list);
    }
}
