/*
 * A settings item whose description marks an available upgrade. It registers a listener for
 * check_upgrade_event on the message bus at construction and unregisters it in onDestroy, so each
 * instance stays registered until it is destroyed. getDescription asks the upgrade provider each
 * time, while the listener pushes the same mark through setDescription when the event arrives.
 */
package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.MessageBus;
import com.norlelor.video.lib.share.bus.MessageHandler;
import com.norlelor.video.lib.share.bus.SubscribeOnType;
import com.norlelor.video.lib.share.ifmanager.InterfaceProvider;

public class UpgradeSettingItem extends SettingItem {
    private UpgradeEventReceiver upgradeListener = new UpgradeEventReceiver();

    public UpgradeSettingItem() {
        MessageBus.getInstance().register("check_upgrade_event", upgradeListener);
    }

    @Override
    public String getDescription() {
        if (InterfaceProvider.getUpgradeProvider().hasNewVersion()) {
            return "\u65b0";
        } else {
            // Empty when the upgrade provider reports no new version.
            return "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBus.getInstance().unregister("check_upgrade_event", upgradeListener);
    }

    @SubscribeOnType(sticky = true)
    private class UpgradeEventReceiver implements MessageHandler.Listener<String> {

        @Override
        public void onEvent(String data) {
            if(LogUtils.mIsDebug) {
                LogUtils.d("UpgradeSettingItem", "receive upgrade event");
            }
            // Sets the mark without looking at the event data.
            setDescription("\u65b0");
        }
    }
}
