/*
 * Maps SystemConfig's full-screen flag to two localized scale labels, original and forced full
 * screen. updateSettingModel picks the forced full-screen label as default when the flag is set
 * and the original label otherwise, then rebuilds non-empty item lists through buildSettingItems.
 * saveNewCache clears the flag for the original label and sets it for anything else.
 */
package com.norlelor.video.app.epg.ui.setting.update;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.app.epg.ui.setting.model.SettingItem;
import com.norlelor.video.app.epg.ui.setting.model.SettingModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.system.preference.setting.SystemConfig;
import com.norlelor.video.lib.share.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingFullScreenUpdate extends BaseSettingUpdate {
    @Override
    public SettingModel updateSettingModel(SettingModel settingModel) {
        String[] settingArray = new String[]{ResourceUtils.getString2(R.string.scale_options_origin), ResourceUtils.getString2(R.string.scale_options_force_fullscreen)};
        List<String> settingItems = new ArrayList();
        // The index order is the reverse of the open/close settings: index 1, forced full screen,
        // is the label chosen when the flag is true.
        String defaultItem = SystemConfig.isFullScreenEnabled(AppRuntimeEnv.get().getApplicationContext()) ? settingArray[1] : settingArray[0];
        for (SettingItem item : settingModel.getItems()) {
            settingItems.add(item.getItemName());
        }
        if (!ListUtils.isEmpty(settingItems)) {
            settingModel.setItems(buildSettingItems(settingItems, defaultItem));
        }
        return settingModel;
    }

    @Override
    public void saveNewCache(String cache) {
        String[] settingArray = new String[]{ResourceUtils.getString2(R.string.scale_options_origin), ResourceUtils.getString2(R.string.scale_options_force_fullscreen)};
        // Only the original label disables full screen; any other string, null included, enables
        // it.
        if (settingArray[0].equals(cache)) {
            SystemConfig.setFullScreenEnabled(AppRuntimeEnv.get().getApplicationContext(), false);
        } else {
            SystemConfig.setFullScreenEnabled(AppRuntimeEnv.get().getApplicationContext(), true);
        }
    }
}
