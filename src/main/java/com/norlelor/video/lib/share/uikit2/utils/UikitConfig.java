/*
 * Two debug flags, each read once through SysPropUtils when the class loads and defaulting to
 * false.
 */
package com.norlelor.video.lib.share.uikit2.utils;

import com.norlelor.video.lib.framework.core.utils.SysPropUtils;

public class UikitConfig {

    public static boolean debug = SysPropUtils.getBoolean("gala.uikit.debug", false);

    public static boolean testGif = SysPropUtils.getBoolean("gala.test.gif", false);
}
