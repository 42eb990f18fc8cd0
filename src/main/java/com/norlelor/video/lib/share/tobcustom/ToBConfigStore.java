/*
 * Stores string settings for the whole process in one lazily created instance that wraps a
 * HashMap. setValue and getValue lock on the instance, while getConfigMap returns the map itself.
 */
package com.norlelor.video.lib.share.tobcustom;

import java.util.HashMap;
import java.util.Map;

/**ToB定制信息存储载体
  */
public class ToBConfigStore {

	private Map<String, Object> configMap;

	private static class SingletonHolder {
		/**
		 * The JVM builds this instance once, under its class-initialization lock, when getInstance
		 * first loads the holder.
		 */
		private static ToBConfigStore instance = new ToBConfigStore();
	}

	private ToBConfigStore() {
		configMap = new HashMap<String, Object>();
	}

	public static ToBConfigStore getInstance() {
		return SingletonHolder.instance;
	}

	public Map<String, Object> getConfigMap() {
		return configMap;
	}

	public void setValue(String key, String value) {
		synchronized (this) {
			configMap.put(key, value);
		}
	}

	public String getValue(String key, String defaultValue) {
		synchronized (this) {
			// A missing key or a null value returns defaultValue. A stored value that is not a
			// String would throw ClassCastException here.
			String value = (String) configMap.get(key);
			return value != null ? value : defaultValue;
		}
	}
}
