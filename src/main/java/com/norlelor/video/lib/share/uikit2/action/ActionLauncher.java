/*
 * Declares the contract for running an Action with a context, a source, an item model and extra
 * arguments. The base class returns itself as the business interface.
 */
package com.norlelor.video.lib.share.uikit2.action;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface ActionLauncher extends BaseBusinessInterface {
    public void launch(Context context, Action action, Object from, Object itemInfoModel, Object... args);

    public static abstract class ActionLauncherBase implements ActionLauncher {
        @Override
        public Object getInterface() {
            return (ActionLauncher)this;
        }

        public static ActionLauncher asLauncher(Object oLaunher) {
            // Returns null both for null input and for any object that is not an ActionLauncher,
            // so the result must be null-checked.
            final ActionLauncher ifLauncher = ((oLaunher != null) && (oLaunher instanceof ActionLauncher)) ? (ActionLauncher)oLaunher : null;
            return ifLauncher;
        }
    }
}
