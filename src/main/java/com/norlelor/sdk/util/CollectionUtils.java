package com.norlelor.sdk.util;

/**
 * Null-safe collection helpers, the same as those of ListUtils.
 */
public class CollectionUtils extends ListUtils {
}
