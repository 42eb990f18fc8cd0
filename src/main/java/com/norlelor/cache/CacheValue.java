/*
 * An immutable key and value pair; toString gives "key=value", so key "tvid" with value "12"
 * prints "tvid=12".
 */
package com.norlelor.cache;

/**
 * One key and its value, as a cache holds it and an editor sends it.
 */
public class CacheValue {
	private final String key;
	private final String value;

	public CacheValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
