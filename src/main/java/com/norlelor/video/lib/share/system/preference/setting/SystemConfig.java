package com.norlelor.video.lib.share.system.preference.setting;

public class SystemConfig {
}
