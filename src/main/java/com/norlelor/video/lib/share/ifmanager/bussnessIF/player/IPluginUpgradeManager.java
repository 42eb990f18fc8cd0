/*
 * Business interface that drives plugin upgrade work: start and stop bracket it, and the manager
 * is told the current activity, whether playback is on, and a source string through
 * turnKillTaskOn. Base provides getInterface, which returns the object itself, and asInterface,
 * which casts the object or gives null.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.app.Activity;
import com.norlelor.video.lib.share.ifmanager.BaseBusinessInterface;

public interface IPluginUpgradeManager extends BaseBusinessInterface {
    void setCurrentActivity(Activity activity);
    void turnKillTaskOn(String source);
    void start();
    void setIsPlaying(boolean isPlaying);
    void stop();

    abstract class Base implements IPluginUpgradeManager {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IPluginUpgradeManager asInterface(Object object) {
            if (object instanceof IPluginUpgradeManager) {
                return (IPluginUpgradeManager) object;
            }
            return null;
        }
    }
}
