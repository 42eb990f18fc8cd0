/*
 * Narrows the "HomeModeHelper" registration to ChildModeService, returning null when it does not
 * match. The same key is also read by ServiceManager.getHomeModeManager as IHomeModeHelper.
 * getDailyNewsService forwards to ModuleManager's tab data converter.
 */
package com.norlelor.video.lib.share.ifmanager;

import android.content.Context;

/**
 * Finds the EPG module's services by key.
 */
public class ModuleServices {
    /** Opens the child mode. */
    public interface ChildModeService {
        void openChildMode(Context context);
    }

    public static ChildModeService getChildModeService() {
        Object o = InterfaceResolver.fetchInterface("HomeModeHelper");
        return o instanceof ChildModeService ? (ChildModeService) o : null;
    }

    public static ModuleManager.TabDataConverter getDailyNewsService() {
        // Returns the "GroupDetailHelper" converter from ModuleManager, not a separate service.
        return ModuleManager.getTabDataConverter();
    }
}
