package com.norlelor.video.widget.anim;

/**
 * The widgets' focus feedback under the name the player's menus use.
 */
public class FocusUtils extends com.norlelor.video.widget.util.FocusUtils {
}
