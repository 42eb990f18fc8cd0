/*
 * A plain holder with public, mutable fields that the constructor sets once; SettingConfig builds
 * the default entries from it.
 */
package com.norlelor.video.lib.share.uikit2.data.data.Model;

/**
 * One entry of the settings card: its item type (which settings page it opens), its name and the
 * name of its icon.
 */
public class SettingModel {
    public int type;
    public String name;
    public String img;

    public SettingModel(int type, String name, String img) {
        this.type = type;
        this.name = name;
        this.img = img;
    }
}
