package com.norlelor.video.lib.share.system.contentprovider;

public class ContentProviderPreferenceStore {
}
