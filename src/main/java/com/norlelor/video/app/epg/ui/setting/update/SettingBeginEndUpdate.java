/*
 * Backs the option that toggles SystemConfig's begin-end flag, shown as the localized open/close
 * labels. updateSettingModel selects the open label as default when the flag is set and, if the
 * model has items, rebuilds them from their names through buildSettingItems. saveNewCache turns
 * the flag off only for the close label and on for anything else.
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

public class SettingBeginEndUpdate extends BaseSettingUpdate {
    @Override
    public SettingModel updateSettingModel(SettingModel settingModel) {
        String[] settingArray = new String[]{ResourceUtils.getString2(R.string.open), ResourceUtils.getString2(R.string.close)};
        List<String> settingItems = new ArrayList();
        String defaultItem = SystemConfig.isBeginEndEnabled(AppRuntimeEnv.get().getApplicationContext()) ? settingArray[0] : settingArray[1];
        for (SettingItem item : settingModel.getItems()) {
            settingItems.add(item.getItemName());
        }
        // Skipping the rebuild for an empty model leaves its items as they were.
        if (!ListUtils.isEmpty(settingItems)) {
            settingModel.setItems(buildSettingItems(settingItems, defaultItem));
        }
        return settingModel;
    }

    @Override
    public void saveNewCache(String cache) {
        String[] settingArray = new String[]{ResourceUtils.getString2(R.string.open), ResourceUtils.getString2(R.string.close)};
        // A null or unrecognised value enables the flag, since only equality with the close label
        // disables it.
        if (settingArray[1].equals(cache)) {
            SystemConfig.setBeginEndEnabled(AppRuntimeEnv.get().getApplicationContext(), false);
        } else {
            SystemConfig.setBeginEndEnabled(AppRuntimeEnv.get().getApplicationContext(), true);
        }
    }
}
