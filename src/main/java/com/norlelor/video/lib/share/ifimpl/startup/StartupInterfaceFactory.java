/*
 * Exposes the package-private InitTaskManager as an IInitTaskManager, built new on each call.
 */
package com.norlelor.video.lib.share.ifimpl.startup;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.startup.IInitTaskManager;

public class StartupInterfaceFactory {
    public static IInitTaskManager create() {
        return new InitTaskManager();
    }
}
