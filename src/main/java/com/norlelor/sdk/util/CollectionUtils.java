package com.norlelor.sdk.util;

/**
 * Null-safe collection helpers, the same as those of ListUtils2.
 */
public class CollectionUtils extends ListUtils2 {
}
