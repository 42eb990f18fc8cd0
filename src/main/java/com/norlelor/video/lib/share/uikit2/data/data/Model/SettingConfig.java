/*
 * Supplies the fixed list of settings entries, each pairing a numeric item type with a display
 * name and the one shared icon name.
 */
package com.norlelor.video.lib.share.uikit2.data.data.Model;

/**
 * The entries of the settings card, in the order they fill its items. Entries a device does not
 * support (multi-screen 240, customer service 230) are skipped when the card is built.
 */
public class SettingConfig {
    private static final String ICON = "share_setting_item_icon";

    /**
     * Builds a new array and new entries on every call, so a caller may change them without
     * affecting later calls; the array order is the order the card's items take.
     */
    public static SettingModel[] getDefaultSettingModels() {
        return new SettingModel[]{
                new SettingModel(232, "账号设置", ICON),
                new SettingModel(223, "网络设置", ICON),
                new SettingModel(224, "显示设置", ICON),
                new SettingModel(225, "通用设置", ICON),
                new SettingModel(226, "首页管理", ICON),
                new SettingModel(240, "多屏互动", ICON),
                new SettingModel(231, "设备信息", ICON),
                new SettingModel(228, "帮助中心", ICON),
                new SettingModel(229, "意见反馈", ICON),
                new SettingModel(230, "关注微信", ICON),
        };
    }
}
