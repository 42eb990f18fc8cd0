package com.norlelor.sdk.util;

import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.util.Collection;

/**
 * The player's list helpers: those of ListUtils, and size.
 */
public class ListUtils2 extends ListUtils {
    public static int size(Collection<?> list) {
        return getCount(list);
    }
}
