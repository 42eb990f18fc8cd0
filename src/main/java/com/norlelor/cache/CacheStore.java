package com.norlelor.cache;

/**
 * Cache having key <code>String</code> and value <code>CacheValue</code>
 *
 */
public abstract interface CacheStore {
	/**
	 * Lookup by string key; ValueLookup implementations can be registered.
	 */
	public abstract CacheValue get(String key);
	public abstract void put(String key, CacheValue v);
	public abstract void register(ValueLookup valueLookup);
}
