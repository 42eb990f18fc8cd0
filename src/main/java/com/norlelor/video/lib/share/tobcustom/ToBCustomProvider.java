/*
 * Gives a single access point for reading customization settings. The constructor runs
 * ToBCustomInit only when the app capability config marks a ToB build, and reads go to
 * ToBConfigStore. getCustomSwitch treats only a case-insensitive "true" as on. getCustomValue
 * returns "" for an unset key.
 */
package com.norlelor.video.lib.share.tobcustom;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.capability.AppCapabilityManager;

/**ToB定制信息具体读取实现
 *
 */

public class ToBCustomProvider {

	private static String TAG = "ToBCustomProvider";

	private ToBCustomInit tobCustomInit;

	private static class SingletonHolder {
		private static ToBCustomProvider instance = new ToBCustomProvider();
	}

	private ToBCustomProvider() {
		if (isToBVersion()) {
			tobCustomInit = new ToBCustomInit();
		}
	}

	private boolean isTrue(String key) {
		return "true".equalsIgnoreCase(key);
	}

	public static ToBCustomProvider getInstance() {
		return SingletonHolder.instance;
	}

	public boolean isToBVersion() {
		LogUtils.d(TAG, "isToBVersion=" + AppCapabilityManager.getInstance().getConfig().isOttToBVersion());
		return AppCapabilityManager.getInstance().getConfig().isOttToBVersion();
	}
	
	public boolean getCustomSwitch(String key) {
		// A key missing from the store defaults to "true", so a missing switch reads as on.
		String value = ToBConfigStore.getInstance().getValue(key, "true");
		LogUtils.d(TAG, "getToCustomSwitch,key="+ key+",value="+isTrue(value));
		return isTrue(value);
	}

	public String getCustomValue(String key) {
		LogUtils.d(TAG, "getToBCustomValue,key="+ key+",value="+ToBConfigStore.getInstance().getValue(key, ""));
		return ToBConfigStore.getInstance().getValue(key, "");
	}
}
