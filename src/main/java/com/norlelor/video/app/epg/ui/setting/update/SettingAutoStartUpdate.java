/*
 * Backs the auto-start setting by reading BootManager's user boot flag to pick which of the
 * localized open/close labels is the current choice, and writing the flag back when a choice is
 * saved. updateSettingModel collects the model's item names and, when there are any, rebuilds the
 * items through buildSettingItems with the current label as default. saveNewCache maps the chosen
 * label to the flag and posts a click pingback tagged switchoff or switchon.
 */
package com.norlelor.video.app.epg.ui.setting.update;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.home.boot.BootManager;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackFactory;
import com.norlelor.video.app.epg.ui.setting.model.SettingItem;
import com.norlelor.video.app.epg.ui.setting.model.SettingModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.HomePingbackType;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingAutoStartUpdate extends BaseSettingUpdate {
    @Override
    public SettingModel updateSettingModel(SettingModel settingModel) {
        String[] settingArray = new String[]{ResourceUtils.getString2(R.string.open), ResourceUtils.getString2(R.string.close)};
        List<String> settingItems = new ArrayList();
        // The open label becomes the default when BootManager reports user boot; otherwise the
        // close label does.
        String defaultItem = BootManager.isUserBoot(AppRuntimeEnv.get().getApplicationContext()) ? settingArray[0] : settingArray[1];
        for (SettingItem item : settingModel.getItems()) {
            settingItems.add(item.getItemName());
        }
        // An empty model is returned unchanged, so buildSettingItems only runs when there are
        // names to rebuild.
        if (!ListUtils.isEmpty(settingItems)) {
            settingModel.setItems(buildSettingItems(settingItems, defaultItem));
        }
        return settingModel;
    }

    @Override
    public void saveNewCache(String cache) {
        String[] settingArray = new String[]{ResourceUtils.getString2(R.string.open), ResourceUtils.getString2(R.string.close)};
        // Only an exact match with the close label turns auto-start off; any other value, null
        // included, falls through and turns it on.
        if (settingArray[1].equals(cache)) {
            BootManager.setUserBoot(AppRuntimeEnv.get().getApplicationContext(), false);
            HomePingbackFactory.getInstance().createPingback(HomePingbackType.ClickPingback.COMMON_SETTINGS_CLICK_PINGBACK).addItem("t", "20").addItem("rseat", "switchoff").addItem("rpage", "general").addItem("block", "autostart").addItem("rt", "i").post();
            return;
        }
        BootManager.setUserBoot(AppRuntimeEnv.get().getApplicationContext(), true);
        HomePingbackFactory.getInstance().createPingback(HomePingbackType.ClickPingback.COMMON_SETTINGS_CLICK_PINGBACK).addItem("t", "20").addItem("rseat", "switchon").addItem("rpage", "general").addItem("block", "autostart").addItem("rt", "i").post();
    }
}
