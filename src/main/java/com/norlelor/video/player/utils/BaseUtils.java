/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.norlelor.video.player.utils;

public abstract class BaseUtils {
}
