/*
 * Implements the shared child-mode check by delegating to HomeModeManager.
 */
package com.norlelor.video.app.epg.home;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.mode.IHomeModeChecker;

public class ProxyModeChecker extends IHomeModeChecker.Wrapper {
    @Override
    public boolean isChildMode() {
        return HomeModeManager.getInstance().isChildMode();
    }
}
