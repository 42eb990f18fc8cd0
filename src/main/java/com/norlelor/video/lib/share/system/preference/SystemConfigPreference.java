package com.norlelor.video.lib.share.system.preference;

public class SystemConfigPreference {
}
