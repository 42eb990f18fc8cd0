/*
 * Declares an empty interface that has no methods to implement.
 */
package com.norlelor.cloudui.callback;

public interface CuteCallback {
}
